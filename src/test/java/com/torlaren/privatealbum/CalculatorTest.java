/*
 * Tests the calculator pad that covers AlbumActivity, using the shared helpers of AppTestBase to
 * type keys, read the pad and store or read the password. With no saved password, the first number
 * confirmed with "=" becomes the password. After that, only that number hides the pad, and any
 * other input is just calculated. Leaving the app shows the pad again, but a trip to the gallery
 * for a cover does not.
 */
package com.torlaren.privatealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.view.View;

import com.lafonapps.common.preferences.CommonConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class CalculatorTest extends AppTestBase {

    @Test
    public void appStartsUnderDemoApplicationWithItsConfiguration() {
        // setup() drives the activity through create, start and resume, so the application's
        // start-up has run before the checks.
        Robolectric.buildActivity(AlbumActivity.class).setup();

        assertSame(app, DemoApplication.getSharedApplication());
        // 9 is the value the app's start-up writes into the shared config; this check reads it
        // straight back.
        assertEquals(9, CommonConfig.sharedCommonConfig.numberOfTimesToPresentInterstitial);
    }

    @Test
    public void firstNumberConfirmedWithEqualsBecomesThePassword() {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, pad(activity).getVisibility());

        // With no password saved yet, "4321" followed by "=" is stored as the password and hides
        // the pad at once.
        type(activity, "4321=");

        assertEquals(View.GONE, pad(activity).getVisibility());
        assertEquals("4321", savedPassword());
    }

    @Test
    public void onlyTheSavedPasswordOpensTheAlbums() {
        savePassword(PASSWORD);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();

        // A number that is not the password is only calculated, so the pad stays up.
        type(activity, "12345=");
        assertEquals(View.VISIBLE, pad(activity).getVisibility());
        // "C" is typed first to clear what the failed try left on the display, so only the
        // password is entered.
        type(activity, "C" + PASSWORD + "=");

        assertEquals(View.GONE, pad(activity).getVisibility());
        // Unlocking with the right number leaves the stored password as it was.
        assertEquals(PASSWORD, savedPassword());
    }

    @Test
    public void padCalculates() {
        savePassword(PASSWORD);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();

        // Worked examples: 7+5 gives 12, 9-14 gives -5, 6x7 gives 42, and 7/2 gives 3.5, so
        // division is not whole-number.
        type(activity, "7+5=");
        assertEquals("12", display(activity));
        type(activity, "9-14=");
        assertEquals("-5", display(activity));
        type(activity, "6x7=");
        assertEquals("42", display(activity));
        type(activity, "7/2=");
        assertEquals("3.5", display(activity));
        // Dividing by zero shows 0 rather than an error text.
        type(activity, "8/0=");
        assertEquals("0", display(activity));
        // Operations chain from left to right; a result takes the next operation.
        type(activity, "2+3x4=");
        // The steps run left to right with no precedence: 2+3 gives 5, then 5x4 gives 20 (not 14).
        assertEquals("20", display(activity));
        // The "+" carries on from the shown 20, so the result is 21.5.
        type(activity, "+1.5=");
        assertEquals("21.5", display(activity));
        // None of these results unlocks the pad.
        assertEquals(View.VISIBLE, pad(activity).getVisibility());
    }

    @Test
    public void leavingTheAppLocksItButOpeningTheGalleryDoesNot() {
        ActivityController<AlbumActivity> controller = open(AlbumActivity.class, null);
        AlbumActivity activity = controller.get();

        // Another screen of the app in front: the app is still in the foreground.
        controller.pause().stop();
        // With the process list not yet faked, stopping the activity counts as moving to another
        // screen of the app, so it stays unlocked.
        assertEquals(View.GONE, pad(activity).getVisibility());
        controller.restart().resume();

        // The gallery, opened for a cover, stays unlocked.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Marking the app's own process as background makes the next stop look like leaving the
        // app. The faked list stays in place for the rest of the test.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // choosePhoto exempts only the next stop, so the pad stays hidden once.
        activity.choosePhoto();
        controller.pause().stop();
        assertEquals(View.GONE, pad(activity).getVisibility());
        controller.restart().resume();

        // The same background stop without a gallery trip locks the app and shows the pad.
        controller.pause().stop();
        assertEquals(View.VISIBLE, pad(activity).getVisibility());
    }
}
