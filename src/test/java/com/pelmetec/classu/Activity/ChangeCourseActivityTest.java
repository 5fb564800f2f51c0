/*
 * Drives ChangeCourseActivity under Robolectric, reached from the other-options tab after signing
 * in, and checks both the screen and the enrolment records held by the WebService ws. Each test
 * picks a course row, then a group, confirms the dialogs, and finally reads the enrolments section
 * through grupo to see which group the course now points to. Each tap or answer that sends a
 * request is followed by runServices before the next assertion reads a list, dialog or toast.
 */
package com.pelmetec.classu.Activity;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.dialogMessage;
import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.toast;
import static com.pelmetec.classu.Tabs.EstMatriculaTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Tabs.EstOtrosOptionsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.WebService;

/** Ana changes groups from the other-options tab ("Cambio de asignatura"). */
@RunWith(RobolectricTestRunner.class)
public class ChangeCourseActivityTest {

    /**
     * Kept from setUp so that grupo can read the enrolment records that the activity's requests
     * changed.
     */
    private WebService ws;
    private ChangeCourseActivity change;
    private View screen;

    @Before
    public void setUp() throws Exception {
        ws = Support.standIn();
        // The cast fails the setup if the "Cambio de asignatura" entry starts any other activity.
        change = (ChangeCourseActivity) EstOtrosOptionsTest.open(EstOtrosOptionsTest.signInToOptions(ws), "Cambio de asignatura");
        // The decor view is the root in which tapRow looks up the list ids.
        screen = change.getWindow().getDecorView();
    }

    /** The group (hrauni) that ana is enrolled in for this course. */
    private String grupo(String curcod) {
        // A row must match both the signed-in student's cif and the course code; with no match the
        // method returns null, so a dropped enrolment makes the assertEquals fail rather than
        // throw.
        for (JsonNode inscrito : ws.section("enrolments")) {
            if (inscrito.path("cif").asText().equals("20190001") && inscrito.path("curcod").asText().equals(curcod)) {
                return inscrito.path("hrauni").asText();
            }
        }
        return null;
    }

    /**
     * NATIVE graphics gives the rows real sizes, which the width check on tvCupos needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesAGroupForAnotherOfTheSameCourse() throws Exception {
        // Row 1 is the course whose group is later read as ISI102.
        tapRow(screen, R.id.lvAsignaturas, 1);
        runServices();
        ListView groups = change.findViewById(R.id.lvCurso);
        // Three groups are listed and the last is disabled, so it can't be picked.
        assertEquals(3, groups.getCount());
        assertFalse(groups.getAdapter().isEnabled(2));
        // The free places stand inside the row, beside the long group name.
        View cupos = groups.getChildAt(1).findViewById(R.id.tvCupos);
        assertTrue(cupos.getWidth() > 0 && cupos.getRight() <= groups.getWidth());

        tapRow(screen, R.id.lvCurso, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals(change.getString(R.string.change_course_sucessfully), toast());
        // Picking group row 1 moves the enrolment to group 1004.
        assertEquals("1004", grupo("ISI102"));
        // The list is back with the course's new group, and it can't be changed again.
        ListView courses = change.findViewById(R.id.lvAsignaturas);
        assertEquals(View.VISIBLE, courses.getVisibility());
        // After the change, the same course row is disabled.
        assertFalse(courses.getAdapter().isEnabled(1));
    }

    @Test
    public void changesToACheaperGroupAtAnotherCampusAfterShowingTheAmounts() throws Exception {
        tapRow(screen, R.id.lvAsignaturas, 1);
        runServices();
        ((Spinner) change.findViewById(R.id.spSedes)).setSelection(1);
        // idle runs the pending spinner callback on the main looper, so the request for the second
        // campus is queued before runServices.
        idle();
        runServices();
        tapRow(screen, R.id.lvCurso, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        // A cheaper group gives a negative difference and a negative transaction amount; after the
        // second confirmation the toast turns the -8000,00 into a credit of 8000,00.
        assertTrue(dialogMessage().contains("Diferencia: -20000,00 CRC"));
        assertTrue(dialogMessage().contains("Monto de la transacción: -8000,00 CRC"));

        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals("Cambio realizado. Se le acreditará un monto de 8000,00 CRC.", toast());
        assertEquals("1006", grupo("ISI102"));
    }

    @Test
    public void changesALinkedCourseTogetherWithItsLinkedGroup() throws Exception {
        tapRow(screen, R.id.lvAsignaturas, 2);
        runServices();
        // Row 2 is a course with a linked course; picking one of its groups loads lvVinculada with
        // two linked groups.
        tapRow(screen, R.id.lvCurso, 2);
        runServices();
        ListView linked = change.findViewById(R.id.lvVinculada);
        assertEquals(2, linked.getCount());

        tapRow(screen, R.id.lvVinculada, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals(change.getString(R.string.change_course_sucessfully), toast());
        // Both the course and its linked course change in one confirmation: ISI201 to 1008 and
        // ISI201L to 1103.
        assertEquals("1008", grupo("ISI201"));
        assertEquals("1103", grupo("ISI201L"));
    }
}
