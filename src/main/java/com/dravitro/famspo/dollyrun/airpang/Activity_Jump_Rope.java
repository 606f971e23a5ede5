/*
 * Counts rope jumps from accelerometer readings between a start press and a stop press, while a
 * one-second tick on m_handlerNetInterface advances the time and, every third second, fits the
 * music's playback rate to the recent jump tempo. The sensor callbacks, the tick and
 * JumpRopeMessageHandler all run on the main looper and share the counters m_nJumpCount,
 * m_nSeconds and m_nJumpCountOf3SecStart, which dispExercise draws into the pager's pages.
 * Successful network replies reach the handler as messages: it stores the targets and weight
 * fetched on every onResume, and it toasts the result of the upload made on stop. The playlist is
 * loaded only after the music service reports its connection over the Otto bus, so a start before
 * that plays no track.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.Adapter.ViewPagerAdapter;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.Fragments.Fragment_CQ;
import com.dravitro.famspo.dollyrun.airpang.Fragments.Fragment_Count;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.AudioAdapter;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.AudioServiceInterface;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.BroadcastActions;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.MusicEqDefine;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.MusicListActivity;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.MainRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.SportsDataRepo;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventBusProvider;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventMusicPlayerEvent;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;
import com.dravitro.famspo.dollyrun.airpang.View.WebViewWithNonTitleBar;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 줄넘기 메인 화면: 가속도 센서로 줄넘기 횟수를 세고, 운동 시간과 칼로리를 보여주며, 줄넘기 속도에 맞춰
 * 음악 재생 속도를 바꾼다. 정지하면 운동 정보를 서버로 보낸다.
 */
public class Activity_Jump_Rope extends Activity_Base implements SensorEventListener {
    /**
     * A jump is counted when the acceleration rises above this many g after having been below 1 g.
     */
    private static final float DEF_JUMP_LANDING_G = 1.5f;

    /**
     * Loading spinner, made visible when an upload starts and hidden again by either upload
     * callback.
     */
    private ImageView m_ivLoading = null;
    private ViewPagerAdapter m_ViewPagerAdapter = null;
    private Button m_btnStart = null;
    private TextView m_tvMusicTitle = null;

    private SensorManager m_SensorManager = null;
    private AudioServiceInterface m_AudioServiceInterface = null;
    /**
     * Set once the music service reports its connection through the Otto bus; onDestroy uses it to
     * choose between stopping the service and only unbinding.
     */
    private boolean m_bMusicServiceConnected = false;
    /**
     * Media store ids of the tracks, filled by loadPlayList and empty until the service connects.
     */
    private ArrayList<Long> m_alPlayList = new ArrayList<>();
    /**
     * Position in m_alPlayList of the track the first start plays, looked up from the last played
     * music id.
     */
    private int m_nPlayListIndex = 0;
    /**
     * False until the first start has played the track; later starts resume where stop paused.
     */
    private boolean m_bMusicStarted = false;

    // main 에서 받은 목표와 체중
    private int m_nNumberTarget = 0;
    /**
     * Zero until the first main reply; values are parsed by parseNumber and the (int) cast drops
     * any fraction, so "10.7" becomes 10.
     */
    private int m_nTimeTarget = 0;
    /**
     * Keeps its fraction, because getCalories multiplies by it; a weight of 0 gives 0 calories.
     */
    private double m_dWeight = 0;

    /**
     * True between startExercise and stopExercise; the start button toggles on it.
     */
    private boolean m_bExercising = false;
    /**
     * Latch set when a reading drops below 1 g; a landing counts only while it is set, and
     * clearing it on the count makes each dip count at most once.
     */
    private boolean m_bBelowOneG = false;
    private int m_nJumpCount = 0;
    private int m_nSeconds = 0;
    /**
     * Jump count at the start of the current 3-second window; the tick subtracts it from
     * m_nJumpCount to get the jumps of that window.
     */
    private int m_nJumpCountOf3SecStart = 0;
    /**
     * Index into MusicEqDefine.DEF_PLAYBACK_RATE, remembered so the service is told only when the
     * chosen index changes.
     */
    private int m_nPlayRateIndex = MusicEqDefine.DEF_INDEX_PLAY_RATE_NORMAL;

