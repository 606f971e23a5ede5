/*
 * Full-screen activity that shows the single page named by the Intent's send-URL extra, or a local
 * blank page when that extra is empty; the bridge's MoveToNextFullFrame opens it. onCreate
 * initializes the Facebook SDK for the bridge's share call. It then calls reConnectedWidget, which
 * reads the extras, builds the view and its client through initComponents, and sets the reload
 * flag. onResume may reload the page; the inner client hides the progress views when a page
 * finishes and adds its own error dialog after the base error handling. finish(String) can pass a
 * JavaScript string back to the caller as the activity result.
 */
package com.dravitro.famspo.dollyrun.airpang.View;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dravitro.famspo.dollyrun.airpang.Activity_Base;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;
import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;
import com.dravitro.famspo.dollyrun.airpang.R;
import com.facebook.FacebookSdk;

public class WebViewWithNonTitleBar extends Activity_Base
{
    /*
     **************************
     * 1. URL
     **************************
     */
    public static final String DEF_INTENT_ARGUMENT_URL = "URL";

    /*
     **************************
     * 2. TITLE
     **************************
     */
    public static final String DEF_INTENT_ARGUMENT_TITLE = "TITLE";

    /*
     **************************
     * 3. RELOAD
     **************************
     */
    public static final String DEF_INTENT_ARGUMENT_RELOAD = "RELOAD";

    /*
     **************************************
     * Intent : URL
     **************************************
     */
    private String m_strUrl = null;

    /*
     **************************
     * Web View (Custom)
     **************************
     */
    private CustomWebView m_objWebView = null;

    /*
     **************************
     * Progress Bar (Iniside the Web View)
     **************************
     */
    private ProgressBar m_objProgress = null;
    /**
     * The loading-spinner container is shown in initComponents. It is set GONE when a page
     * finishes, or earlier by the delayed device check.
     */
    private RelativeLayout m_objProgressbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before reConnectedWidget, because initComponents looks up views
        // in it by id.
        setContentView(R.layout.webview_with_non_titlebar);
        /*
         ******************************************
         * 1. FACEBOOK SHARE 로직을 위해 추가.
         ******************************************
         */
        FacebookSdk.sdkInitialize(this);

