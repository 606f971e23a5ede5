/*
 * Drives the intro screen through its startup paths against a local test server whose settings
 * each test fills in before the intro is built. The paths covered are granted or refused
 * permissions, optional and forced update prompts, a login replaced by another device, auto-login,
 * first-run copying of sample music, and an unreachable server. Helpers wait for a newly shown
 * dialog or for the next started activity, and read a dialog's text view. Outcomes are polled with
 * waitFor from the base test rather than expected at once.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.VersionInfoRepo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {
    /**
     * Grants the six permissions listed. The refused-permission test grants only two of them,
     * which sends the intro to the permission notice instead of on to the version check and login.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    private static Activity_Intro intro() {
        return Robolectric.buildActivity(Activity_Intro.class).setup().get();
    }

    /** Waits for a dialog other than `before` to show. */
    private static Dialog dialogAfter(final Dialog before) throws Exception {
        // Comparing by identity with `before` keeps a dialog that is still the latest from a
        // previous step from counting. Passing null accepts the first dialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent started(final Activity from) throws Exception {
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // takes the entry off Robolectric's queue, so the intent seen when the condition turns
        // true is the one returned.
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Logs an account in on the server from the device whose parameters are in the User-Agent, as the app sends them. */
    private static void logInFrom(String userAgent, String id, String password) throws Exception {
        // Posts a form body to the server's login endpoint, sending the password as the SHA-256
        // hex of the plain text, the same form accounts are registered with. The User-Agent
        // carries the device parameters, so two calls with different User-Agents log the account
        // in from two devices.
        HttpURLConnection http = (HttpURLConnection) new URL(server.rootUrl() + "grp_account/account_login.php").openConnection();
        http.setRequestProperty("User-Agent", userAgent);
        http.setDoOutput(true);
        http.getOutputStream().write(("account_id=" + URLEncoder.encode(id, "UTF-8") + "&account_pwd="
                + StandInServer.sha256Hex(password)).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            // The reply must contain a quoted success token, so a refused login fails here rather
            // than later in the test.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"success\""));
        }
    }

    @Test
    public void introWithPermissionsGoesToLogin() throws Exception {
        grantAll();
        // The notice settings are expected to reach the login screen as a serialized DTO extra,
        // with the id and the title carried over unchanged.
        server.settings().setProperty("notice.uid", "n1");
        server.settings().setProperty("notice.title", "공지");
        Activity_Intro intro = intro();
        Activity_Login login = next(intro, Activity_Login.class);
        assertTrue(intro.isFinishing());
        NotificationDialogArgumentDTO notice = (NotificationDialogArgumentDTO) login.getIntent().getSerializableExtra("intent send DTO class");
        assertEquals("n1", notice.m_strNotificationID);
        assertEquals("공지", notice.m_strNotificationTitle);
    }

    @Test
    public void missingPermissionOpensNoticeWhoseAnswerDecides() throws Exception {
        // Only two of the six permissions are granted, so the intro opens the permission notice
        // for a result under request code 1000. A cancelled answer finishes the intro, while an OK
        // answer on a fresh intro continues to login.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Activity_Intro refused = intro();
        Intent notice = started(refused);
        assertEquals(PermissionNotificationActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(1000, shadowOf(refused).getNextStartedActivityForResult().requestCode);
        shadowOf(refused).receiveResult(notice, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());

        Activity_Intro granted = intro();
        shadowOf(granted).receiveResult(started(granted), Activity.RESULT_OK, null);
        next(granted, Activity_Login.class);
    }

    @Test
    public void optionalUpdateConfirmOpensMarketAndCancelGoesOn() throws Exception {
        grantAll();
        // With only a recent version set, the prompt shows the optional-update message. Confirm
        // opens the market link from the settings and finishes the intro.
        server.settings().setProperty("version.recent", "1.1");
        server.settings().setProperty("market.url", "market://details?id=airpang.test");
        Activity_Intro confirmed = intro();
        Dialog dialog = dialogAfter(null);
        assertEquals(app.getString(R.string.str_alert_dialog_app_update), text(dialog, R.id.tv_message_popup));
        dialog.findViewById(R.id.btn_confirm_popup).performClick();
        Intent market = started(confirmed);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=airpang.test", market.getDataString());
        assertTrue(confirmed.isFinishing());

        // Each intro shows its own dialog, so the previous dialog is handed to dialogAfter to wait
        // for the new one.
        Activity_Intro cancelled = intro();
        dialog = dialogAfter(dialog);
        dialog.findViewById(R.id.btn_cancel_popup).performClick();
        next(cancelled, Activity_Login.class);

        // a version reply with an empty force_update is an optional update too
        Activity_Intro empty = intro();
        dialog = dialogAfter(dialog);
        // The parsed reply goes straight to the intro's network handler, bypassing the server. The
        // first dialog this intro showed is waited out first, so the dialog checked next is the
        // one raised by this message, and cancel on it must still lead to login.
        Message.obtain(empty.m_handlerNetInterface, 2003, new Gson().fromJson(
                "{\"response\":{\"action_result\":\"success\"},\"content\":{\"version_info\":{\"link_info\":{\"force_update\":\"\"}}}}",
                VersionInfoRepo.class)).sendToTarget();
        dialog = dialogAfter(dialog);
        assertEquals(app.getString(R.string.str_alert_dialog_app_update), text(dialog, R.id.tv_message_popup));
        dialog.findViewById(R.id.btn_cancel_popup).performClick();
        next(empty, Activity_Login.class);
    }

    @Test
    public void forcedUpdateOffersOnlyConfirm() throws Exception {
        grantAll();
        server.settings().setProperty("version.recent", "1.1");
        // With the minimum equal to the recent version, the update is forced and cancel is hidden.
        // With no market.url setting, confirm opens the store page for the app's own package.
        server.settings().setProperty("version.minimum", "1.1");
        Activity_Intro intro = intro();
        Dialog dialog = dialogAfter(null);
        assertEquals(app.getString(R.string.str_alert_dialog_app_force_update), text(dialog, R.id.tv_message_popup));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel_popup).getVisibility());
        dialog.findViewById(R.id.btn_confirm_popup).performClick();
        assertEquals("market://details?id=com.dravitro.famspo.dollyrun.airpang", started(intro).getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void logoutByOtherDeviceShowsNoticeThenLogin() throws Exception {
        grantAll();
        // The same account logs in first with this device's parameters and then with another
        // serial. Auto-login on the intro then meets the other device's session, so it must show
        // the other-device message, clear auto-login on confirm, and go to login.
        server.addAccount("jump@airpang.kr", StandInServer.sha256Hex("pw1234"));
        logInFrom(DeviceInfoHelper.getCommParameter(), "jump@airpang.kr", "pw1234");
        logInFrom(" Dravitro/device_sn=another-phone&app_version=1.0", "jump@airpang.kr", "pw1234");
        PreferenceReferenceDTO.setAutoLogin(true);
        Activity_Intro intro = intro();
        Dialog dialog = dialogAfter(null);
        assertEquals(app.getString(R.string.other_device_login), text(dialog, R.id.tv_message_popup));
        dialog.findViewById(R.id.btn_confirm_popup).performClick();
        assertFalse(PreferenceReferenceDTO.getAutoLogin());
        next(intro, Activity_Login.class);
    }

    @Test
    public void autoLoginOpensMainScreen() throws Exception {
        grantAll();
        server.addAccount("jump@airpang.kr", StandInServer.sha256Hex("pw1234"));
        // Only this device has logged in, so auto-login goes straight to the main jump-rope screen
        // and finishes the intro.
        logInFrom(DeviceInfoHelper.getCommParameter(), "jump@airpang.kr", "pw1234");
        PreferenceReferenceDTO.setAutoLogin(true);
        Activity_Intro intro = intro();
        next(intro, Activity_Jump_Rope.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void firstRunCopiesSampleMusic() throws Exception {
        grantAll();
        CommFunc.removeDir(app); // no app folder yet: nothing to remove
        next(intro(), Activity_Login.class);
        final File music = new File(Environment.getExternalStorageDirectory(), "Airpang/airpangMusic");
        final Set<String> stored = new HashSet<>();
        // The intro is expected to unpack the sample archive into the music folder, register both
        // songs with the media store, and delete the archive. The query is repeated until exactly
        // two entries appear.
        waitFor(() -> {
            stored.clear();
            try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Media.DATA}, null, null, null)) {
                while (c.moveToNext()) stored.add(c.getString(0));
            }
            return stored.size() == 2;
        });
        assertTrue(stored.contains(new File(music, "song_a.mp3").getAbsolutePath()));
        assertTrue(stored.contains(new File(music, "song_b.mp3").getAbsolutePath()));
        // A non-empty song file shows that content was written, not just that a path was
        // registered.
        assertTrue(new File(music, "song_a.mp3").length() > 0);
        assertFalse(new File(music, "sampleSong.zip").exists());
    }

    @Test
    public void serverDownShowsNetworkFailToast() throws Exception {
        grantAll();
        int closedPort;
        // Binding to port 0 picks a free loopback port, and closing the socket when the try ends
        // leaves that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The app takes its root URL from this system property. It is restored in finally so later
        // tests reach the test server again.
        System.setProperty("airpang.root.url", "http://127.0.0.1:" + closedPort + StandInServer.ROOT_PATH);
        try {
            intro();
            waitFor(() -> app.getString(R.string.str_alert_dialog_network_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("airpang.root.url", server.rootUrl());
        }
    }
}
