package com.dravitro.famspo.dollyrun.airpang.CommonClass;

import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * Shared constants for handler message ids, activity request codes, intent extra keys,
 * preference-free flags and user agent parameter prefixes; values are compared by equality, so
 * each id within a group must stay distinct.
 */
public class ConstantDefine {

    public static final int DEF_MET_VALUE = 10;

    //region 상수정의

    //region 공통상수
    public static final String DEF_YES = "y";
    public static final String DEF_NO = "n";
    /**
     * Handler message ids occupy 2000 to 2030 across this file and are not declared in order; pick
     * a new id from outside that range so it cannot collide with one already handled.
     */
    public static final int DEF_MESSAGE_HANDLER_EVENT_FILE_COPY = 2025; //파일 복사 Event 메시지

    public static final String DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER = "/Airpang/airpangMusic/";
    public static final String DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FILE = "sampleSong.zip";

    public static final int DEF_MESSAGE_HANDLER_EVENT_UNZIP_RESULT = 2026; //샘플 파일 압축해제 결과
    public static final int DEF_MESSAGE_HANDLER_EVENT_PROFILE_UPLOAD = 2030; //계정 정보 업로드 하는 Event
    public static final int DEF_MESSAGE_HANDLER_EVENT_FILE_DOWNLOAD_SUCCESS = 2029; //파일 다운로드 완료 Event

    public static final String DEF_RESOURCE_FOLDER_DELETE_MUSIC_FOLDER = "/Airpang/";

    public static final int DEF_MESSAGE_HANDLER_EVENT_MUSIC_LIST_INFO = 2027; //음악정보

    /**
     * Activity request codes occupy 1000 to 1007; onActivityResult tells results apart only by
     * this number, so keep them unique.
     */
    public static final int INTENT_RESULT_ID_PERMISSION_CHECK = 1000; //퍼미션 체크용
    public static final int DEF_MESSAGE_HANDLER_ID_LISTVIEW_ATTACHED = 2017; //리스트뷰 완료이벤트
    /**
     * Shares its meaning with DEF_MESSAGE_HANDLER_ID_EVENT_CLOSE but has a different id, so a
     * handler must check for whichever one is sent.
     */
    public static final int DEF_MESSAGE_HANDLER_EVENT_APP_FINISH = 2028; //프로그램 종료
    public static final int DEF_MESSAGE_HANDLER_ID_EVENT_MUSIC_PLAY = 2020; //음악 플레이 시작(첫번째 앨범)
    public static final int DEF_MESSAGE_HANDLER_ID_MUSIC_SELECTED = 2018; //앨범 선택시 플레이 이벤트
    public static final int DEF_MESSAGE_HANDLER_ID_EVENT_CLOSE = 2019; //프로그램 종료
    public static final int DEF_MESSAGE_HANDLER_ID_EVENT_DISP_TOAST = 2023; //Toast 메시지 출력 이벤트
    public static final int DEF_MESSAGE_HANDLER_ID_EVENT_BUTTON_CLICK = 2024; //Button Click 이벤트
    public static final int DEF_MESSAGE_HANDLER_ID_MUSIC_EVENT_TIMER_CREATE = 2021; //음악정보 타이머정보 로딩 이벤트
    public static final int DEF_MESSAGE_HANDLER_ID_MUSIC_EVENT_RATE_CHANGE = 2022;

    public static final int INTENT_RESULT_ID_WRITE_SETTINGS_PERMISSION = 1001;
    public static final int INTENT_RESULT_ID_MUSIC_CHANGE = 1002;

    /**
     * Intent extra keys: the sender and the receiver must use the same string, so renaming one
     * changes what the other reads.
     */
    public static final String INTENT_ARGUMENT_SEND_DTO = "intent send DTO class";
    public static final String INTENT_ARGUMENT_SEND_URL = "intent send url";
    public static final String INTENT_ARGUMENT_MY_INFO_DTO = "intent my info DTO";
    public static final String INTENT_ARGUMENT_ACTIVITY_NAME = "intent activity name";
    public static final String DEF_INTRO_MESSAGE_TYPE_APP_INSTALL = "app_install"; //앱 받는다
    public static final String DEF_INTRO_MESSAGE_TYPE_OPEN_NEW_PAGE = "open_new_page"; //새로운 페이지 오픈
    public static final String DEF_INTRO_MESSAGE_TYPE_MOVE_TO_NEXT_TITLE_FRAME = "move_to_next_title_frame"; //다음 타이틀 빈 프레임으로 이동
    public static final String DEF_INTRO_MESSAGE_TYPE_MOVE_TO_NEXT_FULL_FRAME = "move_to_next_full_frame";
    /**
     * Milliseconds, as are the other delay and display times below.
     */
    public static final int DEF_VALUE_DELAY_TIME_MOVE_TO_MAIN = 2000;

    //region 관련 상수
    public static final String[] projection = {
            BaseColumns._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
    };

    /**
     * Note the inversion: the "not" flag is true and the plain flag is false; callers pass these
     * as a boolean switch.
     */
    public static final boolean DEF_DISP_NOT_INF_MESSAGE = true;
    public static final boolean DEF_DISP_INF_MESSAGE = false;

    public static final String DEF_ASSERT_FOLDER_SAMPLE_MUSIC = "sampleMusic/childSong.zip";

    public static final int DEF_BROADCASTING_DELAY_TIME = 1000;

    //본 함수 실행간에 오류 발생 시 반환하는 문자열 값임.
    static final String DEF_STRING_NOT_VALID = "";

    /**
     * Milliseconds; both splash times are separate values, not a sum.
     */
    public static final int SPLASH_DISPLAY_TIME_01 = 800;

    /**
     * Returned when a lookup finds nothing, so valid results must be zero or above.
     */
    public static final int DEF_NOT_FIND = -1;

