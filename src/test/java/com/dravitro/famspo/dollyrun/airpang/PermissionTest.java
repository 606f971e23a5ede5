/*
 * Tests the permission notice that the intro opens, and its use of Dexter's activity for the
 * system request. With some permissions already granted, the notice lists the missing groups, and
 * granting through Dexter finishes it with RESULT_OK. Back or a refusal keeps the notice open, and
 * confirming the refusal dialog finishes it with RESULT_CANCELED.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends AppTest {
    /** Answers the system permission request that Dexter's activity makes, as the user would. */
    private void answerDexter(PermissionNotificationActivity notice, boolean grant) throws Exception {
        // Dexter starts its own activity from the notice and makes the system request there. The
        // test answers that request for every permission at once.
        DexterActivity dexter = next(notice, DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow app before the reply makes later checkSelfPermission calls agree
        // with the answer.
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Builds the group's header view through the adapter and reads its tv_group text.
     */
    private static String row(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return ((TextView) adapter.getGroupView(group, false, null, list).findViewById(R.id.tv_group)).getText().toString();
    }

    @Test
    public void noticeListsMissingGroupsAndGrantingGivesOk() throws Exception {
        // Four permissions are granted before the intro opens, so the notice shows only what is
        // still missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity_Intro intro = Robolectric.buildActivity(Activity_Intro.class).setup().get();
        PermissionNotificationActivity notice = next(intro, PermissionNotificationActivity.class);
        ExpandableListView list = notice.findViewById(R.id.elv_permission_list);
        // There are three groups: titles 2 and 3 first, then a row ending with footer text 3.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(app.getString(R.string.permission_title_text2), row(list, 0));
        assertEquals(app.getString(R.string.permission_title_text3), row(list, 1));
        assertTrue(row(list, 2).endsWith(app.getString(R.string.permission_footer_text3)));

        notice.findViewById(R.id.btnPermissionSubmit).performClick();
        answerDexter(notice, true);
        waitFor(notice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
        // Write storage and coarse location, not granted at the start, are granted after Dexter's
        // answer.
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    @Test
    public void backAndRefusalKeepOrCancel() throws Exception {
        PermissionNotificationActivity notice = Robolectric.buildActivity(PermissionNotificationActivity.class).setup().get();
        // Back on the notice itself only shows a toast and keeps it open.
        notice.onBackPressed();
        assertEquals(app.getString(R.string.TOAST_ALLOW_AGREE_1), ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());

        notice.findViewById(R.id.btnPermissionSubmit).performClick();
        answerDexter(notice, false);
        // A denial brings up a dialog titled with the app name and the finish text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_name) + " " + app.getString(R.string.MSG_FINISH),
                ((TextView) dialog.findViewById(R.id.tv_title_popup)).getText().toString());
        assertEquals(app.getString(R.string.permission_deny_msg1, app.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(R.id.tv_message_popup)).getText().toString());
        // back closes this dialog, which may be cancelled, and leaves the notice to choose again
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertFalse(notice.isFinishing());

        // Opens the refusal dialog again directly; confirming it, rather than cancelling, finishes
        // the notice.
        notice.DisplayPermissionDenyMessageBox();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm_popup).performClick();
        assertTrue(notice.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(notice).getResultCode());
    }
}
