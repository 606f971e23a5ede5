/*
 * Connects a WebView to the activity that hosts it. The constructor sets up the view's settings
 * and user agent. It registers a JavaScript bridge object under
 * UserSchema.DEF_WEB_BRIDGE_NAME_NOTICE and installs a chrome client that turns page alert and
 * confirm calls into native dialogs. Page scripts call the bridge with a JSON string. Each bridge
 * method parses it and then opens another full-screen WebViewWithNonTitleBar, redirects or reloads
 * this view, closes the activity, shows a dialog or shares a link. Page-load callbacks sync
 * cookies when a page finishes; on a load error they check the failed URL kept on the application
 * object to choose between an error dialog with a local refresh page and a blank page.
 */
package com.dravitro.famspo.dollyrun.airpang.View;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravitro.famspo.dollyrun.airpang.Activity_Base;
import com.dravitro.famspo.dollyrun.airpang.Activity_Login;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;
import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;
import com.dravitro.famspo.dollyrun.airpang.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;

import org.json.JSONException;
import org.json.JSONObject;

//CustomWebView Client class
@SuppressLint("SetJavaScriptEnabled")
public class CustomWebClientInterface extends WebViewClient
{
    //linked WebView
    private WebView m_objLinkedWebView = null;

    //LinkedActivity
    private Activity_Base m_objLinkedActivity = null ;

    //ApplicationCLass
    private MainApplicationClass m_clsGlobal = null;

    //각 페이지가 Next Activity를 보유할 경우 (보유 사용 할 경우)
    static String  m_strUrlMoveNextActivity = "" ;




    /*
     ***********************************
     * [ ARGUMENT FOR FORWARDING] *
     ***********************************
     */
    private class JavascriptEventInterface
    {
        //Context 서비스
        Context m_Context = null ;

        //ByPass Function
        JavascriptEventInterface(Context context)
        {
            // The stored context is the application context handed in by the outer constructor. It
            // is only used as the package context of the Intent in MoveToNextFullFrame; the
            // activity is started through the linked activity.
            m_Context = context ;
        }


        /*
         *****************************************
         * [Javascript: MoveToNextFullFrame() 호출하면서 호출
         * : WebView 를 하나더 띄운다.
         *****************************************
         */
        @JavascriptInterface
        public void MoveToNextFullFrame ( String strHTMLUrl )
        {
            // A null argument is ignored. Any other value must be JSON object text holding an
            // html_url string, for example {"html_url":"next.html"}.
            if ( strHTMLUrl != null )
            {
                try
                {
                    /*
                     *****************************************
                     * 1. Json으로 파싱하다.
                     *****************************************
                     */
                    JSONObject    jsonForward = new JSONObject( strHTMLUrl ) ;

                    /*
                     *****************************************
                     * 2. Html_Url 을 확인
                     *****************************************
                     */
                    String        strUrl = jsonForward.getString("html_url") ;
                    // getString throws JSONException when html_url is missing, which lands in the
                    // catch below. An empty value opens nothing.
                    if ( !TextUtils.isEmpty(strUrl) )
                    {
                        /*
                         *****************************************
                         * 3. 넘겨보자.
                         *****************************************
                         */
                        Intent        intentForwardPage =  new Intent ( m_Context, WebViewWithNonTitleBar.class ) ;
                        // WebViewWithNonTitleBar reads this extra in reConnectedWidget and loads
                        // its local blank page when the extra is empty.
                        intentForwardPage.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_URL, strUrl);
                        // Starting from the linked activity rather than the stored application
                        // context keeps the new screen in the current task without extra Intent
                        // flags.
                        m_objLinkedActivity.startActivity(intentForwardPage);
                    }
                }
                catch (JSONException e)
                {
                    // Bad JSON or a missing key is only logged, so the page gets no sign that
                    // navigation did not happen.
                    e.printStackTrace();
                }
            }
        }