    /**
     * Runs every second while exercising: ticks the time and, every 3 seconds, fits the playback
     * rate to the jump tempo.
     */
    private final Runnable m_rnTimeTick = new Runnable() {
        @Override
        public void run() {
            m_nSeconds++;
            // With m_nSeconds starting at 0, this fires at seconds 3, 6, 9 and so on, each time
            // with the jumps since the last check: counts of 12 at second 3 and 20 at second 6
            // give 8 for the second window.
            if (m_nSeconds % 3 == 0) {
                changePlaybackRate(m_nJumpCount - m_nJumpCountOf3SecStart);
                m_nJumpCountOf3SecStart = m_nJumpCount;
            }
            dispExercise();
            // The runnable reposts itself, so ticks go on until stopExercise or onDestroy removes
            // it from the handler.
            m_handlerNetInterface.postDelayed(this, 1000L);
        }
    };

    /**
     * Fires on the audio service's PREPARED broadcast; the title comes from the service's current
     * item and stays unchanged when there is none.
     */
    private final BroadcastReceiver m_brMusicPrepared = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioAdapter.AudioItem audioItem = m_AudioServiceInterface.getAudioItem();
            if (audioItem != null) {
                m_tvMusicTitle.setText(audioItem.mTitle);
            }
        }
    };

    /*===============================
     * Life Cycle
     *===============================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_rope);
        // All setup, the handler included, happens here, before anything can post to it.
        reConnectedWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation clicks leave the double-click flag set so a second tap cannot open a second
        // screen; coming back here clears it.
        m_bDoubleClickDefenseFlag = false;

        // On open and on coming back (for example from the target setting page) the targets are
        // fetched again.
        RetrofitThread_Main objRetrofitThread_Main = new RetrofitThread_Main();
        // A daemon thread does not keep the process alive; the call itself is enqueued and
        // answered through a callback.
        objRetrofitThread_Main.setDaemon(true);
        objRetrofitThread_Main.start();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through a dialog instead of finishing this screen.
        CommFunc.DisplayConfirmDialogBox(m_Context, R.string.MSG_APP_FINISH, true, true);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener and the tick first keeps sensor readings and ticks from updating
        // views during teardown.
        m_SensorManager.unregisterListener(this);
        m_handlerNetInterface.removeCallbacks(m_rnTimeTick);
        stopAnimLoading();
        OttoEventBusProvider.getInstance().unregister(this);
        // Pairs with the registerReceiver in reConnectedWidget.
        unregisterReceiver(m_brMusicPrepared);
        if (m_bMusicServiceConnected) {
            m_AudioServiceInterface.serviceStop();
        } else {
            unbindService(m_AudioServiceInterface.getServiceConnection());
        }
        MainApplicationClass.m_alActivityStack.remove(this);
        super.onDestroy();
    }

    /*===============================
     * Click Listener
     *===============================*/
    @Override
    public void onClick(View v) {
        // A second tap is ignored while the flag is set.
        if (m_bDoubleClickDefenseFlag) {
            return;
        }
        m_bDoubleClickDefenseFlag = true;

        switch (v.getId()) {
            case R.id.btn_jump_rope_start:
                if (m_bExercising) {
                    stopExercise();
                } else {
                    startExercise();
                }
                // Start and stop clear the flag at once so the button can toggle again; the
                // navigation cases keep it set until onResume.
                m_bDoubleClickDefenseFlag = false;
                break;
            case R.id.btn_jump_rope_music:
                startActivity(new Intent(m_Context, MusicListActivity.class));
                break;
            case R.id.btn_jump_rope_target:
                moveToWebView(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_TARGET_SETTING);
                break;
            case R.id.btn_main_bottom_menu_record:
                moveToWebView(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RECODE);
                break;
            case R.id.btn_main_bottom_menu_cq:
                moveToWebView(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_CQ);
                break;
            case R.id.btn_main_bottom_menu_rank:
                moveToWebView(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RANK);
                break;
            case R.id.btn_main_bottom_menu_my_info:
                startActivity(new Intent(m_Context, Activity_My_Info_Step_First.class));
                overridePendingTransition(0, 0);
                break;
            default:
                // The jump-rope tab is this screen.
                m_bDoubleClickDefenseFlag = false;
                break;
        }
    }

    /*===============================
     * Sensor
     *===============================*/
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude of the acceleration vector in units of Earth gravity; a phone held still reads
        // about 1.0.
        double dGravity = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;

        // A jump shows as a dip below 1 g in the air and then a spike above DEF_JUMP_LANDING_G on
        // landing; readings from 1.0 to 1.5 change nothing, so 0.7, 1.2, 1.8 counts one jump and a
        // following 1.9 counts none until another dip.
        if (dGravity < 1.0) {
            m_bBelowOneG = true;
        } else if (dGravity > DEF_JUMP_LANDING_G && m_bBelowOneG) {
            m_bBelowOneG = false;
            m_nJumpCount++;
            dispExercise();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    /*===============================
     * 위젯 재배치 및 이벤트 재정의 부분
     *===============================*/
    private void reConnectedWidget() {
        m_Context = this;
        // The handler must exist before the tick, Otto events or Retrofit replies post to it.
        m_handlerNetInterface = new JumpRopeMessageHandler();
        // Pairs with the removal in onDestroy.
        MainApplicationClass.m_alActivityStack.add(this);

        m_ivLoading = findViewById(R.id.iv_loading_jump_rope);
        startAnimLoading(m_ivLoading);

        ViewPager vpJumpRope = findViewById(R.id.vp_jump_rope);
        m_ViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Keeping every page alive off screen lets dispExercise reach each page's view instead of
        // skipping pages whose view is null.
        vpJumpRope.setOffscreenPageLimit(m_ViewPagerAdapter.getCount());
        vpJumpRope.setAdapter(m_ViewPagerAdapter);

        m_btnStart = findViewById(R.id.btn_jump_rope_start);
        m_tvMusicTitle = findViewById(R.id.tv_jump_rope_music_title);
        Button btnMusic = findViewById(R.id.btn_jump_rope_music);
        Button btnTarget = findViewById(R.id.btn_jump_rope_target);
        m_btnStart.setOnClickListener(this);
        btnMusic.setOnClickListener(this);
        btnTarget.setOnClickListener(this);

        View view = findViewById(R.id.view_bottom_menu);
        ImageButton btnJump = view.findViewById(R.id.btn_main_bottom_menu_jump_rope);
        // Marks the jump-rope tab as the current one in the shared bottom menu.
        btnJump.setBackground(getResources().getDrawable(R.drawable.tabbar__btn_jumprope_selected));
        btnJump.setOnClickListener(this);
        view.findViewById(R.id.btn_main_bottom_menu_record).setOnClickListener(this);
        view.findViewById(R.id.btn_main_bottom_menu_cq).setOnClickListener(this);
        view.findViewById(R.id.btn_main_bottom_menu_rank).setOnClickListener(this);
        view.findViewById(R.id.btn_main_bottom_menu_my_info).setOnClickListener(this);

        // The accelerometer listener itself is registered only while exercising.
        m_SensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Registers for the music service's connection event, which leads to the playlist load.
        OttoEventBusProvider.getInstance().register(this);
        registerReceiver(m_brMusicPrepared, new IntentFilter(BroadcastActions.PREPARED));
        m_AudioServiceInterface = new AudioServiceInterface(this);
        MainApplicationClass.m_clsAppCommon.setServiceInterface(m_AudioServiceInterface);

        // The intent that opened this screen may carry an intro notice, shown once the layout is
        // set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dispNotice((NotificationDialogArgumentDTO) bundle.getSerializable(ConstantDefine.INTENT_ARGUMENT_SEND_DTO));
        }
    }

    /*===============================
     * LOGIC 관련
     *===============================*/
    private void moveToWebView(String strActivityName) {
        Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
        // The web screen picks its page from the activity name extra; the zero transition switches
        // tabs without animation.
        intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, strActivityName);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void startExercise() {
        m_bExercising = true;
        m_btnStart.setText(R.string.str_jump_rope_stop);
        // Without a handler argument the readings arrive on the main looper, alongside the tick.
        m_SensorManager.registerListener(this, m_SensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        // The first tick comes one second after start.
        m_handlerNetInterface.postDelayed(m_rnTimeTick, 1000L);

        // Later starts resume the paused track with seekTo; the first start plays the track at
        // m_nPlayListIndex, and with an empty playlist no track starts and m_bMusicStarted stays
        // false, so a later start tries again.
        if (m_bMusicStarted) {
            m_AudioServiceInterface.seekTo();
        } else if (!m_alPlayList.isEmpty()) {
            m_AudioServiceInterface.play(m_nPlayListIndex);
            m_bMusicStarted = true;
        }
        // Each start begins at the normal rate; the tick changes it only once enough jumps are
        // counted.
        m_nPlayRateIndex = MusicEqDefine.DEF_INDEX_PLAY_RATE_NORMAL;
        m_AudioServiceInterface.setPlaybackRate(m_nPlayRateIndex);
    }

    private void stopExercise() {
        m_bExercising = false;
        m_btnStart.setText(R.string.str_jump_rope_start);
        m_SensorManager.unregisterListener(this);
        m_handlerNetInterface.removeCallbacks(m_rnTimeTick);
        // Pausing keeps the position that the next start's seekTo resumes.
        m_AudioServiceInterface.pause();

        // A session without jumps is not uploaded; 120 jumps over 90 seconds send
        // {"count":120,"seconds":90,"calories":...}.
        if (m_nJumpCount > 0) {
            try {
                JSONObject objSportsData = new JSONObject();
                objSportsData.put("count", m_nJumpCount);
                objSportsData.put("seconds", m_nSeconds);
                objSportsData.put("calories", getCalories());

                // The spinner is shown before the thread starts, and both upload callbacks hide
                // it.
                m_ivLoading.setVisibility(View.VISIBLE);
                RetrofitThread_SportsData objRetrofitThread_SportsData = new RetrofitThread_SportsData(objSportsData.toString());
                objRetrofitThread_SportsData.setDaemon(true);
                objRetrofitThread_SportsData.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 다음 운동은 처음부터 센다.
        m_nJumpCount = 0;
        // The reset comes after the JSON is built because getCalories reads m_nSeconds; clearing
        // m_bBelowOneG stops a dip from this session from counting the next session's first
        // landing.
        m_nSeconds = 0;
        m_nJumpCountOf3SecStart = 0;
        m_bBelowOneG = false;
        // Shows the zeroed counts.
        dispExercise();
    }

    /**
     * From DEF_RATE_JUMP_START_COUNT jumps on, the jumps of the last 3 seconds against the normal
     * count pick the nearest playback rate.
     */
    private void changePlaybackRate(int nJumpsOf3Sec) {
        // Below DEF_RATE_JUMP_START_COUNT total jumps the rate stays as it is.
        if (m_nJumpCount < MusicEqDefine.DEF_RATE_JUMP_START_COUNT) return;

        // Ratio of this window's jumps to the normal count: twice the normal count gives 2.0, no
        // jumps give 0.
        float fRate = (float) nJumpsOf3Sec / MusicEqDefine.DEF_NORMAR_COUNT_PER_3SEC;
        int nNearest = 0;
        // Linear search for the closest rate, with index 0 as the first candidate; the strict <
        // keeps the lower index on a tie.
        for (int i = 1; i < MusicEqDefine.DEF_PLAYBACK_RATE.length; i++) {
            if (Math.abs(MusicEqDefine.DEF_PLAYBACK_RATE[i] - fRate) < Math.abs(MusicEqDefine.DEF_PLAYBACK_RATE[nNearest] - fRate)) {
                nNearest = i;
            }
        }
        // The service is called only when the nearest index differs from the current one.
        if (nNearest != m_nPlayRateIndex) {
            m_nPlayRateIndex = nNearest;
            m_AudioServiceInterface.setPlaybackRate(m_nPlayRateIndex);
        }
    }

    /**
     * kcal = MET x weight(kg) x hours.
     */
    private double getCalories() {
        // At 60 kg for 600 seconds this is DEF_MET_VALUE × 60 × 600 / 3600, that is DEF_MET_VALUE
        // × 10 kcal.
        return ConstantDefine.DEF_MET_VALUE * m_dWeight * m_nSeconds / 3600.0;
    }

    /**
     * Count pages show the jumps against the number target, time pages the time against the time
     * target and the calories.
     */
    private void dispExercise() {
        // Pages whose view is not created yet are skipped and get updated by a later call.
        for (int i = 0; i < m_ViewPagerAdapter.getCount(); i++) {
            Fragment fragment = m_ViewPagerAdapter.getItem(i);
            if (fragment instanceof Fragment_Count && ((Fragment_Count) fragment).m_fragView != null) {
                View view = ((Fragment_Count) fragment).m_fragView;
                ((TextView) view.findViewById(R.id.tv_count)).setText(getString(R.string.str_jump_rope_count, m_nJumpCount, m_nNumberTarget));
            } else if (fragment instanceof Fragment_CQ && ((Fragment_CQ) fragment).m_fragView != null) {
                View view = ((Fragment_CQ) fragment).m_fragView;
                ((TextView) view.findViewById(R.id.tv_time)).setText(getString(R.string.str_jump_rope_time, DateUtils.formatElapsedTime(m_nSeconds), m_nTimeTarget));
                ((TextView) view.findViewById(R.id.tv_calorie)).setText(getString(R.string.str_jump_rope_calorie, getCalories()));
            }
        }
    }

    /**
     * The playlist is the music under /Airpang/airpangMusic/ in the music list's order, starting
     * at the last played song.
     */
    private void loadPlayList() {
        m_alPlayList.clear();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media._ID};
        // Keeps only entries flagged as music whose file path contains the folder name, which is
        // passed as a bound argument.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " = " + 1 + " AND " + MediaStore.Audio.Media.DATA + " like ?";
        String[] selectionArgs = {"%" + ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER + "%"};
        String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC";
        // A null cursor leaves the list empty, and the empty list is still handed to the service.
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                m_alPlayList.add(cursor.getLong(0));
            }
            cursor.close();
        }
        m_AudioServiceInterface.setPlayList(m_alPlayList);
        // The start track is the one matching the last played music id, as the service maps it to
        // an index.
        m_nPlayListIndex = m_AudioServiceInterface.getPlayListIndex(PreferenceReferenceDTO.getPlayedMusicID());
    }

    /**
     * Null, empty or non-numeric text gives 0 instead of an exception: "62.5" gives 62.5, "abc"
     * gives 0.
     */
    private static double parseNumber(String strNumber) {
        try {
            return TextUtils.isEmpty(strNumber) ? 0 : Double.parseDouble(strNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The intro notice: shown unless its message is empty or it was dismissed with "do not show
     * again" checked.
     */
    private void dispNotice(final NotificationDialogArgumentDTO objNotice) {
        // An empty notice id never matches the stored one, so such a notice shows every time.
        if (objNotice == null || TextUtils.isEmpty(objNotice.m_strNotificationMessage)
                || (!TextUtils.isEmpty(objNotice.m_strNotificationID) && objNotice.m_strNotificationID.equals(PreferenceReferenceDTO.getDoNotShowAgainNoticeID()))) {
            return;
        }

        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(m_Context);
        builder.setTitle(TextUtils.isEmpty(objNotice.m_strNotificationTitle) ? getString(R.string.app_name) : objNotice.m_strNotificationTitle);
        builder.setMessage(objNotice.m_strNotificationMessage);
        // The checkbox appears only when the flag equals DEF_YES, case ignored.
        builder.useDoNotShowAgainCheckBox(ConstantDefine.DEF_YES.equalsIgnoreCase(objNotice.m_strDoNotShowAgainDispFlag));
        builder.useConfirmButton(true);
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is saved only on confirm with the box checked; the link button closes
                // without saving it.
                if (builder.isCheckedDoNotShowAgainCheckBox()) {
                    PreferenceReferenceDTO.setDoNotShowAgainNoticeID(objNotice.m_strNotificationID);
                }
                dialog.dismiss();
            }
        });
        // The link button is added only when a link function is set.
        if (!TextUtils.isEmpty(objNotice.m_strLinkFunction)) {
            builder.setTopButton(getString(R.string.str_notice_link), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    followNoticeLink(objNotice);
                }
            });
        }
        builder.create().show();
    }

    private void followNoticeLink(NotificationDialogArgumentDTO objNotice) {
        // Reached only with a non-empty link function; the first two types open a URL in another
        // app, both frame types open it in WebViewWithNonTitleBar with the reload flag, and other
        // values do nothing.
        switch (objNotice.m_strLinkFunction) {
            case ConstantDefine.DEF_INTRO_MESSAGE_TYPE_APP_INSTALL:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objNotice.m_strLinkAppMarketUrl)));
                break;
            case ConstantDefine.DEF_INTRO_MESSAGE_TYPE_OPEN_NEW_PAGE:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objNotice.m_strWebPageLinkUrl)));
                break;
            case ConstantDefine.DEF_INTRO_MESSAGE_TYPE_MOVE_TO_NEXT_FULL_FRAME:
            case ConstantDefine.DEF_INTRO_MESSAGE_TYPE_MOVE_TO_NEXT_TITLE_FRAME: {
                Intent intent = new Intent(m_Context, WebViewWithNonTitleBar.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_URL, objNotice.m_strWebPageLinkUrl);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_RELOAD, objNotice.m_strReloadOnResume);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /*===============================
     * Otto Event
     *===============================*/
    @Subscribe
    public void OttoEvent_MusicPlayerEvent(OttoEventMusicPlayerEvent event) {
        // Only the connection event matters; going through the handler runs loadPlayList on the
        // main looper with the other messages.
        if (OttoEventMusicPlayerEvent.LIST_VIEW_MUSIC_SERVICE_CONNECTED.equals(event.getM_strOccurenceEvent())) {
            Message msg = Message.obtain();
            msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_MUSIC_LIST_INFO;
            m_handlerNetInterface.sendMessage(msg);
        }
    }

    /*===============================
     * Handler
     *===============================*/
    @SuppressLint("HandlerLeak")
    private class JumpRopeMessageHandler extends MessageHandler {
        @Override
        public void handleMessage(Message msg) {
            // super runs first for every message, including the failure code that has no case
            // here.
            super.handleMessage(msg);

            switch (msg.what) {
                case ConstantDefine.HANDLER_MSG_MAIN: {
                    MainRepo objMainRepo = (MainRepo) msg.obj;
                    // Values land in the fields first, then dispExercise shows them against the
                    // current counts.
                    m_nNumberTarget = (int) parseNumber(objMainRepo.getNumberTarget());
                    m_nTimeTarget = (int) parseNumber(objMainRepo.getTimeTarget());
                    m_dWeight = parseNumber(objMainRepo.getWeight());
                    dispExercise();
                    break;
                }
                case ConstantDefine.HANDLER_MSG_SPORT_DATA: {
                    SportsDataRepo objSportsDataRepo = (SportsDataRepo) msg.obj;
                    // A success reply without a message shows nothing.
                    if (!TextUtils.isEmpty(objSportsDataRepo.getActionSuccessMessage())) {
                        CommFunc.DisplayToast(objSportsDataRepo.getActionSuccessMessage());
                    }
                    break;
                }
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_MUSIC_LIST_INFO:
                    m_bMusicServiceConnected = true;
                    loadPlayList();
                    break;
                default:
                    break;
            }
        }
    }

    /*===============================
     * Retrofit Thread
     *===============================*/
    private class RetrofitThread_Main extends Thread {
        @Override
        public void run() {
            super.run();

            // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main
            // thread.
            RetrofitClient.getRetrofitInstance().create(MainRepo.MainInterface.class).getMain("json").enqueue(new Callback<MainRepo>() {
                @Override
                public void onResponse(@NonNull Call<MainRepo> call, @NonNull Response<MainRepo> response) {
                    MainRepo objMainRepo = response.body();

                    // A null body, as Retrofit gives for a non-2xx status, shows the
                    // connection-failure toast.
                    if (objMainRepo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else if (!objMainRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (!TextUtils.isEmpty(objMainRepo.getActionFailureMessage())) {
                            CommFunc.DisplayToast(objMainRepo.getActionFailureMessage());
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.obj = objMainRepo;
                        msg.what = ConstantDefine.HANDLER_MSG_MAIN;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MainRepo> call, @NonNull Throwable t) {
                    // JumpRopeMessageHandler has no case for this code; only super.handleMessage
                    // sees it.
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    private class RetrofitThread_SportsData extends Thread {
        /**
         * JSON text built by stopExercise, sent unchanged.
         */
        private String m_strSportsData;

        RetrofitThread_SportsData(String strSportsData) {
            m_strSportsData = strSportsData;
        }

        @Override
        public void run() {
            super.run();

            RetrofitClient.getRetrofitInstance().create(SportsDataRepo.SportsDataInterface.class).getSportsData("json", m_strSportsData).enqueue(new Callback<SportsDataRepo>() {
                @Override
                public void onResponse(@NonNull Call<SportsDataRepo> call, @NonNull Response<SportsDataRepo> response) {
                    SportsDataRepo objSportsDataRepo = response.body();
                    // The spinner is hidden before the body is checked, so it goes away on every
                    // reply.
                    m_ivLoading.setVisibility(View.GONE);

                    if (objSportsDataRepo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else if (!objSportsDataRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (!TextUtils.isEmpty(objSportsDataRepo.getActionFailureMessage())) {
                            CommFunc.DisplayToast(objSportsDataRepo.getActionFailureMessage());
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.obj = objSportsDataRepo;
                        msg.what = ConstantDefine.HANDLER_MSG_SPORT_DATA;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SportsDataRepo> call, @NonNull Throwable t) {
                    // The failure path hides the spinner too.
                    m_ivLoading.setVisibility(View.GONE);
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }
}
