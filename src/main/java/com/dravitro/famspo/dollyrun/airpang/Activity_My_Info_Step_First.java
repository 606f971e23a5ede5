/*
 * Shows a password prompt that the server must accept before the user's profile is fetched and
 * passed to Activity_My_Info_Step_Second. The screen also handles logout and bottom-menu
 * navigation. Each request follows the same path: a click starts a daemon thread, which enqueues a
 * Retrofit call. The callback posts the parsed body to m_handlerNetInterface, and
 * MyInfoMessageHandler acts on it. A confirmed password chains into the profile request, and a
 * successful logout clears auto login and opens the login screen. The inherited
 * m_bDoubleClickDefenseFlag is set on click and blocks further clicks until a failure path, the
 * logout cancel button or onResume clears it.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.MyInformationDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.AccountLogoutRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.MyInformationRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.PwdConfirmRepo;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_My_Info_Step_First extends Activity_Base {
    /*===============================
     * Member Variable
     *===============================*/

    private EditText m_etPwd = null;

    /**
     * Profile built by the handler from the server response. It stays null until
     * HANDLER_MSG_MY_INFORMATION arrives, which is why moveToMyInfoStepSecond checks it.
     */
    private MyInformationDTO m_MyInformationDTO = null;

    /**
     * Loading image for the password and profile requests. The logout path never shows or hides
     * it.
     */
    private ImageView m_ivLoading = null;

    /*===============================
     * Private Class
     *===============================*/
    //---------------------------------------------------------------------------------------
    // Retrofit Thread (백그라운드 전용)
    //---------------------------------------------------------------------------------------

    /**
     * 패스워드 확인 인터페이스용 백그라운드 쓰레드
     */
    private class RetrofitThread_PwdConfirm extends Thread {

        @Override
        public void run() {
            super.run();

            // create builds an implementation of the request interface on the instance returned by
            // RetrofitClient.getRetrofitInstance().
            PwdConfirmRepo.PwdConfirmInterface basicApi = RetrofitClient.getRetrofitInstance().create(PwdConfirmRepo.PwdConfirmInterface.class);
            // Only the SHA-256 hash of the typed password is passed as an argument. "json" is the
            // first argument of every request in this file.
            Call<PwdConfirmRepo> comm = basicApi.getPwdConfirm("json", CommFunc.getSHA256String(m_etPwd.getText().toString()));
            // enqueue runs the call asynchronously, so run() returns right away and the thread
            // ends. The outcome arrives only through this callback.
            comm.enqueue(new Callback<PwdConfirmRepo>() {

                @Override
                public void onResponse(@NonNull Call<PwdConfirmRepo> call, @NonNull Response<PwdConfirmRepo> response) {
                    PwdConfirmRepo objPwdConfirmRepo = response.body();
                    // A response without a parsed body is treated as a connection failure. The
                    // loading image is hidden and the flag is cleared so the user can press
                    // confirm again.
                    if (objPwdConfirmRepo == null) {
                        //알람을 띄워준다. 렌더링을 중지한다.
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;

                        return;
                    } else if (!objPwdConfirmRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (!TextUtils.isEmpty(objPwdConfirmRepo.getActionFailureMessage())) {
                            CommFunc.DisplayToast(objPwdConfirmRepo.getActionFailureMessage());
                        }
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;

                        return;
                    }

                    // Only an accepted password reaches the handler. The loading image stays
                    // visible and the flag stays set, because the handler goes straight on to the
                    // profile request.
                    Message tMsg = Message.obtain();
                    tMsg.obj = objPwdConfirmRepo;
                    tMsg.what = ConstantDefine.HANDLER_MSG_PWD_CONFIRM;
                    m_handlerNetInterface.sendMessage(tMsg);
                }

                @Override
                public void onFailure(@NonNull Call<PwdConfirmRepo> call, @NonNull Throwable t) {
                    // Transport or parsing failure. The UI is reset here, and the message is
                    // posted with no obj. This class's handler has no case for it, so any handling
                    // is left to super.handleMessage.
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    Message tMsg = Message.obtain();
                    tMsg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(tMsg);
                }
            });

        }
    }


    /**
     * 마이정보 요청 인터페이스용 백그라운드 쓰레드
     */
    private class RetrofitThread_MyInformation extends Thread {

        @Override
        public void run() {
            super.run();

            // Same pattern as the password thread. It is started only by the handler after the
            // password is confirmed, never directly from a click.
            MyInformationRepo.MyInformationInterface basicApi = RetrofitClient.getRetrofitInstance().create(MyInformationRepo.MyInformationInterface.class);
            Call<MyInformationRepo> comm = basicApi.getMyInformation("json");
            comm.enqueue(new Callback<MyInformationRepo>() {

                @Override
                public void onResponse(@NonNull Call<MyInformationRepo> call, @NonNull Response<MyInformationRepo> response) {
                    MyInformationRepo objMyInformationRepo = response.body();
                    // The failure branches mirror the password request, so a failed profile fetch
                    // leaves the user on this screen able to retry from the password step.
                    if (objMyInformationRepo == null) {
                        //알람을 띄워준다. 렌더링을 중지한다.
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;

                        return;
                    } else if (!objMyInformationRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (!TextUtils.isEmpty(objMyInformationRepo.getActionFailureMessage())) {
                            CommFunc.DisplayToast(objMyInformationRepo.getActionFailureMessage());
                        }
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;

                        return;
                    }

                    // On success the whole response object travels in obj. The handler copies its
                    // fields into m_MyInformationDTO on its side.
                    Message tMsg = Message.obtain();
                    tMsg.obj = objMyInformationRepo;
                    tMsg.what = ConstantDefine.HANDLER_MSG_MY_INFORMATION;
                    m_handlerNetInterface.sendMessage(tMsg);
                }

                @Override
                public void onFailure(@NonNull Call<MyInformationRepo> call, @NonNull Throwable t) {
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    Message tMsg = Message.obtain();
                    tMsg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(tMsg);
                }
            });

        }
    }

    /**
     * 로그아웃 요청 인터페이스용 백그라운드 쓰레드
     */
    private class RetrofitThread_AccountLogout extends Thread {

        @Override
        public void run() {
            super.run();

            // Started only from the confirm button of the logout dialog. The flag set by the
            // original click stays set until this request ends.
            AccountLogoutRepo.AccountLogoutInterface basicApi = RetrofitClient.getRetrofitInstance().create(AccountLogoutRepo.AccountLogoutInterface.class);
            Call<AccountLogoutRepo> comm = basicApi.getAccountLogout("json");
            comm.enqueue(new Callback<AccountLogoutRepo>() {

                @Override
                public void onResponse(@NonNull Call<AccountLogoutRepo> call, @NonNull Response<AccountLogoutRepo> response) {
                    AccountLogoutRepo objAccountLogoutRepo = response.body();
                    // Unlike the other two requests, the logout branches touch only the flag,
                    // because the loading image is never shown for logout.
                    if (objAccountLogoutRepo == null) {
                        //알람을 띄워준다. 렌더링을 중지한다.
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_bDoubleClickDefenseFlag = false;

                        return;
                    } else if (!objAccountLogoutRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (!TextUtils.isEmpty(objAccountLogoutRepo.getActionFailureMessage())) {
                            CommFunc.DisplayToast(objAccountLogoutRepo.getActionFailureMessage());
                        }
                        m_bDoubleClickDefenseFlag = false;

                        return;
                    }

                    // Success hands the response to the handler. The handler reads its success
                    // message to decide whether to show a dialog.
                    Message tMsg = Message.obtain();
                    tMsg.obj = objAccountLogoutRepo;
                    tMsg.what = ConstantDefine.HANDLER_MSG_ACCOUNT_LOGOUT;
                    m_handlerNetInterface.sendMessage(tMsg);
                }

                @Override
                public void onFailure(@NonNull Call<AccountLogoutRepo> call, @NonNull Throwable t) {
                    m_bDoubleClickDefenseFlag = false;
                    Message tMsg = Message.obtain();
                    tMsg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(tMsg);
                }
            });

        }
    }

    /**
     * 핸들러 오버라이드
     */
    private class MyInfoMessageHandler extends MessageHandler {

        /**
         * Dispatches the success messages posted by the three request threads. super.handleMessage
         * runs first for every message, including the failure message that has no case here.
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ConstantDefine.HANDLER_MSG_PWD_CONFIRM: {
                    // Second step of the confirm flow: the profile request begins only after the
                    // password is accepted. Loading image and flag stay as they were until it
                    // finishes.
                    RetrofitThread_MyInformation pTread2 = new RetrofitThread_MyInformation();
                    pTread2.setDaemon(true);
                    pTread2.start();
                    break;
                }
                case ConstantDefine.HANDLER_MSG_MY_INFORMATION: {
                    MyInformationRepo MyInformationData = (MyInformationRepo)msg.obj;

                    // A new DTO is built on every profile response. Each field is copied only when
                    // non-empty, so a null or empty server value leaves that DTO field at its
                    // default instead of overwriting it.
                    m_MyInformationDTO = new MyInformationDTO();

                    if(!TextUtils.isEmpty(MyInformationData.getAccountId())) {
                        m_MyInformationDTO.setAccount_id(MyInformationData.getAccountId());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getPhoto())) {
                        m_MyInformationDTO.setPhotoURL(MyInformationData.getPhoto());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getNickname())) {
                        m_MyInformationDTO.setNickname(MyInformationData.getNickname());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getAge())) {
                        m_MyInformationDTO.setAge(MyInformationData.getAge());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getGender())) {
                        m_MyInformationDTO.setGender(MyInformationData.getGender());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getRegion())) {
                        m_MyInformationDTO.setRegion(MyInformationData.getRegion());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getHeight())) {
                        m_MyInformationDTO.setHeight(MyInformationData.getHeight());
                    }

                    if(!TextUtils.isEmpty(MyInformationData.getWeight())) {
                        m_MyInformationDTO.setWeight(MyInformationData.getWeight());
                    }

                    // Navigation runs after all eight fields are copied. The flag is not cleared
                    // here; onResume clears it when the user comes back to this screen.
                    moveToMyInfoStepSecond();
                    break;
                }
                case ConstantDefine.HANDLER_MSG_ACCOUNT_LOGOUT: {
                    //Auto Login Flag = false
                    PreferenceReferenceDTO.setAutoLogin(false);

                    // Auto login is already off at this point, whichever branch follows.
                    AccountLogoutRepo AccountLogoutData = (AccountLogoutRepo)msg.obj;
                    // Without a success message no dialog appears, and login opens at once.
                    if(!TextUtils.isEmpty(AccountLogoutData.getActionSuccessMessage())) {
                        //Confirm Dialog 를 띄운다.
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(m_Context);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(AccountLogoutData.getActionSuccessMessage());
                        // Not cancelable, so pressing confirm is the only way out of this dialog,
                        // and it leads to the login screen.
                        builder.setCancelable(false);
                        builder.useConfirmButton(true);
                        builder.setConfirmButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same three steps as the branch without a message: open login,
                                // finish this activity, then call
                                // MainApplicationClass.FinishHistoryActivity().
                                startActivity(new Intent(m_Context, Activity_Login.class));
                                finish();
                                MainApplicationClass.FinishHistoryActivity();

                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        startActivity(new Intent(m_Context, Activity_Login.class));
                        finish();
                        MainApplicationClass.FinishHistoryActivity();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /*===============================
     * Life Cycle
     *===============================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_step_first);
        reConnectedWidget();
    }

    @Override
    protected void onResume() {
        // Returning from step two leaves the flag set by the successful confirm flow. Clearing it
        // here re-enables the buttons.
        m_bDoubleClickDefenseFlag = false;

        //패스워드 null
        if(!TextUtils.isEmpty(m_etPwd.getText())) {
            // The password is wiped on every resume, so each visit to step two needs it typed
            // again.
            m_etPwd.setText(null);
        }
        //Loading Hide
        if(m_ivLoading.getVisibility() == View.VISIBLE) {
            // A loading image left visible by the chained requests is hidden when the user
            // returns.
            m_ivLoading.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resources disable the exit animation.
        overridePendingTransition(0, 0);
    }

    /*===============================
     * Click Listener
     *===============================*/
    @Override
    public void onClick(View v) {
        // Only one action at a time. Any branch that neither leaves the screen nor starts a
        // request must clear the flag itself, or every later click is ignored.
        if (m_bDoubleClickDefenseFlag) {
            return;
        }
        m_bDoubleClickDefenseFlag = true;

        switch (v.getId()) {
            case R.id.btn_confirm_my_info: {
                // The loading image is shown before validation, then hidden again on the
                // empty-password path below.
                m_ivLoading.setVisibility(View.VISIBLE);

                //패스워드 확인
                if(TextUtils.isEmpty(m_etPwd.getText())) {
                    // An empty field shows a dialog and sends no request, so the SHA-256 of an
                    // empty string is never submitted.
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_PWD);

                    m_bDoubleClickDefenseFlag = false;
                    m_ivLoading.setVisibility(View.GONE);
                    break;
                }

                RetrofitThread_PwdConfirm pTread = new RetrofitThread_PwdConfirm();
                pTread.setDaemon(true);
                pTread.start();
                break;
            }
            case R.id.btn_logout_my_info: {
                //Confirm / Cancel Dialog 를 띄운다.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(m_Context);
                // Logout needs confirmation. Cancel clears the flag. Confirm starts the logout
                // thread, and the flag stays set until its response.
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.MSG_LOGOUT_MSG));
                builder.setCancelable(false);
                builder.useCancelButton(true);
                builder.useConfirmButton(true);
                builder.setCancelButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        m_bDoubleClickDefenseFlag = false;
                    }
                });
                builder.setConfirmButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        RetrofitThread_AccountLogout pTread = new RetrofitThread_AccountLogout();
                        pTread.setDaemon(true);
                        pTread.start();
                    }
                });
                builder.create().show();
                break;
            }
            case R.id.btn_main_bottom_menu_jump_rope:
                // The jump-rope tab only finishes this screen, returning to whatever activity lies
                // beneath it.
                finish();
                overridePendingTransition(0 ,0);
                break;
            case R.id.btn_main_bottom_menu_record: {
                // The record, CQ and rank tabs open the web view with an activity-name extra that
                // selects its page. This screen then finishes, so the tabs do not stack.
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RECODE);
                startActivity(intent);
                finish();
                overridePendingTransition(0 ,0);
                break;
            }
            case R.id.btn_main_bottom_menu_cq: {
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_CQ);
                startActivity(intent);
                finish();
                overridePendingTransition(0 ,0);
                break;
            }
            case R.id.btn_main_bottom_menu_rank: {
                Intent intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_RANK);
                startActivity(intent);
                finish();
                overridePendingTransition(0 ,0);
                break;
            }
            default:
                break;
        }
    }

    /*===============================
     * 위젯 재배치 및 이벤트 재정의 부분
     *===============================*/
    private void reConnectedWidget() {
        // m_Context and m_handlerNetInterface must be set before any click, since the dialogs use
        // m_Context and every request callback posts to the handler.
        m_Context = this;

        m_handlerNetInterface = new MyInfoMessageHandler();

        //ImageButton Init and Click Set
        m_ivLoading = findViewById(R.id.iv_loading_my_info_step_first); startAnimLoading(m_ivLoading);
        ImageButton btnJumpRope = findViewById(R.id.btn_main_bottom_menu_jump_rope);
        ImageButton btnRecord = findViewById(R.id.btn_main_bottom_menu_record);
        ImageButton btnRank = findViewById(R.id.btn_main_bottom_menu_rank);
        ImageButton btnCQ = findViewById(R.id.btn_main_bottom_menu_cq);
        ImageButton btnLogOut = findViewById(R.id.btn_logout_my_info);
        ImageButton btnConfirm = findViewById(R.id.btn_confirm_my_info);

        //EditText Init
        m_etPwd = findViewById(R.id.et_pwd_my_info);

        // All six buttons route to onClick, which tells them apart by view id.
        btnJumpRope.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        btnCQ.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /*===============================
     * LOGIC 관련
     *===============================*/
    private void moveToMyInfoStepSecond() {

        // Guards against running before the handler has built the DTO.
        if(m_MyInformationDTO != null) {
            Intent intent = new Intent(m_Context, Activity_My_Info_Step_Second.class);
            // The DTO travels as an intent extra, so MyInformationDTO must be a type putExtra
            // accepts, such as Serializable or Parcelable.
            intent.putExtra(ConstantDefine.INTENT_ARGUMENT_MY_INFO_DTO, m_MyInformationDTO);
            startActivity(intent);
        }
    }
}
