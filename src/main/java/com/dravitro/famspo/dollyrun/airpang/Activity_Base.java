/*
 * Base activity for the app's screens: on creation it tints the status bar on Lollipop and later,
 * and it holds click-guard flags and a context field for subclasses. It also drives a loading
 * animation through startAnimLoading and stopAnimLoading. Its MessageHandler turns posted codes
 * into a network-failure toast or an app-finish confirmation, and subclasses swap in their own
 * handler that calls super.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;

public class Activity_Base extends FragmentActivity implements View.OnClickListener{
    public Context m_Context = null;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity and
     * runs messages there, even when worker threads send them.
     */
    public MessageHandler m_handlerNetInterface = new MessageHandler();
    /**
     * A subclass's click handler sets this while an action runs, and later clicks are ignored
     * until something resets it to false.
     */
    public boolean m_bDoubleClickDefenseFlag = false;
    public boolean m_bReloadFlag = false;
    public boolean m_bJavaScriptCalled = false;
    public boolean m_bLoadBlankWhenFinish = false;
    public boolean m_bBtnDuplicationClickDenyFlag = false; // 버튼 중복클릭제어를 위한 변수.
    public int m_nCurrentBtnId = 0;
    private AnimationDrawable m_AnimationDrawable = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarColorChange(this); // 롤리팝 이상 버전에서의 상태바 색을 변경해준다.
    }
    public void startAnimLoading(ImageView imageLoad) {
        // The view's background must be an AnimationDrawable or the cast throws. stopAnimLoading
        // needs this call first, because the field starts null.
        m_AnimationDrawable = (AnimationDrawable) imageLoad.getBackground();
        m_AnimationDrawable.start();
    }

    public void stopAnimLoading() { m_AnimationDrawable.stop(); }

    public void onClick(View v) { }

    /**
     *
     * the method to change color of status bar in higher over lollipop version
     */
    public void statusBarColorChange(Activity activity)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            String	statusbarcolor = "#2C3750";
            Color.parseColor(statusbarcolor);
            Window window = activity.getWindow();
            // Translucent status is cleared and system-bar backgrounds are enabled so that
            // setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.themeColor));
        }
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage(msg);
            switch( msg.what ) {
                // 네트워크 오류
                case ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE:
                    final String strServerErrorTemp = getString(R.string.str_alert_dialog_network_fail);
                    CommFunc.DisplayToast(strServerErrorTemp);
                    break;
                // 앱 종료 확인
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_APP_FINISH:
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.MSG_APP_FINISH, true, true);
                    break;
                default:
                    break;
            }
        }
    }
}
