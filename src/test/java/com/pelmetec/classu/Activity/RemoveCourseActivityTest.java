/*
 * Withdraws from a course in RemoveCourseActivity, reached from the other-options tab. Tapping a
 * course fetches its detail into a dialog; confirming removes the enrolment from ws, shows a toast
 * and leaves the course list one row shorter.
 */
package com.pelmetec.classu.Activity;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.dialogMessage;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.toast;
import static com.pelmetec.classu.Tabs.EstMatriculaTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Tabs.EstOtrosOptionsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class RemoveCourseActivityTest {

    @Test
    public void withdrawsFromACourseAfterShowingItsDetail() throws Exception {
        WebService ws = Support.standIn();
        RemoveCourseActivity remove = (RemoveCourseActivity) EstOtrosOptionsTest.open(EstOtrosOptionsTest.signInToOptions(ws), "Retiro de asignatura");
        ListView courses = remove.findViewById(R.id.lvAsignaturas);
        // Four courses are listed; row 3 is disabled because it is a linked course.
        assertEquals(4, courses.getCount());
        // A linked course goes with its main course.
        assertFalse(courses.getAdapter().isEnabled(3));

        tapRow(remove.getWindow().getDecorView(), R.id.lvAsignaturas, 1);
        runServices();
        assertTrue(dialogMessage().contains("Código de la Asignatura: ISI102"));
        // The detail writes its amount with comma thousands and a dot decimal, unlike the amounts
        // on the change screen.
        assertTrue(dialogMessage().contains("Monto Asignatura: 120,000.00 CRC"));

        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals(remove.getString(R.string.remove_course_sucessfully), toast());
        // The lookup is by course code alone, so no enrolment with ISI102 may remain.
        assertNull(ws.find("enrolments", "curcod", "ISI102"));
        // The same ListView drops from 4 to 3 rows, so the list is refreshed in place.
        assertEquals(3, courses.getCount());
    }
}