        /*
         *****************************************
         * [Javascript: MoveToCurrentFullFrame() ] 호출
         * : 현재 페이지에 대해서 이동한다.
         *****************************************
         */
        @JavascriptInterface
        public void MoveToCurrentFullFrame ( String strHTMLUrl )
        {
            // Takes the same input as MoveToNextFullFrame, but loads the URL into this same
            // WebView instead of opening a new screen.
            if ( strHTMLUrl != null )
            {
                try
                {
                    /*
                     *****************************************
                     * 1. Json으로 파싱하다.
                     *****************************************
                     */
                    JSONObject    jsonForward = new JSONObject( strHTMLUrl) ;
                    /*
                     *****************************************
                     * 2. Html_Url 을 확인
                     *****************************************
                     */
                    final String        strUrl = jsonForward.getString("html_url") ;
                    // strUrl is final so that the posted Runnable can capture it.
                    if ( !TextUtils.isEmpty(strUrl) )
                    {
                        /*
                         *****************************************
                         * 3. 현재 위치로..
                         *****************************************
                         */

                        m_objLinkedWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Bridge methods run off the UI thread, while WebView methods must
                                // run on it, so loadUrl is posted to the view's own message queue.
                                m_objLinkedWebView.loadUrl(strUrl);
                            }
                        });

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /*
         *****************************************
         * [Javascript: RefreshCurrentFrame() 호출하면서 호출
         * : 현재 페이지를 다시 로드한다.
         *****************************************
         */
        @JavascriptInterface
        public void RefreshCurrentFrame ( String strHTMLUrl )
        {
            // The argument is ignored. The reload is posted to the UI thread for the same reason
            // as in MoveToCurrentFullFrame.
            m_objLinkedWebView.post(new Runnable() {
                @Override
                public void run() {
                    m_objLinkedWebView.reload();
                }
            });
        }


        /*
         *****************************************
         * [Javascript: CloseWebView() 호출하면서 호출
         * : 현재 Activity에 대해서 종료
         *****************************************
         */
        @JavascriptInterface
        public void CloseWebView (String  strHTMLUrl )
        {
            // The argument is ignored. When the host is a WebViewWithNonTitleBar, this goes
            // through that class's overridden finish().
            m_objLinkedActivity.finish();
        }


        /*
         *****************************************
         * [Javascript: InitializeAccountInfo(  ) 호출
         * : 어디서든 로그인 할 경우 로그인 해야 한다.
         *****************************************
         */
        @JavascriptInterface
        public void InitializeAccountInfo(final String strHTMLUrl)
        {
            // Expects JSON with optional title and msg. An empty title falls back to the app name,
            // and an empty message falls back to R.string.MSG_OTHER_DEVICE_LOGIN.
            try {
                JSONObject logoutJSInfo = new JSONObject(strHTMLUrl);
                String strTitle = CommFunc.getStringFromJSON(logoutJSInfo,"title");
                if (TextUtils.isEmpty(strTitle)) strTitle = m_objLinkedActivity.getResources().getString(R.string.app_name);
                String strMessage =CommFunc.getStringFromJSON(logoutJSInfo,"msg");
                if (TextUtils.isEmpty(strMessage)) strMessage = m_objLinkedActivity.getString(R.string.MSG_OTHER_DEVICE_LOGIN);

                /*
                 ********************************************
                 * CALL : CUSTMOM DIALOG
                 ********************************************
                 */
                final CustomAlertDialog.Builder objConfirmDlg = new CustomAlertDialog.Builder(m_objLinkedActivity);

                /*
                 ********************************************
                 * CALL : SET MESSAGE
                 ********************************************
                 */
                objConfirmDlg.setTitle(strTitle);
                objConfirmDlg.setMessage(strMessage);
                // Because the dialog cannot be cancelled, the confirm button is the only way to
                // close it, and that button always leads to the login screen.
                objConfirmDlg.setCancelable(false);   //  FALSE 면 백버튼 무의미.
                /*
                 ********************************************
                 * CALL : SET OK BUTTON
                 ********************************************
                 */
                objConfirmDlg.useConfirmButton(true);
                objConfirmDlg.setConfirmButton( new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        /********************************************
                         * CALL : DIALOG CLOSE
                         ********************************************/
                        dialog.dismiss();

                        // The login screen is started first. Then FinishHistoryActivity runs and
                        // the linked activity finishes, so the user ends up on login with this
                        // screen closed.
                        Intent	intentForwardPage =  new Intent ( m_objLinkedActivity, Activity_Login.class) ;
                        m_objLinkedActivity.startActivity(intentForwardPage);
                        MainApplicationClass.FinishHistoryActivity() ;
                        m_objLinkedActivity.finish();
                    }
                });
                // Bridge calls come on the WebView's own thread; the dialog is made and shown on
                // the UI thread.
                m_objLinkedActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objConfirmDlg.create().show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a modal dialog using the JSON title and msg exactly as given, with no fallbacks.
         * Its confirm button only dismisses it.
         */
        @JavascriptInterface
        public void MessageBox(final String strHTMLUrl)
        {
            try {
                JSONObject objBoxInfo = new JSONObject(strHTMLUrl);
                String strTitle = CommFunc.getStringFromJSON(objBoxInfo, "title");
                String strMessage = CommFunc.getStringFromJSON(objBoxInfo, "msg");

                /*
                 ********************************************
                 * CALL : CUSTMOM DIALOG
                 ********************************************
                 */
                final CustomAlertDialog.Builder objConfirmDlg = new CustomAlertDialog.Builder(m_objLinkedActivity);

                /*
                 ********************************************
                 * CALL : SET MESSAGE
                 ********************************************
                 */
                objConfirmDlg.setTitle(strTitle);
                objConfirmDlg.setMessage(strMessage);


                objConfirmDlg.useConfirmButton(true);
                objConfirmDlg.setConfirmButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /********************************************
                         * CALL : DIALOG CLOSE
                         ********************************************/
                        dialog.dismiss();
                    }
                });

