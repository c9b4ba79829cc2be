/*
 * Checks NotchLibMain against the activity set as Unity's current one, since NotchLibMain is
 * handed no activity. With no cutout, it reports height 0 and leaves the cutout mode as it was.
 * With a top cutout, it reports the cutout's top inset and sets the mode to NEVER, so content
 * stays out of it.
 */
package com.jalvefen.notchlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs SDK 35, so the notch library takes the platform cutout API (PVerPhone).
 */
@RunWith(RobolectricTestRunner.class)
public class NotchLibMainTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    // Gives the window a cutout at the top of the screen, as the window manager would.
    private void giveTopCutout(int height) {
        // Copies the window's current insets and adds a cutout whose top safe inset is the given
        // height, over a bounding rect from x 400 to 680. It hands the copy to the insets
        // controller, and idling lets the change reach the views.
        InsetsController controller = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(controller.getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, height, 0, 0), null, new Rect(400, 0, 680, height), null, null));
        controller.onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noCutoutGivesZeroAndLeavesTheWindow() {
        // The mode is read first, so the test checks it is unchanged rather than comparing it with
        // a fixed value.
        int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        NotchLibMain notch = new NotchLibMain();
        assertEquals(0, notch.API_GetNotchHeight());
        notch.API_InitNotchSetting();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mode, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void cutoutGivesItsTopInsetAndKeepsContentOutOfIt() {
        giveTopCutout(80);
        NotchLibMain notch = new NotchLibMain();
        assertEquals(80, notch.API_GetNotchHeight());
        notch.API_InitNotchSetting();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
