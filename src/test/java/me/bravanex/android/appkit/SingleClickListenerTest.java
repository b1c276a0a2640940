/*
 * Checks that singleClick with a 60-second window lets only the first of two back-to-back clicks
 * run on a plain View, while on a CheckBox both clicks run.
 */
package me.bravanex.android.appkit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SingleClickListenerTest {

    @Test
    public void repeatedClicksWithinTheTimeRunOnceExceptOnCheckables() {
        // A one-slot array, because the lambdas can change its element but not reassign a captured
        // local.
        int[] runs = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        ViewClickKt.singleClick(view, 60_000L, v -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        view.performClick();
        view.performClick();
        assertEquals(1, runs[0]);

        CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
        ViewClickKt.singleClick(box, 60_000L, v -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        box.performClick();
        box.performClick();
        // The count carries on from the View: its 1 run plus the CheckBox's 2 runs makes 3.
        assertEquals(3, runs[0]);
    }
}