        /*
         ******************************************
         * 2. CREATE WIDGET
         ******************************************
         */
        reConnectedWidget();
    }


    /**
     * finish() only asks for the activity to close, so the checks below still run during this call
     * even when m_bSelfFinish is true.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if ( MainApplicationClass.m_bSelfFinish == true )
        {
            finish() ;
        }
        /*
         ****************************************
         * 1. 네트워크 체크
         ****************************************
         */
        if ( CommFunc.tellNetConnected ( MainApplicationClass.m_clsAppCommon ) == false ) return ;

        /*
         ****************************************
         * 2. 리로드 여부 체크
         ****************************************
         */
        if ( m_bReloadFlag == true && m_bJavaScriptCalled == false )
        {
            // The reload runs only when the RELOAD extra was the yes value and no JavaScript call
            // has been flagged, and only after a 500 ms pause on the calling thread. When the
            // network is down, the early return skips both the reload and the flag reset below.
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {

            }
            m_objWebView.reload();
        }


        /*
         ****************************************
         * 3. 자바스크립트 콜로
         ****************************************
         */
        if ( m_bJavaScriptCalled == true )
        {
            // A set JavaScript-call flag skips exactly one reload. For example, with the flag true
            // this resume does not reload and clears the flag, so the next resume reloads.
            m_bJavaScriptCalled = false ;
        }
    }

    /*
     ****************************************
     * CALL : finish
     ****************************************
     */
    public void finish ( )
    {
        // When this flag is set, the view switches to the local blank page before the activity
        // closes.
        if ( m_bLoadBlankWhenFinish == true )
        {
            m_objWebView.loadUrl(UserSchema.DEF_ASSERT_URL_BLANK);
        }
        super.finish();
    }


    /*
     ****************************************
     * CALL : FINISH WITH JAVASCRIPT RESULT
     ****************************************
     */
    public void    finish ( String strJavascriptCall  )
    {
        /*
         ****************************************
         * 1. SET RESULT javaScript Call ( Result 에 끼워 넣기))
         ****************************************
         */
        Intent	intentResult = new Intent () ;
        // A non-null string is returned under "JS". The result is RESULT_OK only for a non-empty
        // string: "" returns RESULT_CANCELED with an empty "JS" extra, and null returns
        // RESULT_CANCELED with no extra.
        if ( strJavascriptCall != null )
        {
            intentResult.putExtra("JS",	strJavascriptCall ) ;
        }



        if ( TextUtils.isEmpty(strJavascriptCall) == false )
        {
            setResult(RESULT_OK, intentResult);
        }else{
            setResult(RESULT_CANCELED, intentResult);
        }


        /*
         ****************************************
         * 2. 자기 자신 종료
         ****************************************
         */
        finish() ;
    }

    /**
     * Clears the duplicate-click guard so that buttons respond again once a child activity
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         *********************************
         * 버튼 클릭 허용
         *********************************
         */
        m_bBtnDuplicationClickDenyFlag = false;
    }



    /*
     *********************************************
     * INIITALIZE COMPONENTS
     *********************************************
     */

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void	initComponents ()
    {
        /*
         ************************************
         * 1. VARIALBE INITIALIZE
         ************************************
         */
        m_objProgress = (ProgressBar) findViewById(R.id.progresstype1);
        m_objProgress.setVisibility(View.VISIBLE);
        m_objProgressbar = (RelativeLayout) findViewById(R.id.ll_progressCircle);
        m_objProgressbar.setVisibility(View.VISIBLE);
        // After 2.5 seconds, the container is hidden only if it is still visible, the model is
        // SHV-E160K and CommFunc.chkSafetyOsVersion("2.4.0") is false. Otherwise it stays until
        // onPageFinished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (m_objProgressbar.getVisibility() == View.VISIBLE && DeviceInfoHelper.getModel().equals("SHV-E160K") && !CommFunc.chkSafetyOsVersion( "2.4.0" ))
                {
                    // SHV-E160K 기기에서 로딩 프로그래시바가 계속 보여지는 현상때문에 숨긴다.
                    m_objProgressbar.setVisibility( View.GONE );
                }
            }
        }, 2500);

        /*
         ************************************
         * 2. Custom Web View를 생성한다.
         ************************************
         */
        m_objWebView = (CustomWebView) findViewById(R.id.wb_clientView);
        m_objWebView.getSettings().setJavaScriptEnabled(true);
        m_objWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_objWebView.clearCache( false );
        // clearCache(false) empties only the in-memory cache. Clearing history before the first
        // load leaves nothing to go back to.
        m_objWebView.clearHistory( );
        // Building the client reconfigures this view. It resets the cache mode to LOAD_DEFAULT,
        // overriding the line above, registers the JavaScript bridge and installs the chrome
        // client.
        WebViewClient clWebViewClient = new WebViewClient(this, m_objWebView);
        m_objWebView.setWebViewClient(clWebViewClient);
        // Replaces the user agent the client constructor built from the default string, so these
        // pages send UserSchema.USER_AGENT followed by the common parameters.
        m_objWebView.getSettings().setUserAgentString( UserSchema.USER_AGENT + DeviceInfoHelper.getCommParameter() );
        // The client is installed before the first load, so that load also hides the progress
        // views and gets the error handling.
        m_objWebView.loadUrl(m_strUrl);
        m_objWebView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // On touch down or up the view asks for focus if it lacks it. Returning false
                // leaves the touch itself to the WebView's normal handling.
                switch (event.getAction())
                {
                    case    MotionEvent.ACTION_DOWN:
                    case    MotionEvent.ACTION_UP:
                        if (!v.hasFocus())
                        {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });




    }

    /*
     *********************************************
     * 재접속시 자기 자신을 다시 Intializing
     *********************************************
     */
    public void reConnectedWidget ()
    {
        /*
         ****************************************
         * 0.0 현재 Context 를 지정한다.
         ****************************************
         */
        m_Context = this;

        /*
         ****************************************
         * 0.3 Java Script Call 경과를 초기화.
         ****************************************
         */
        m_bJavaScriptCalled = false;

        /*
         ****************************************
         * 0.5. 넘어온 Data를 Parsing
         ****************************************
         */

        m_strUrl =  getIntent().getStringExtra(ConstantDefine.INTENT_ARGUMENT_SEND_URL);
        // A missing or empty URL extra loads the local blank page instead.
        if (TextUtils.isEmpty(m_strUrl))
        {
            m_strUrl = UserSchema.DEF_ASSERT_URL_BLANK;
        }



        /*
         ****************************************
         * 1. 화면 Components 초기화
         ****************************************
         */
        initComponents();


        /***************************************************
         * 2. Intent para : Reload (재로드 여부)
         ***************************************************/
        String strHTMLRefresh = getIntent().getStringExtra( ConstantDefine.INTENT_ARGUMENT_RELOAD );
        // The reload flag is true only when the RELOAD extra equals ConstantDefine.DEF_YES; a
        // missing, empty or other value leaves it false.
        if ( TextUtils.isEmpty(strHTMLRefresh) == true )
        {
            m_bReloadFlag = false;
        }
        else
        {
            if (strHTMLRefresh.equals( ConstantDefine.DEF_YES ) == true)
            {
                m_bReloadFlag = true;
            }
            else
            {
                m_bReloadFlag = false;
            }
        }



        /*
         *********************************
         * 3. 다음 Activity 이동 URL 초기화
         *********************************
         */
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // After 1.5 seconds this clears the static next-activity URL, a field shared by
                // every client instance.
                CustomWebClientInterface.m_strUrlMoveNextActivity = "" ;
            }
        }, 1500);


    }



    /*-------------------------------------------------------------------------------------------------------------*
     * Custom Web Client View
     *-------------------------------------------------------------------------------------------------------------*/
    private class WebViewClient extends CustomWebClientInterface
    {
        /*
         * Constructor
         */
        WebViewClient(Activity_Base activity, WebView view)
        {
            // The base constructor does all the view setup and registers the bridge with this
            // activity.
            super(activity, view);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
            // do/while(false) lets the break skip the super call when the network is down.
            do
            {
                /*
                 ****************************************
                 * 네트웍 상태확인
                 ****************************************
                 */
                if (CommFunc.tellNetConnected( MainApplicationClass.m_clsAppCommon ) == false) break;

                super.onLoadResource(view, url);
            }
            while (false);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // super syncs cookies before the progress views are hidden.
            super.onPageFinished(view, url);

                /*
                 ********************************
                 * 로딩중 화면 / 프로그래시바 Disable
                 ********************************
                 */
            m_objProgress.setVisibility(View.INVISIBLE);
            m_objProgressbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Base handling runs first: it may load the refresh page and show its own dialog, or
            // return early for a repeated URL. That early return ends only the super call, so the
            // load and dialog below still happen every time.
            super.onReceivedError(view, errorCode, description, failingUrl);


            /*
             *************************************************
             * 1. NETWORK 연결상태 확인
             *************************************************
             */
            String strMessage = "",		strLoadFile = "" ;
            if (CommFunc.tellNetConnected(MainApplicationClass.m_clsAppCommon))
            {
                /*
                 ********************************
                 * 1.1 NETWORK CONNECTED.
                 ********************************
                 */
                strMessage = getResources().getString(R.string.MSG_LOADING_FAIL);
                strLoadFile = UserSchema.DEF_ASSERT_URL_REFRESH ;
            }
            else
            {
                /*
                 ********************************
                 * 1.2 네트워크 연결정지
                 ********************************
                 */
                strMessage = getResources().getString(R.string.MSG_LOADING_FAIL_NO_NETWORK);
                strLoadFile = UserSchema.DEF_ASSERT_URL_BLANK;
            }
            // Loads the local refresh page when online or the blank page when offline, whatever
            // super loaded just before.
            view.loadUrl(strLoadFile);

            /*
             *************************************************
             * 나. AlertDialog.Builder를 생성한다.
             *************************************************
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
            builder.setTitle(R.string.app_name);
            builder.setMessage(strMessage);
            // The dialog cannot be cancelled, so it closes only through its confirm button.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.MSG_CONFIRM), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
    }
}