    public static final int SPLASH_DISPLAY_TIME = 1500; // 로고가 보여지는 시간

    //USER Agent 관련 Parameter list
    public static final String USER_AGENT_PARAMETER_CUSTOMER_CODE = "customer_code=";
    /**
     * Each prefix already ends in '=', so the value is appended directly, for example "os=" +
     * "Android" gives "os=Android".
     */
    public static final String USER_AGENT_PARAMETER_DEVICE_SN = "device_sn=";
    public static final String USER_AGENT_PARAMETER_MODEL_NAME = "model_name=";
    public static final String USER_AGENT_PARAMETER_PHONE_NUM = "device_phone_num=";
    public static final String USER_AGENT_PARAMETER_APP_CODE = "app_code=";
    public static final String USER_AGENT_PARAMETER_SERVICEAPP = "app_version=";
    public static final String USER_AGENT_PARAMETER_MARKET = "market=";
    public static final String USER_AGENT_PARAMETER_OS = "os=";
    public static final String USER_AGENT_PARAMETER_OS_VERSION = "os_version=";
    public static final String USER_AGENT_PARAMETER_NAVI_TYPE = "navi_type=";
    public static final String USER_AGENT_PARAMETER_APP_SERVICE_MEDIA = "app_service_media=";

    public static final String USER_AGENT_PARAMETER_DEVICE_LX = "device_lcd_lx=";
    public static final String USER_AGENT_PARAMETER_DEVICE_LY = "device_lcd_ly=";

    public static final String USER_AGENT_PARAMETER_DEVICE_LCD_LX_INCH = "device_lcd_lx_inch=";
    public static final String USER_AGENT_PARAMETER_DEVICE_LCD_LY_INCH = "device_lcd_ly_inch=";

    public static final String USER_AGENT_PARAMETER_BRIDGE = "bridge_version=";
    public static final String USER_AGENT_PARAMETER_VIEWER_TYPE = "viewer_type=";
    public static final String USER_AGENT_PARAMETER_NAVI_BAR_TYPE = "navi_bar_type=";

    public static final String INTENT_VALUE_ACTIVITY_NAME_POLICY = "POLICY"; //약관
    public static final String INTENT_VALUE_ACTIVITY_NAME_USER_AGREEMENT = "USER_AGREEMENT"; //개인정보 수집율용 약관
    public static final String INTENT_VALUE_ACTIVITY_NAME_FIND_PWD = "FIND_PWD"; //패스워드 찾기
    public static final String INTENT_VALUE_ACTIVITY_NAME_CQ = "CQ"; //자주하는 질문
    public static final String INTENT_VALUE_ACTIVITY_NAME_RECODE = "RECODE"; //운동기록
    public static final String INTENT_VALUE_ACTIVITY_NAME_RANK = "RANK"; //Score 순위
    public static final String INTENT_VALUE_ACTIVITY_NAME_TARGET_SETTING = "TARGET_SETTING"; //목표 설정

    public static final String INTENT_ARGUMENT_EMAIL = "intent email";
    public static final String INTENT_ARGUMENT_PWD = "intent pwd";
    public static final String INTENT_ARGUMENT_RELOAD = "intent html page reload";

    public static final int HANDLER_MSG_SPORT_DATA = 2012; //운동정보 전달용
    public static final int HANDLER_MSG_SERVER_RESPONSE_FAILURE = 2000; //서버에서 비정상 응답에 대한 처리
    public static final int HANDLER_MSG_DEVICE_MESSAGE_AUTO = 2001; //단말속  BusyBox말고 자동으로 Message를 발송하는 용도
    public static final int HANDLER_MSG_INTRO_MESSAGE = 2002; //Intro Message 완료시 처리용
    public static final int HANDLER_MSG_VERSION_INFO = 2003; //Version Information
    public static final int HANDLER_MSG_MAIN = 2004;
    public static final int HANDLER_MSG_ACCOUNT_INFO_INITIALIZATION_NOTICE = 2005; //계정정보 설정 이미 용도
    public static final int HANDLER_MSG_UNIQUE_DATA_CHECK = 2006; //계정 정보 중복 여부 체크
    public static final int HANDLER_MSG_ACCOUNT_JOIN = 2007;
    public static final int HANDLER_MSG_ACCOUNT_LOGIN = 2008;
    public static final int HANDLER_MSG_PWD_CONFIRM = 2009;
    public static final int HANDLER_MSG_MY_INFORMATION = 2010;
    public static final int HANDLER_MSG_ACCOUNT_LOGOUT = 2011; //자동로그인 사용안함
    public static final int HANDLER_MSG_SPORT_DATA_ONLY_SEND = 2013; //운동정보 DB작업 없이 단순이 전송용
    public static final int HANDLER_MSG_INFORMATION_CHANGE = 2014; //운동정보 변경
    public static final int HANDLER_MSG_PROFILE_PHOTO = 2015; //프로필 사진 업로드
    public static final int HANDLER_MSG_PERMISSION_CHECK = 2016; //Android Permission 체크용


    public static final int INTENT_RESULT_ID_PICK_FROM_CAMERA = 1003; //Activity Code(카메라에서 가져오기)
    public static final int INTENT_RESULT_ID_PICK_FROM_CAMERA_02 = 1004; //Activity Code(카메라에서 가져오기)
    public static final int INTENT_RESULT_ID_PICK_FROM_GALLERY = 1005; //Activity Code(앨범에서 가져오기)
    public static final int INTENT_RESULT_ID_CROP_FROM_IMAGE = 1006; //Activity Code(앨범 이미지 자르기)
    public static final int INTENT_RESULT_ID_CROP_FROM_CAMERA = 1007; //Activity Code(카메라 이미지 자르기)


    //endregion
}
