package com.dravitro.famspo.dollyrun.airpang.CommonClass;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.AudioServiceInterface;

import java.util.ArrayList;

public class MainApplicationClass extends Application {

    //일단 전역 변수로 정의
    public static MainApplicationClass m_clsAppCommon = null; // application 전반 후 소멸 될 수 있는 고용량 객체를 사용시에는 절대 넣지 마시오.
    public static ArrayList<Activity> m_alActivityStack = new ArrayList<>(); //액티비티 히스토리 관리용(모두 삭제처리 발생 시 사용)
    public static Toast m_objToast; //Toast message 출력용
    public static boolean m_bSelfFinish = false; //이 플래그가 true 일경우에는 Broadcasting Receiver에서 connectivity에 대한 처리를 하지 않는다.


    private String m_strFailedURL = "";

    public String getFailedURL() {
        return m_strFailedURL;
    }
    public void setFailedURL(String failedURL) { m_strFailedURL = failedURL; }

    @Override
    public void onCreate() {
        super.onCreate();
        m_clsAppCommon = this;
        m_objToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }


    /**
     * Finishes activities from the most recently added back to the first, then empties the list so
     * finished activities are not held.
     */
    public static void FinishHistoryActivity() {
        int iIndex;

        if (m_alActivityStack == null) return;

        // Counts down before the get call, so indices run size-1 down to 0.
        for (iIndex = m_alActivityStack.size(); iIndex > 0; ) {
            iIndex--;
            m_alActivityStack.get(iIndex).finish();
        }

        m_alActivityStack.clear();
    }

    private AudioServiceInterface mMusicServiceInterface;
    public AudioServiceInterface getServiceInterface() {
        return mMusicServiceInterface;
    }
    public void setServiceInterface(AudioServiceInterface aSrc) {
        mMusicServiceInterface = aSrc;
    }
}
