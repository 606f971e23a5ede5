/*
 * Tests the main jump-rope screen: counting jumps from accelerometer events, sending a session to
 * the server on stop, playing music from the last song at a tempo that follows the jump rate, the
 * notice dialog with its link and do-not-show-again box, and the buttons that open other screens.
 * Static helpers place a song in the music folder and the media store, register a shadow
 * accelerometer, and send one jump as two sensor events. Start and stop share one button, so
 * clicks alternate between the two. The tests wait on the screen's text because counts and times
 * update over time.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.View.WebViewWithNonTitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import standin.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    static final String ID = "runner@airpang.kr";

    /** A song file under /Airpang/airpangMusic/ that the media scanner has seen; returns its media id. */
    static long addSong(Context context, String title) throws Exception {
        // Writes 64 zero bytes as the song, tells ShadowMediaPlayer it lasts 60000 ms, and
        // registers the file with the media store helper. The media id is the last path segment of
        // the returned URI, so a URI ending in /12 gives 12.
        File dir = new File(Environment.getExternalStorageDirectory(), "Airpang/airpangMusic");
        dir.mkdirs();
        File file = new File(dir, title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[64]); }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Long.parseLong(MediaStoreStandIn.addFile(context, file).getLastPathSegment());
    }

    static Sensor accelerometer(Context context) {
        // The sensor is added to the shadow manager before the screen is built, so the screen
        // finds an accelerometer when it registers for events.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** One jump as the phone feels it: below 1 g in the air, then above 1.5 g on landing. */
    static void jump(Context context, Sensor sensor) {
        // With a z value of 3, the magnitude is about 0.31 g at a standard gravity of 9.81; with
        // 20, it is about 2.04 g. The low reading comes first, so the landing counts as a jump.
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 3f}).build());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 20f}).build());
    }

    static String text(Activity_Jump_Rope main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void countsJumpsAndStoresThemOnStop() throws Exception {
        final Sensor sensor = accelerometer(app);
        // The account's weight of 60 is the value the calorie check below uses.
        server.addAccount(ID, standin.StandInServer.sha256Hex("pw")).weight = "60";
        final Activity_Jump_Rope main = logIn(ID, "pw");
        // A fresh screen shows a count of 0 against the target of 500.
        waitFor(() -> text(main, R.id.tv_count).equals("0 / 500 회"));

        // stop without a jump sends nothing
        main.findViewById(R.id.btn_jump_rope_start).performClick();
        main.findViewById(R.id.btn_jump_rope_start).performClick();
        assertTrue(server.sportsData(ID).isEmpty());

        main.findViewById(R.id.btn_jump_rope_start).performClick();
        assertEquals("정지", text(main, R.id.btn_jump_rope_start));
        for (int i = 0; i < 5; i++) jump(app, sensor);
        // a second landing without having been in the air is no jump
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 20f}).build());
        assertEquals("5 / 500 회", text(main, R.id.tv_count));
        // The timer is waited past three seconds so that the stored seconds value is at least 3.
        waitFor(() -> text(main, R.id.tv_time).startsWith("00:03"));

        main.findViewById(R.id.btn_jump_rope_start).performClick();
        waitFor(() -> !server.sportsData(ID).isEmpty());
        JSONObject stored = new JSONObject(server.sportsData(ID).get(0));
        assertEquals(5, stored.getInt("count"));
        assertTrue(stored.getInt("seconds") >= 3);
        // Calories are expected to be 10 × weight 60 × seconds / 3600; for 3 seconds, that is 1800
        // / 3600 = 0.5.
        assertEquals(10 * 60 * stored.getInt("seconds") / 3600.0, stored.getDouble("calories"), 0.001);
        waitFor(() -> "운동 기록이 저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the count is back to zero and the screen is no longer registered with the
        // sensor manager.
        assertEquals("0 / 500 회", text(main, R.id.tv_count));
        assertFalse(shadowOf(manager).hasListener(main));
    }

    @Test
    public void stopShowsTheServersReasonWhenRefused() throws Exception {
        Sensor sensor = accelerometer(app);
        final Activity_Jump_Rope main = logIn(ID, "pw");
        main.findViewById(R.id.btn_jump_rope_start).performClick();
        jump(app, sensor);
        // After the reset, the server refuses the stop. The test requires only some non-empty
        // toast and no stored record.
        server.reset(); // the server no longer knows this device
        main.findViewById(R.id.btn_jump_rope_start).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty());
        assertTrue(server.sportsData(ID).isEmpty());
    }

    @Test
    public void playsFromTheLastSongAndFollowsTheTempo() throws Exception {
        addSong(app, "Alpha");
        // Bravo's media id is saved as the last one played, so playback is expected to start with
        // Bravo rather than Alpha.
        PreferenceReferenceDTO.setPlayedMusicID(addSong(app, "Bravo"));
        Sensor sensor = accelerometer(app);
        final Activity_Jump_Rope main = logIn(ID, "pw");
        waitFor(() -> text(main, R.id.tv_count).equals("0 / 500 회"));

        main.findViewById(R.id.btn_jump_rope_start).performClick();
        waitFor(() -> text(main, R.id.tv_jump_rope_music_title).equals("Bravo"));

        // under DEF_RATE_JUMP_START_COUNT jumps the rate stays
        for (int i = 0; i < 9; i++) jump(app, sensor);
        waitFor(() -> text(main, R.id.tv_time).startsWith("00:03"));
        // The timer passes three seconds before the log is read, so no rate line may have been
        // logged for that first window.
        assertTrue(ShadowLog.getLogsForTag("AudioService").isEmpty());

        // 12 jumps in 3 seconds is twice the normal 6: the nearest rate is 2.0
        for (int i = 0; i < 12; i++) jump(app, sensor);
        waitFor(() -> text(main, R.id.tv_time).startsWith("00:06"));
        // The rate line must be the first AudioService log, which confirms that the earlier window
        // logged nothing.
        assertEquals("rate is  = 2.0", ShadowLog.getLogsForTag("AudioService").get(0).msg);
    }

    @Test
    public void introNoticeWithLinkAndDoNotShowAgain() throws Exception {
        NotificationDialogArgumentDTO notice = new NotificationDialogArgumentDTO();
        notice.m_strNotificationID = "7";
        notice.m_strNotificationMessage = "새 기능 안내";
        notice.m_strLinkFunction = "move_to_next_full_frame";
        notice.m_strWebPageLinkUrl = server.rootUrl() + "notice.html";
        notice.m_strDoNotShowAgainDispFlag = "Y";
        // before any notice was hidden, one without an id shows too
        NotificationDialogArgumentDTO unnamed = notice.CopyObject();
        unnamed.m_strNotificationID = "";
        Robolectric.buildActivity(Activity_Jump_Rope.class, new Intent(app, Activity_Jump_Rope.class).putExtra("intent send DTO class", unnamed)).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent intent = new Intent(app, Activity_Jump_Rope.class).putExtra("intent send DTO class", notice);

        Activity_Jump_Rope main = Robolectric.buildActivity(Activity_Jump_Rope.class, intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The notice sets no title of its own, so the title shown is the fixed one asserted here.
        assertEquals("에어팡", ((TextView) dialog.findViewById(R.id.tv_title_popup)).getText().toString());
        assertEquals("새 기능 안내", ((TextView) dialog.findViewById(R.id.tv_message_popup)).getText().toString());
        // The top button follows the link function, opening the full-frame web view with the
        // notice's URL as its extra.
        dialog.findViewById(R.id.btn_top_popup).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewWithNonTitleBar.class.getName(), web.getComponent().getClassName());
        assertEquals(notice.m_strWebPageLinkUrl, web.getStringExtra("intent send url"));

        Robolectric.buildActivity(Activity_Jump_Rope.class, intent).setup();
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_do_not_show_again_popup)).setChecked(true);
        dialog.findViewById(R.id.btn_confirm_popup).performClick();
        assertFalse(dialog.isShowing());

        // Resetting clears the latest dialog, so a null result proves that the third screen opened
        // none.
        ShadowDialog.reset();
        Robolectric.buildActivity(Activity_Jump_Rope.class, intent).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bottomMenuAndButtonsOpenTheirScreens() throws Exception {
        // The screen is built directly, with no login and no notice extra.
        ActivityController<Activity_Jump_Rope> controller = Robolectric.buildActivity(Activity_Jump_Rope.class).setup();
        Activity_Jump_Rope main = controller.get();
        int[] tabs = {R.id.btn_main_bottom_menu_record, R.id.btn_main_bottom_menu_cq, R.id.btn_main_bottom_menu_rank, R.id.btn_jump_rope_target};
        String[] names = {"RECODE", "CQ", "RANK", "TARGET_SETTING"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Activity_Normal_Web_View.class.getName(), started.getComponent().getClassName());
            assertEquals(names[i], started.getStringExtra("intent activity name"));
            // A pause and resume between clicks returns the screen to the foreground before the
            // next button is tried.
            controller.pause().resume();
        }
        main.findViewById(R.id.btn_main_bottom_menu_my_info).performClick();
        assertEquals(Activity_My_Info_Step_First.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        main.findViewById(R.id.btn_jump_rope_music).performClick();
        assertEquals(com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.MusicListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        // The jump-rope tab is the current screen, so pressing it starts nothing and leaves the
        // screen open.
        main.findViewById(R.id.btn_main_bottom_menu_jump_rope).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
