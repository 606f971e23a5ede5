/*
 * Shows a server web page in a CustomWebView. The page path is chosen by the activity-name extra
 * and appended to UserSchema.getAppRootURL(). Record, CQ and rank show the bottom menu with their
 * own tab highlighted. Policy, user agreement, target setting and find-password hide the menu. Tab
 * clicks start the matching screen and finish this one, so tabs replace each other instead of
 * stacking. The inherited double-click flag also serves as a page-loading lock: the web client
 * sets it when a page starts and clears it when it finishes, and the loading image follows the
 * same two events.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;
import com.dravitro.famspo.dollyrun.airpang.View.CustomWebClientInterface;
import com.dravitro.famspo.dollyrun.airpang.View.CustomWebView;
import com.facebook.FacebookSdk;

public class Activity_Normal_Web_View extends Activity_Base {
    /*===============================
     * Member Variable
     *===============================*/
    private ImageView m_ivLoading = null;

    /**
     * Read from the intent in reConnectedWidget. onClick compares it with a tab's value to decide
     * whether that tab is already showing.
     */
    private String activityName;

    /*===============================
     * Life Cycle
     *===============================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_web_view);
        // The pages' ShareSns (facebook) needs the Facebook SDK, as in WebViewWithNonTitleBar.
        FacebookSdk.sdkInitialize(this);
        reConnectedWidget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /*===============================
     * Click Listener
     *===============================*/
    @Override
    public void onClick(View v) {
        // The flag is set both by clicks and by onPageStarted, so taps during a page load are
        // dropped.
        if (m_bDoubleClickDefenseFlag) {
            return;
        }
        m_bDoubleClickDefenseFlag = true;

        switch (v.getId()) {
            case R.id.btn_main_bottom_menu_record: {
                // Tapping the tab already shown only clears the flag and returns, skipping finish
                // so the current page stays.
                if (activityName.equals(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RECODE)) {
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RECODE);
                startActivity(intent);
                break;
            }
            case R.id.btn_main_bottom_menu_cq: {
                if (activityName.equals(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_CQ)) {
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_CQ);
                startActivity(intent);
                break;
            }
            case R.id.btn_main_bottom_menu_rank: {
                if (activityName.equals(ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RANK)) {
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RANK);
                startActivity(intent);
                break;
            }
            case R.id.btn_main_bottom_menu_my_info: {
                // The my-info tab opens the password step; this screen then closes at the shared
                // finish below.
                startActivity(new Intent(m_Context, Activity_My_Info_Step_First.class));
                break;
            }
            default:
                break;
        }
        // Every path that does not return early ends here. That includes the jump-rope button,
        // which has no case and so only closes this screen.
        finish();
        overridePendingTransition(0, 0);
    }


    /*===============================
     * 위젯 재배치 및 이벤트 재정의 부분
     *===============================*/
    private void reConnectedWidget() {
        // If the extra is missing or matches no case, baseUrl stays empty and the root URL alone
        // is loaded.
        String baseUrl = "";
        m_Context = this;

        //로딩 이미지
        m_ivLoading = findViewById(R.id.iv_loading_normal_web_view);
        startAnimLoading(m_ivLoading);

        //버튼 이벤트 재정의
        View view = findViewById(R.id.view_bottom_menu);
        // The tab buttons are looked up inside the bottom-menu view, which is also the view hidden
        // for the standalone pages.
        ImageButton btnJump = view.findViewById(R.id.btn_main_bottom_menu_jump_rope);
        ImageButton btnRecord = view.findViewById(R.id.btn_main_bottom_menu_record);
        ImageButton btnCQ = view.findViewById(R.id.btn_main_bottom_menu_cq);
        ImageButton btnRanking = view.findViewById(R.id.btn_main_bottom_menu_rank);
        ImageButton btnMyInfo = view.findViewById(R.id.btn_main_bottom_menu_my_info);

        btnJump.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnCQ.setOnClickListener(this);
        btnRanking.setOnClickListener(this);
        btnMyInfo.setOnClickListener(this);

        //Web View Component Init
        CustomWebView webView = findViewById(R.id.wv_normal_web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        // CustomWebClientInterface takes an Activity_Base, and m_Context was set to this activity
        // just above, so the cast holds.
        webView.setWebViewClient(new CustomWebClientInterface((Activity_Base)m_Context, webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Locks clicks for the length of every page load, including links followed inside
                // the page.
                m_bDoubleClickDefenseFlag = true;

                m_ivLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Loading finished: clicks are allowed again and the loading image is hidden.
                m_bDoubleClickDefenseFlag = false;
                m_ivLoading.setVisibility(View.GONE);
            }
        });

        //넘어온 데이터 (엑티비티 이름에 따른 분기 처리)
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityName = bundle.getString(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME);
            if (!TextUtils.isEmpty(activityName)) {
                switch (activityName) {
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_CQ: {
                        view.setVisibility(View.VISIBLE);
                        // Marks the current tab with its selected drawable. Only the three tab
                        // pages do this.
                        btnCQ.setBackground(getResources().getDrawable(R.drawable.tabbar__btn_cqhistory_selected));
                        baseUrl = UserSchema.HttpUrl.DEF_URL_CQ;
                        // A fully transparent background lets the layout show behind the page.
                        // Policy, user agreement and target setting keep the default background.
                        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                    }
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RECODE: {
                        view.setVisibility(View.VISIBLE);
                        btnRecord.setBackground(getResources().getDrawable(R.drawable.tabbar__btn_history_selected));
                        baseUrl = UserSchema.HttpUrl.DEF_URL_RECORD;
                        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                    }
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RANK: {
                        view.setVisibility(View.VISIBLE);
                        btnRanking.setBackground(getResources().getDrawable(R.drawable.tabbar__btn_ranking_selected));
                        baseUrl = UserSchema.HttpUrl.DEF_URL_RANK;
                        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                    }
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_POLICY: {
                        // Standalone pages hide the bottom menu, so no tab can be clicked there.
                        view.setVisibility(View.GONE);
                        baseUrl = UserSchema.HttpUrl.DEF_URL_POLICY;
                        break;
                    }
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_USER_AGREEMENT: {
                        view.setVisibility(View.GONE);
                        baseUrl = UserSchema.HttpUrl.DEF_URL_USER_AGREEMENT;
                        break;
                    }
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_TARGET_SETTING: {
                        view.setVisibility(View.GONE);
                        baseUrl = UserSchema.HttpUrl.DEF_URL_TARGET_SETTING;
                        break;
                    }
                    case ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_FIND_PWD: {
                        view.setVisibility(View.GONE);
                        baseUrl = UserSchema.HttpUrl.DEF_URL_FIND_PWD;
                        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Loaded even when no extras were passed, in which case only the root URL is requested.
        webView.loadUrl(UserSchema.getAppRootURL() + baseUrl);
    }
}
