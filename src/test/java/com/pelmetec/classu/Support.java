package com.pelmetec.classu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.CompanyActivity;
import com.pelmetec.classu.Activity.LoginActivity;
import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.BroadcastReceiver.ConnectionResultReceiver;
import com.pelmetec.classu.Service.ObtieneCantidadNotificacionesService;
import com.pelmetec.classu.Utility.SessionInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import standin.WebService;

/**
 * What the tests share: the web-service stand-in, the services run as the device would run them,
 * and the person's steps (typing, tapping, answering a dialog, linking, signing in).
 */
public final class Support {

    private static WebService service;

    private Support() {}

    /**
     * The stand-in with the data of its file, on a free port; ClassUAPI's validation URL points at it.
     * Call it before the test touches the app (ClassUAPI reads the URL once).
     */
    public static WebService standIn() throws Exception {
        if (service == null) {
            service = new WebService(0);
            System.setProperty("classu.validation.url", service.getValidationUrl());
        }
        service.reset();
        SessionInfo.resetInstance();
        // JobIntentService keeps the first test's JobScheduler in a static map; each test enqueues on its own
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // FileProvider keeps the folders of the first test that shares a file; each test has its own
        Field carpetas = FileProvider.class.getDeclaredField("sCache");
        carpetas.setAccessible(true);
        ((Map<?, ?>) carpetas.get(null)).clear();
        return service;
    }

    /** Runs each IntentService that the app started (and those they start), then delivers their results. */
    public static void runServices() throws Exception {
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        Intent intent;
        for (int n = 0; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; n++) {
            if (n == 20) {
                throw new AssertionError("the services keep starting " + intent);
            }
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                @SuppressWarnings("unchecked")
                IntentService started = Robolectric.buildIntentService((Class<IntentService>) cls, intent).create().get();
                onHandleIntent.invoke(started, intent);
                idle();
            }
        }
        idle();
    }

    /**
     * Runs the unread-count job that MainActivity enqueued (Robolectric's JobScheduler only records it),
     * its answers going to that screen as the job's receiver would take them.
     */
    public static void runCountJob(MainActivity main) throws Exception {
        JobScheduler scheduler = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(ObtieneCantidadNotificacionesService.class.getName(),
                scheduler.getPendingJob(ObtieneCantidadNotificacionesService.JOB_ID).getService().getClassName());
        ConnectionResultReceiver receiver = new ConnectionResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver(main);
        Method onHandleWork = ObtieneCantidadNotificacionesService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(Robolectric.buildService(ObtieneCantidadNotificacionesService.class).create().get(), new Intent().putExtra("receiver", receiver));
        idle();
    }

    /** Goes to a tab two pages or more from the one on screen, so that the pager drops that one. */
    public static void away(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getCurrentItem() >= 2 ? 0 : pager.getAdapter().getCount() - 1, false);
        idle();
    }

    /** Lets a second pass on the main thread (the screens ignore a second tap within one). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The message of the dialog on top. */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the dialog on top with one of its buttons (DialogInterface.BUTTON_...). */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The class of the last activity that the app started (the ones before it are dropped). */
    public static Class<?> started() throws ClassNotFoundException {
        Intent last = startedIntent();
        return last == null ? null : Class.forName(last.getComponent().getClassName());
    }

    /**
     * Builds each activity that the app starts from the Intent it started (so its extras reach it),
     * running the services between them, as the person goes on; gives the last one (null: none).
     */
    public static Activity next() throws Exception {
        Activity screen = null;
        for (Intent last; (last = startedIntent()) != null; runServices()) {
            screen = Robolectric.buildActivity(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last).setup().get();
        }
        return screen;
    }

    /** The last Intent that started an activity (the ones before it are dropped). */
    private static Intent startedIntent() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the most recent comes first
        }
        return last;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Links the institution with this code through CompanyActivity. */
    public static void link(String codigo) throws Exception {
        View company = Robolectric.buildActivity(CompanyActivity.class).setup().get().getWindow().getDecorView();
        type(company, R.id.etCompany, codigo);
        tap(company, R.id.btnLink);
        runServices();
        answer(AlertDialog.BUTTON_POSITIVE);
        started();
    }

    /** Signs in through LoginActivity (after link); the activity tells where it went next. */
    public static LoginActivity signIn(String usuario, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.etUserName, usuario);
        type(root, R.id.etPass, password);
        tap(root, R.id.btnSingIn);
        runServices();
        return login;
    }
}