                objConfirmDlg.setCancelable(false);   //  FALSE 면 백버튼 무의미.

                // Dialogs must be built and shown on the UI thread, not the bridge thread that
                // delivers this call.
                m_objLinkedActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objConfirmDlg.create().show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }





        /**
         * Expects JSON with a type of "facebook" or "kakaotalk" and a msg. Both share the same app
         * link; any other type shares nothing.
         */
        @JavascriptInterface
        public void ShareSns(final String strInfo)
        {
            try
            {
                JSONObject snsData = null;
                if (!TextUtils.isEmpty(strInfo))
                {
                    snsData = new JSONObject(strInfo);
                }
                String strSendSnsType = snsData.getString("type");
                // getString throws when type or msg is absent, which ends in the JSONException
                // catch. An empty value returns without sharing.
                if (TextUtils.isEmpty(strSendSnsType)) return;

                String strSendSnsMsg = snsData.getString("msg");
                if (TextUtils.isEmpty(strSendSnsMsg)) return;

                // The link is the text_record_dollyrun_uri resource followed directly by the app's
                // package name. The resource string must therefore end where the package name
                // belongs.
                Uri uriRecordDollyrun = Uri.parse(m_objLinkedActivity.getString(R.string.text_record_dollyrun_uri)+m_objLinkedActivity.getPackageName());


                // A String switch compares with equals, so the type is case-sensitive; "Facebook"
                // matches no case and shares nothing.
                switch (strSendSnsType) {
                    case "facebook":
                        // Shows Facebook's share dialog with the link as content and the message
                        // as a quote. WebViewWithNonTitleBar initializes FacebookSdk in onCreate
                        // before any page can call this.
                        ShareDialog shareDialog = new ShareDialog(m_objLinkedActivity);
                        ShareLinkContent shareLinkContent =
                                new ShareLinkContent.Builder()
                                        .setContentUrl(uriRecordDollyrun)
                                        .setQuote(strSendSnsMsg)
                                        .build();

                        shareDialog.show(shareLinkContent);

                        break;
                    case "kakaotalk":

                        try {
                            // Builds a KakaoTalk message with the text and a web link button
                            // labelled R.string.APP_DOWNLOAD that points at the same link. A
                            // KakaoParameterException is only logged.
                            final KakaoLink kakaoLink = KakaoLink.getKakaoLink(m_objLinkedActivity);
                            final KakaoTalkLinkMessageBuilder kakaoBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
                            kakaoBuilder.addText(strSendSnsMsg);
                            kakaoBuilder.addWebLink(m_objLinkedActivity.getString(R.string.APP_DOWNLOAD), uriRecordDollyrun.toString());

                            kakaoLink.sendMessage ( kakaoBuilder, m_objLinkedActivity );

                        } catch (KakaoParameterException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /*
     ***************************************
     ******* 2.기본 생성자 동작
     *****************************************
     */
    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    protected CustomWebClientInterface (Activity_Base objActivity, WebView objWbView)
    {
        /*
         *****************************************
         * 1. Activity Linking
         *****************************************
         */
        m_objLinkedActivity = objActivity ;
        /*
         *****************************************
         * 2. WebView Linking
         *****************************************
         */
        m_objLinkedWebView = objWbView ;
        /*
         *****************************************
         * 3. Application Linking
         *****************************************
         */
        m_clsGlobal = (MainApplicationClass)m_objLinkedActivity.getApplicationContext() ;
        // createInstance has to run before CookieSyncManager.getInstance() in onPageFinished,
        // which throws IllegalStateException otherwise.
        CookieSyncManager.createInstance(m_clsGlobal);


        /*
         *****************************************
         * 4. WEBVIEW SETTING
         *****************************************
         */
        WebSettings webSettings = m_objLinkedWebView.getSettings();
        // With zoom off, overview mode and a wide viewport, pages are laid out to their viewport
        // width and shown fitted to the screen.
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // JavaScript must be on for the bridge and for the page's alert and confirm calls that the
        // chrome client handles.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // WebViewWithNonTitleBar sets LOAD_NO_CACHE before building this client, so the
        // LOAD_DEFAULT set here is the cache mode that stays in effect.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        /*
         *****************************************
         * SET USER AGENT
         *****************************************
         */
        webSettings.setUserAgentString ( webSettings.getUserAgentString() + DeviceInfoHelper.getCommParameter() ) ;


        /*
         *****************************************
         * 5. WEBVIEW CLIENT SETTING
         *****************************************
         */
        m_objLinkedWebView.addJavascriptInterface(new JavascriptEventInterface(m_objLinkedActivity.getApplicationContext()), UserSchema.DEF_WEB_BRIDGE_NAME_NOTICE) ;


        /*
         ***************************************
         * Chrome Client
         ***************************************
         */
        m_objLinkedWebView.setWebChromeClient(new WebChromeClient()
        {
            // Returning true tells the WebView that the alert is handled natively. The page's
            // script then waits until the JsResult is confirmed or cancelled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                new AlertDialog.Builder(m_objLinkedActivity)
                        .setTitle(m_clsGlobal.getResources().getString(R.string.app_name))
                        .setMessage(message)
                        .setPositiveButton(R.string.MSG_CONFIRM,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        // Back or a touch outside must still let the page's script go on.
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })

                        .create()
                        .show();

                // Returning true suppresses the WebView's default alert dialog.
                return true;
            }


            // The OK button makes the page's confirm() return true. Cancel, Back or a touch
            // outside make it return false, so every exit path settles the JsResult.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
            {
                new AlertDialog.Builder(m_objLinkedActivity)
                        .setTitle(m_clsGlobal.getResources().getString(R.string.app_name))
                        .setMessage(message)
                        .setPositiveButton(R.string.MSG_CONFIRM,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(R.string.MSG_CANCEL,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        }).create().show();

                return true;
            }

        });
    }


    /**
     * Runs after every page load. The sync call pushes cookies from memory to storage so they
     * survive a restart.
     */
    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        CookieSyncManager.getInstance().sync();
    }

    /**
     * The application object keeps one failed URL. The first failure stores it and goes on, and a
     * repeat failure of that same URL returns at once. A different URL goes on but leaves the
     * stored URL unchanged. Example: A fails and is shown; A fails again and returns; B fails and
     * is shown, with A still stored.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        if( m_clsGlobal.getFailedURL( ) == null )
        {
            m_clsGlobal.setFailedURL( failingUrl );
        }
        else if( failingUrl.equals( m_clsGlobal.getFailedURL( ) ) )
        {
            m_clsGlobal.setFailedURL( failingUrl );
            return;
        }

        super.onReceivedError(view, errorCode, description, failingUrl );

        // When the network is up, the error dialog is shown at most once and the local refresh
        // page is loaded. When it is down, only the local blank page is loaded.
        boolean isNetConnected = CommFunc.tellNetConnected( m_clsGlobal.m_clsAppCommon );
        if( isNetConnected == true )
        {
            // 오류 Alert는 확인(버튼)을 누를 때까지 한번만 표시되도록 한다.
            if( PreferenceReferenceDTO.getShownLoadFailError() == false )
            {
                // The flag is set before the dialog is shown, so later errors skip the dialog.
                // Only the confirm button below resets it.
                PreferenceReferenceDTO.setShownLoadFailError(true);
                String strErrorMsg = m_objLinkedActivity.getResources().getString(R.string.MSG_LOADING_FAIL);
                String strTitle = m_objLinkedActivity.getResources().getString(R.string.app_name);
                AlertDialog.Builder builder = new AlertDialog.Builder( m_objLinkedActivity );
                builder.setTitle( strTitle );
                builder.setMessage( strErrorMsg );
                builder.setPositiveButton( m_clsGlobal.getResources().getString( R.string.MSG_CONFIRM ), new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        PreferenceReferenceDTO.setShownLoadFailError(false);
                        dialog.dismiss();
                    }
                } );
                builder.create().show();
            }

            // The refresh page loads whether or not the dialog was shown this time.
            view.loadUrl(UserSchema.DEF_ASSERT_URL_REFRESH);
        }
        else
        {
            view.loadUrl(UserSchema.DEF_ASSERT_URL_BLANK);
        }
    }

    /**
     * The default implementation returns null, so every request goes to the network as usual.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
