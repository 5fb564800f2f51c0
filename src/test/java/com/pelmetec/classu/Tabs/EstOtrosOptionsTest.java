/*
 * Signs a student in, shows the other-options tab and checks which options it lists under the
 * permissions set in the WebService data, then opens two of them. Both helpers are public and
 * static, so other tests can reuse them. signInToOptions must follow Support.standIn, because it
 * links and signs in against that service. open returns a screen whose own start-up services have
 * already run.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetec.classu.Activity.ChangeCourseActivity;
import com.pelmetec.classu.Activity.RemoveCourseActivity;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class EstOtrosOptionsTest {

    /** Ana (a student) signs in and opens the other-options tab. */
    public static View signInToOptions(WebService ws) throws Exception {
        Support.link("UNICEN");
        Support.signIn("ana", "ana2025");
        // From here the AsyncTasks that the tab starts run inline, so their results are in place
        // when the call that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return EstMatriculaTest.showTab(EstOtros.class);
    }

    /** Taps the option with this title and gives the screen it opens, with what the screen loads. */
    public static Activity open(View options, String option) throws Exception {
        // Matches by substring, so the first row whose text contains the title is tapped.
        shadowOf((ListView) options.findViewById(R.id.lvMasOpciones)).clickFirstItemContainingText(option);
        idle();
        runServices();
        // The screen is built from the Intent the app started, so its extras reach it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // A second pass runs the services that the new screen started while it was set up.
        runServices();
        return screen;
    }

    @Test
    public void listsTheOptionsOfTheSessionsTabsAndOpensCourseChangeAndRemoval() throws Exception {
        WebService ws = Support.standIn();
        // Students may open every tab but payments (7) and formalities (8).
        ws.find("permissions", "tip", "N").putArray("tabs").add(0).add(1).add(5).add(6).add(9).add(10);
        View options = signInToOptions(ws);

        ListView list = options.findViewById(R.id.lvMasOpciones);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvOption)).getText().toString());
        }
        // The titles are compared in row order, so a change in the list's order also fails here.
        assertEquals(Arrays.asList("Calificaciones", "Cambio de asignatura", "Retiro de asignatura"), titles);

        assertEquals(ChangeCourseActivity.class, open(options, "Cambio de asignatura").getClass());
        // Support.idle notes that the screens ignore a second tap within a second, so the second
        // option needs this pause before it is tapped.
        idle();
        assertEquals(RemoveCourseActivity.class, open(options, "Retiro de asignatura").getClass());
    }
}
