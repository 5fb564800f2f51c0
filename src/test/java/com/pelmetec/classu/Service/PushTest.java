/*
 * Checks how an incoming push and the scheduled count job update the shown notification, the
 * stored unread total and the launcher badge. entra signs a user in on the main screen, then
 * registers a fake launcher with the package manager for the home and badge-count intents. entrega
 * picks the app's service by intent action, exactly as the manifest resolves it, and runs one
 * start command on it. badge reads the count from the newest badge-count broadcast, so tests
 * assert on what the launcher was told last.
 */
package com.pelmetec.classu.Service;

import static com.pelmetec.classu.Support.runServices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import standin.WebService;

/**
 * Pushes and the unread count: the services the push stand-ins deliver to, as the manifest registers
 * them, and the launcher badge they set.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private WebService ws;
    private Application app;
    private MainActivity main;

    /** Signs in on the main screen, on a device whose launcher shows badges. */
    private void entra(String usuario, String password) throws Exception {
        ws = Support.standIn();
        Support.link("UNICEN");
        Support.signIn(usuario, password);
        main = (MainActivity) Support.next();
        // Runs whatever the main screen started while it was being built, before the launcher
        // entries are added.
        runServices();
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The shadow package manager resolves only intents registered here; both entries point to
        // the same launcher package.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher("Home"));
        pm.addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher("BadgeReceiver"));
    }

    private static ResolveInfo launcher(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.launcher";
        info.activityInfo.name = name;
        return info;
    }

    /** Starts the app's service that the manifest registers for the intent's action; the service. */
    @SuppressWarnings("unchecked")
    private Service entrega(Intent intent) throws Exception {
        // Setting the package limits resolution to services in the app's own manifest.
        intent.setPackage(app.getPackageName());
        String servicio = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, delivering the
        // intent once.
        return Robolectric.buildService((Class<Service>) Class.forName(servicio), intent).create().startCommand(0, 1).get();
    }

    /** The count the launcher was last told to show. */
    private int badge() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Walking from newest to oldest makes the last badge update win. The result is -1 when no
        // badge broadcast was sent, or when it carries no count extra.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(broadcasts.get(i).getAction())) {
                return broadcasts.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void aPushPostsItsNoticeAndTheUnreadCount() throws Exception {
        entra("ana", "ana2025");
        entrega(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Nuevo mensaje: Entrega del proyecto"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Nuevo mensaje: Entrega del proyecto", shadowOf(aviso).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, badge());
    }

    @Test
    public void theJobShowsTheUnreadCount() throws Exception {
        entra("ana", "ana2025");
        Service job = entrega(new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE"));
        // The job's request runs off the main thread, which stops the service when it is done.
        for (int i = 0; i < 100 && !shadowOf(job).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        Support.idle();
        assertEquals(2, badge());
    }

    @Test
    public void theMainScreenHoldsTheUnreadCountAndShowsItOnTheBadge() throws Exception {
        entra("ana", "ana2025");
        // runCountJob first checks that MainActivity scheduled the count job. It then runs the
        // job's work directly, with a receiver that reports to this screen.
        Support.runCountJob(main);
        assertEquals(2, new SessionManager(app).getTotalNotification());
        assertEquals(2, badge());
    }

    @Test
    public void afterAPushAndReadingAMessageTheBadgeAndTheStoredTotalAgreeWithTheService() throws Exception {
        entra("ana", "ana2025");
        Support.runCountJob(main);
        // Marta answers in "Matrícula abierta", which ana had read: 3 unread
        ws.find("messages", "uni", "3").withArray("chat").addObject().put("notrem", "40220333")
                .put("notfpr", "2025-02-21 09:00").put("notdsc", "Desde las 8:00.");
        entrega(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Nuevo mensaje: Matrícula abierta"));
        Support.idle();
        // The new reply raises the stored total from two to three.
        assertEquals(3, new SessionManager(app).getTotalNotification());

        ViewPager pager = main.findViewById(R.id.viewPager);
        // Pages are stepped forward from the first until the one on screen has the messaging
        // title.
        for (int i = 0; !"Mensajería".equals(pager.getAdapter().getPageTitle(pager.getCurrentItem())); i++) {
            pager.setCurrentItem(i);
        }
        Support.idle();
        runServices();
        ((ListView) main.findViewById(R.id.lvMensajeria)).performItemClick(null, 0, 0);
        runServices();
        assertEquals(2, new SessionManager(app).getTotalNotification());
        assertEquals(2, badge());
    }
}
