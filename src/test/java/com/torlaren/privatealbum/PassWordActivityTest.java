/*
 * Tests the change-password screen. It takes the old password, a new one and the new one again,
 * and saves only when all three pass its checks. fill writes the three fields and taps the confirm
 * button. Each refusal is shown as a toast and keeps the screen open.
 */
package com.torlaren.privatealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PassWordActivityTest extends AppTestBase {

    /**
     * Fills old, new and confirm in that order, then confirms, so each call is one full attempt.
     */
    private static void fill(PassWordActivity activity, String old, String first, String second) {
        ((EditText) activity.findViewById(R.id.old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password)).setText(first);
        ((EditText) activity.findViewById(R.id.sure_password)).setText(second);
        tap(activity, R.id.set_sureBu);
    }

    @Test
    public void savesTheNewPasswordAndCloses() {
        PassWordActivity activity = open(PassWordActivity.class, null).get();

        // PASSWORD is the stored password, so the old-password check passes.
        fill(activity, PASSWORD, "5678", "5678");

        assertEquals("5678", savedPassword());
        assertEquals(app.getString(R.string.Set_up), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldWrongOldPasswordAndDifferingNewOnesAreRefused() {
        PassWordActivity activity = open(PassWordActivity.class, null).get();

        // An empty new field is refused with "fill" even when the old password is right.
        fill(activity, PASSWORD, "", "5678");
        assertEquals(app.getString(R.string.fill), ShadowToast.getTextOfLatestToast());
        // A wrong old password is reported as "wrong" even though the new ones also differ, so the
        // old password is checked first.
        fill(activity, "9999", "5678", "8765");
        assertEquals(app.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        // A right old password with two different new ones gives "twice".
        fill(activity, PASSWORD, "5678", "8765");
        assertEquals(app.getString(R.string.twice), ShadowToast.getTextOfLatestToast());

        // No refused attempt changes the stored password or closes the screen.
        assertEquals(PASSWORD, savedPassword());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAndCancelClose() {
        PassWordActivity activity = open(PassWordActivity.class, null).get();
        // Both back and cancel close the screen, and neither saves anything.
        tap(activity, R.id.set_backBu);
        assertTrue(activity.isFinishing());

        activity = open(PassWordActivity.class, null).get();
        tap(activity, R.id.set_cancleBu);
        assertTrue(activity.isFinishing());
        assertEquals(PASSWORD, savedPassword());
    }
}
