/*
 * Checks that pressing back on the login screen and on the logged-in main screen opens a leave
 * prompt, whose cancel button keeps the screen and whose confirm button finishes it. Both tests
 * share one helper that drives the dialog through Robolectric's shadows.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExitTest extends AppTest {
    /** Back asks to leave: cancel keeps the screen, confirm closes it. */
    private static void backAsksToLeave(Activity screen) {
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.MSG_APP_FINISH),
                ((TextView) dialog.findViewById(R.id.tv_message_popup)).getText().toString());
        // Cancel is tried first so the same screen can then be used for the confirm path. The
        // second back press must open a fresh dialog, which is looked up again as the latest one.
        dialog.findViewById(R.id.btn_cancel_popup).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_popup).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnLoginAsksToLeave() {
        backAsksToLeave(Robolectric.buildActivity(Activity_Login.class).setup().get());
    }

    @Test
    public void backOnMainScreenAsksToLeave() throws Exception {
        backAsksToLeave(logIn("jump@airpang.kr", "rope1234"));
    }
}
