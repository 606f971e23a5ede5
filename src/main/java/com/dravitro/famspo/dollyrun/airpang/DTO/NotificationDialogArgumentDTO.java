package com.dravitro.famspo.dollyrun.airpang.DTO;

import java.io.Serializable;

/**
 * Plain holder for the arguments of one notification dialog. Every field is a String that starts
 * as "" rather than null, so readers can test for empty without a null check.
 */
public class NotificationDialogArgumentDTO implements Serializable
{

    //알림창의 ID
        public String		m_strNotificationID = "";
    //알림창의 제목
        public String		m_strNotificationTitle = "";
    //알림창의 메세지
        public String		m_strNotificationMessage = "";
    // 이 알림창을 다시 보지 않음 버튼을 사용할지 설정. 사용하면 알림창에 '다시 보지 않음' 버튼이 나왔다가 "Y" 설정시 사용자가 누르면 다시 안보임.
        public String		m_strDoNotShowAgainDispFlag = "";
    //닫기를 눌렀을때 다시 안보임 처리할지 설정
        public String		m_strCloseButtonFlag = "";
    //링크를 바로가기로 할지/버튼으로 할지 설정. "none", "link", "btn" 중 하나의 값을 가짐.
        public String		m_strLinkButtonFlag = "";
    //link 연결방식이 기능실행일 경우 기능연결방식
        public String		m_strLinkFunction = "";
    //link 연결방식이 WebView일 경우 타이틀
        public String		m_strLinkWebviewTitle = "";
    //링크 연결방식이 appMarket일 경우 연동 마켓
        public String		m_strLinkAppMarketUrl = "";
    //링크하는 URL
        public String		m_strWebPageLinkUrl = "";
    //Webview 에 post 값을 보내는 경우 사용
        public String		m_strPost = "";
    //왼쪽 버튼 종류
        public String		m_strLeftBtnType = "";
    //좌 버튼 스크립트
        public String		m_strJsOfLeftBtn = "";
    //우 버튼 종류
        public String		m_strRightBtnType = "";
    //우 버튼 스크립트
        public String		m_strJsOfRightBtn = "";
    //Webview가 임시로 이동했다가 돌아올 때 reload 할것인가 설정.
        public String		m_strReloadOnResume = "";
    //reload 후 Webview 에 전달할 JS
        public String		m_strJsOnResume = "";
    //타이틀바 타입
        public String		m_strTypeOfTitlebar = "";
    //Webview에서 Flipping Close 스크립트 사용여부
        public String		m_strFlippingClose = "";
    //디폴트 파라미터 전송여부
        public String		m_strAddDefaultArgument = "";

    /**
     * Returns a new object with every field copied one by one. The Strings are immutable, so
     * sharing them is enough. A field added to the class must also be added here, or copies will
     * silently carry "".
     */
    public NotificationDialogArgumentDTO CopyObject()
    {
        NotificationDialogArgumentDTO argumentOfDialog = new NotificationDialogArgumentDTO();

        argumentOfDialog.m_strNotificationID = m_strNotificationID;
        argumentOfDialog.m_strNotificationTitle = m_strNotificationTitle;
        argumentOfDialog.m_strNotificationMessage = m_strNotificationMessage;
        argumentOfDialog.m_strDoNotShowAgainDispFlag = m_strDoNotShowAgainDispFlag;
        argumentOfDialog.m_strCloseButtonFlag = m_strCloseButtonFlag;
        argumentOfDialog.m_strLinkButtonFlag= m_strLinkButtonFlag;
        argumentOfDialog.m_strLinkFunction= m_strLinkFunction;
        argumentOfDialog.m_strLinkWebviewTitle= m_strLinkWebviewTitle;
        argumentOfDialog.m_strLinkAppMarketUrl= m_strLinkAppMarketUrl;
        argumentOfDialog.m_strWebPageLinkUrl= m_strWebPageLinkUrl;
        argumentOfDialog.m_strPost= m_strPost;
        argumentOfDialog.m_strLeftBtnType= m_strLeftBtnType;
        argumentOfDialog.m_strJsOfLeftBtn= m_strJsOfLeftBtn;
        argumentOfDialog.m_strRightBtnType= m_strRightBtnType;
        argumentOfDialog.m_strJsOfRightBtn= m_strJsOfRightBtn;
        argumentOfDialog.m_strReloadOnResume= m_strReloadOnResume;
        argumentOfDialog.m_strJsOnResume= m_strJsOnResume;
        argumentOfDialog.m_strTypeOfTitlebar= m_strTypeOfTitlebar;
        argumentOfDialog.m_strFlippingClose= m_strFlippingClose;
        argumentOfDialog.m_strAddDefaultArgument= m_strAddDefaultArgument;

        return argumentOfDialog;
    }
}
