/*
 * Login screen: it checks that email and password are filled, then sends a Retrofit login request
 * with the password hashed by SHA-256. On success it moves to Activity_Jump_Rope, carrying over
 * any NotificationDialogArgumentDTO it was launched with. Worker threads and Retrofit callbacks
 * report back through LoginMessageHandler by message code. The same handler chains a sample-music
 * copy result into an unzip step, whose result comes back as another message, and the auto-login
 * checkbox writes its state straight to preferences.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.AM_UnZipTask;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.AccountLoginRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;

import java.io.File;
import java.io.FileNotFoundException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Login extends Activity_Base implements CompoundButton.OnCheckedChangeListener {
    private EditText m_etEmail = null;
    private EditText m_etPwd = null;
    /**
     * Shown when a login starts and hidden on every failure path and just before leaving for the
     * main screen.
     */
    private ImageView m_ivLoading = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView, because it looks up views in the inflated layout.
        reConnectedWidget();
    }

    @Override
    public void onBackPressed() {
        // Back press does not close the screen directly; it asks for app-finish confirmation.
        CommFunc.DisplayConfirmDialogBox(m_Context, R.string.MSG_APP_FINISH, true, true);
    }

    @Override
    public void onClick(View view) {
        // The first click sets the guard, and any click after that returns at once. The guard is
        // reset by empty-field errors, failed or unsuccessful responses and onResume, so a pending
        // login request blocks all three buttons.
        if( m_bDoubleClickDefenseFlag) {
            return;
        } else {
            m_bDoubleClickDefenseFlag = true;
        }
        switch (view.getId()) {
// 회원가입 버튼 ----------------------------------------------------------------------------------------------
            case R.id.btn_register_login:
                startActivity(new Intent(Activity_Login.this, Activity_Register_Step_First.class));
                // Finishing removes login from the back stack, so back from registration does not
                // return here.
                finish();
                break;
// 로그인 버튼 ------------------------------------------------------------------------------------------------
            case R.id.btn_login_login:
                // login progress visible~
                m_ivLoading.setVisibility(View.VISIBLE);
                // Both fields are checked together first so that the combined message wins: with
                // email "" and password "", this dialog shows instead of the email-only one.
                if (TextUtils.isEmpty(m_etEmail.getText()) && TextUtils.isEmpty(m_etPwd.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_ID_AND_PWD);
                    // login progress invisible~
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (TextUtils.isEmpty(m_etEmail.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_ID);
                    // login progress invisible~
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (TextUtils.isEmpty(m_etPwd.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_PWD);
                    // login progress invisible~
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                // 로그인 하기
                RetrofitThread_AccountLogin objRetrofitThread_AccountLogin = new RetrofitThread_AccountLogin();
                // run only enqueues an asynchronous Retrofit call, so the thread ends quickly, and
                // as a daemon it never keeps the process alive.
                objRetrofitThread_AccountLogin.setDaemon(true);
                objRetrofitThread_AccountLogin.start();
                break;
// 아이디 비밀번호 찾기 버튼 -----------------------------------------------------------------------------------------------
            case R.id.btn_find_pwd_login:
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_FIND_PWD);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        // Returning from another activity clears the guard so the buttons respond again, and the
        // typed credentials are wiped.
        m_bDoubleClickDefenseFlag = false;
        if(!TextUtils.isEmpty(m_etEmail.getText())) m_etEmail.setText(null);
        if(!TextUtils.isEmpty(m_etPwd.getText())) m_etPwd.setText(null);
        super.onResume();
    }
    private void reConnectedWidget(){
        // The base class leaves m_Context null, so it is set here before any dialog, toast or
        // handler uses it.
        m_Context = this;
        // Replaced before any thread starts, so login and file-copy messages reach
        // LoginMessageHandler and its cases rather than only the base ones.
        m_handlerNetInterface = new LoginMessageHandler();
        m_ivLoading = findViewById(R.id.iv_loading_login);
        // The animation keeps running from here on, and showing or hiding the loading view is what
        // displays it.
        startAnimLoading(m_ivLoading);
        // A method to disappear Vertical scroll bar
        ScrollView scrollView_login = findViewById(R.id.scrollView_login);
        scrollView_login.setVerticalScrollBarEnabled(false);

        m_etEmail = findViewById(R.id.et_email_login);
        m_etPwd = findViewById(R.id.et_pwd_login);
        ImageButton btnRegisterLogin = findViewById(R.id.btn_register_login);
        ImageButton btnLoginLogin = findViewById(R.id.btn_login_login);
        ImageButton btnFindPwdLogin = findViewById(R.id.btn_find_pwd_login);
        // auto-login checkBox add listener
        CheckBox cbAutoLogin = findViewById(R.id.cb_auto_login);
        // auto-login check box listener to know on click event
        cbAutoLogin.setOnCheckedChangeListener(this);
        btnRegisterLogin.setOnClickListener(this);
        btnLoginLogin.setOnClickListener(this);
        btnFindPwdLogin.setOnClickListener(this);
    }
    // 로그인, 자동로그인 성공 시
    private void moveToMain(){
        Intent intent = new Intent(this, Activity_Jump_Rope.class);
        // When the activity was started with a NotificationDialogArgumentDTO extra, it is passed
        // on to the next screen; otherwise the new intent gets no extra.
        Bundle bendBundle = getIntent().getExtras();
        if( bendBundle != null ) {
            NotificationDialogArgumentDTO notificationDialogArgumentDTO = (NotificationDialogArgumentDTO) bendBundle.getSerializable(ConstantDefine.INTENT_ARGUMENT_SEND_DTO);
            if(notificationDialogArgumentDTO != null) {
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_DTO, notificationDialogArgumentDTO);
            }
        }
        m_ivLoading.setVisibility(View.GONE);
        startActivity(intent);
        finish();
    }
    // 음원 압축 풀기 인터페이스
    private class UnZipInterface implements AM_UnZipTask.CallbackEvent_UnZip {
        public void UnzipSampleMusicFile() {
            AM_UnZipTask unZipTask = new AM_UnZipTask();
            // The source is external storage root + sample folder + sample file, and the target is
            // root + sample folder, so the archive unpacks into the folder it sits in.
            StringBuffer sbFilePath = new StringBuffer("")
                                        .append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString())
                                        .append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER)
                                        .append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FILE);
            StringBuffer sbTargetPath = new StringBuffer("")
                                        .append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString())
                                        .append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER);
            // This object is passed as the callback, so onResult receives the unzip outcome.
            unZipTask.ExecUnZip(this, sbFilePath.toString(), sbTargetPath.toString());
        }
        @Override
        public void onResult(int nResultCode, String strMsg) {
            Message msg = Message.obtain();
            msg.obj = strMsg;
            // The result code becomes msg.what, so the handler acts only if the code matches one
            // of its own cases or the base ones.
            msg.what = nResultCode;
            // 음원 파일 압축풀기를 위해 핸들러 초기화 추가
            if( m_handlerNetInterface == null ) {
                // Recreated if null so the unzip result is not lost.
                m_handlerNetInterface = new LoginMessageHandler();
            }
            m_handlerNetInterface.sendMessage(msg);
        }
        @Override
        public void onProgressDisp(boolean bShow) {
            // 지금은 사용안함.
        }
    }
    private class ResourceFileCopyThread extends Thread {
        @Override
        public void run() {
            // The destination folder; createNewFile below throws if it does not exist, and the
            // catch then reports failure.
            StringBuffer sbSampleMusicPathBuffer = new StringBuffer("")
                                                    .append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString())
                                                    .append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER);
            Message msg = Message.obtain();
            msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_FILE_COPY;
            boolean bResult = false;
            StringBuffer sbSampleMusicFileNameAndExtensionBuffer = new StringBuffer(ConstantDefine.DEF_ASSERT_FOLDER_SAMPLE_MUSIC);
            try {
                File file = new File(sbSampleMusicPathBuffer.toString(), ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FILE);
                file.createNewFile();
                // Copies the bundled asset into the new file, and any exception from creating or
                // copying leaves bResult false.
                CommFunc.assertFileCopy(m_Context, sbSampleMusicFileNameAndExtensionBuffer.toString(), file);
                bResult = true;
            } catch (FileNotFoundException fne) {
                bResult = false;
                fne.printStackTrace();
            } catch (Exception e) {
                bResult = false;
                e.printStackTrace();
            }
            // Defaults to DEF_YES and switches to DEF_NO on failure; the handler starts unzipping
            // only when the value is not DEF_NO.
            msg.obj = ConstantDefine.DEF_YES;
            if( !bResult ) {
                msg.obj = ConstantDefine.DEF_NO;
            }
            // Sent from this worker thread and handled on the thread the handler is bound to.
            m_handlerNetInterface.sendMessage(msg);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
        // Stored on every toggle, whether or not a login later succeeds.
        PreferenceReferenceDTO.setAutoLogin(bChecked);
    }

    private class LoginMessageHandler extends Activity_Base.MessageHandler {
        String strTemp = null;
        Message objNextMsg = null;

        private LoginMessageHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // super runs first so the base codes (network failure, app finish) are still handled.
            super.handleMessage(msg);
            switch (msg.what) {
                // 로그인 성공 시
                case ConstantDefine.HANDLER_MSG_ACCOUNT_LOGIN:
                    // obj is the response body put there by the success path of the login
                    // callback.
                    final AccountLoginRepo accountLoginRepo = (AccountLoginRepo) msg.obj;
                    if (!TextUtils.isEmpty(accountLoginRepo.getActionSuccessMessage())) {
                        CommFunc.DisplayToast(accountLoginRepo.getActionSuccessMessage());
                    }
                    moveToMain();
                    break;
                // 샘플 음원 파일 복사 결과
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_FILE_COPY:
                    strTemp = (String) msg.obj;
                    if (strTemp.equals(ConstantDefine.DEF_NO)) {
                        // On failure the toast text is the DEF_NO value itself.
                        CommFunc.amToast(m_Context, strTemp, Toast.LENGTH_SHORT);
                    } else {
                        // 이럴 경우는 파일에 대한 복사가 성공한 것이니, 압축 풀기를 수행해야 한다.
                        UnZipInterface unZipInterface = new UnZipInterface();
                        // A successful copy triggers the unzip, and its outcome returns through
                        // UnZipInterface.onResult as a new message.
                        unZipInterface.UnzipSampleMusicFile();
                    }
                    break;
            }
        }
    }


    // 로그인 요청 Thread
    private class RetrofitThread_AccountLogin extends Thread {
        @Override
        public void run() {
            super.run();
            // The field text is read on this worker thread, and only the SHA-256 hash of the
            // password is sent.
            RetrofitClient.getRetrofitInstance().create(AccountLoginRepo.AccountLoginInterface.class)
                    .getAccountLogin("json", m_etEmail.getText().toString(), CommFunc.getSHA256String(m_etPwd.getText().toString()))
                    .enqueue(new Callback<AccountLoginRepo>() {
                        @Override
                        public void onResponse(@NonNull Call<AccountLoginRepo> call, @NonNull Response<AccountLoginRepo> response) {
                            AccountLoginRepo lifeBarApiRepo = response.body();
                            // A null body means nothing usable was parsed, so the screen is reset
                            // for another try.
                            if (lifeBarApiRepo == null) {
                                // login progress invisible~
                                final String strServerErrorTemp = getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2);
                                CommFunc.DisplayToast(strServerErrorTemp);
                                m_ivLoading.setVisibility(View.GONE);
                                m_bDoubleClickDefenseFlag = false;
                                return;
                            }
                            // Any result other than the success constant is a login failure, and
                            // the server's message is shown only if it is non-empty.
                            if (!lifeBarApiRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                                // login progress invisible~
                                if (!(TextUtils.isEmpty(lifeBarApiRepo.getActionFailureMessage()))) {
                                    CommFunc.DisplayToast(lifeBarApiRepo.getActionFailureMessage());
                                }
                                m_ivLoading.setVisibility(View.GONE);
                                m_bDoubleClickDefenseFlag = false;
                                return;
                            }
                            //여기까지 오면 로그인에 성공한 경우이다.
                            Message msg = Message.obtain();
                            // The parsed response travels in the message so the handler can show
                            // its success text before moveToMain.
                            msg.obj = lifeBarApiRepo;
                            msg.what = ConstantDefine.HANDLER_MSG_ACCOUNT_LOGIN;
                            m_handlerNetInterface.sendMessage(msg);
                        }
                        @Override
                        public void onFailure(@NonNull Call<AccountLoginRepo> call, @NonNull Throwable t) {
                            // login progress invisible~
                            m_ivLoading.setVisibility(View.GONE);
                            // The guard is reset here, and the base handler shows the
                            // network-failure toast for this code.
                            m_bDoubleClickDefenseFlag = false;
                            Message msg = Message.obtain();
                            msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                            m_handlerNetInterface.sendMessage(msg);
                        }
                    });
        }
    }
}
