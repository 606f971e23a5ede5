/*
 * Runs the first registration screen, which collects an email and a password and lets the user
 * advance only after the server confirms the email is unique. The duplicate-check tap validates
 * the email format, then starts a daemon thread that enqueues a Retrofit uniqueness request. Its
 * callback handles errors directly, or passes a success result as a Message to
 * RegisterStepFirstMessageHandler, which sets m_bDuplicateCheck. The next button checks the email,
 * that flag and the password in turn, then forwards the email, a SHA-256 string of the password
 * and any incoming notification DTO to the second step. The inherited m_bDoubleClickDefenseFlag is
 * set on each accepted click and cleared by every path that keeps this screen open.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.UniqueDataCheckRepo;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Register_Step_First extends Activity_Base {
    /**
     * Gate for the next button: whether the email text currently shown has passed the server
     * uniqueness check; the email TextWatcher resets it on any edit.
     */
    private boolean m_bDuplicateCheck = false;
    private EditText m_etEmail = null;
    private EditText m_etPwd = null;
    private ImageView m_ivLoading = null;
    /**
     * Sent as the second argument of getUniqueDataCheck, together with the email text.
     */
    private static final String DEF_VALUE_CHECK_TYPE_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register_step_first);

        // Must run after setContentView, because it looks up views; it also installs m_Context and
        // the handler that the network callbacks post to.
        reConnectedWidget();
    }

    @Override
    protected void onResume() {
        // Coming back to this screen clears both fields and unlocks clicks. Clearing the email
        // also clears m_bDuplicateCheck.
        this.m_bDoubleClickDefenseFlag = false;
        if (!TextUtils.isEmpty(m_etEmail.getText())) m_etEmail.setText(null);
        if (!TextUtils.isEmpty(m_etPwd.getText())) m_etPwd.setText(null);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method itself opens the login screen and
        // finishes, just like the on-screen back button.
        m_ivLoading.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Activity_Register_Step_First.this, Activity_Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs before this guard. Once the flag is set, later clicks are ignored
        // until some path clears it; the back path and a successful next path leave it set because
        // the activity finishes.
        if (m_bDoubleClickDefenseFlag) return;

        m_bDoubleClickDefenseFlag = true;
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_back_register_step_first:
                m_ivLoading.setVisibility(View.VISIBLE);

                Intent intent = new Intent(Activity_Register_Step_First.this, Activity_Login.class);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_next_register_step_first:
                m_ivLoading.setVisibility(View.VISIBLE);

                // The checks run in a fixed order: email present, duplicate check passed, then
                // password present. Each failure shows a dialog, hides the loader and unlocks
                // clicks.
                if (TextUtils.isEmpty(m_etEmail.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_ID);
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }

                if(!m_bDuplicateCheck) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_DUPLICATE_CHECK);
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }

                // Only emptiness is checked here; no length or format rule is applied to the
                // password.
                if (TextUtils.isEmpty(m_etPwd.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_PWD);
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }

                moveToRegisterStepSecond();
                break;

            case R.id.tv_duplicate_check_register_step_first:
                m_ivLoading.setVisibility(View.VISIBLE);

                Pattern patternEmail = Patterns.EMAIL_ADDRESS;
                // The match is computed before the empty test. Because the empty branch is tested
                // first, an empty field shows the "not input" message rather than the format
                // message.
                boolean bEmailFormat = patternEmail.matcher(m_etEmail.getText()).matches();

                if (TextUtils.isEmpty(m_etEmail.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_ID);
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                } else if (bEmailFormat) {
                    // The loader stays visible and clicks stay locked until one of the request
                    // callbacks clears them.
                    RetrofitThread_UniqueDataCheck retrofitThread_uniqueDataCheck = new RetrofitThread_UniqueDataCheck();
                    retrofitThread_uniqueDataCheck.setDaemon(true);
                    retrofitThread_uniqueDataCheck.start();

                } else {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOST_MSG_MISS_MATCH_EMAIL_FORMAT));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                }

                break;
        }
    }

    private void reConnectedWidget() {
        m_Context = this;
        this.m_handlerNetInterface = new RegisterStepFirstMessageHandler();
        ImageButton btnNext, btnBack;
        View scrollView;
        TextView tvDuplicateCheck;

        m_ivLoading = findViewById(R.id.iv_loading_register_step_first);
        // The loader animation is started once here; later code only toggles the loader's
        // visibility.
        startAnimLoading(m_ivLoading);

        scrollView = findViewById(R.id.scrollView_register_step_first);
        scrollView.setVerticalScrollBarEnabled(false);

        m_etEmail = findViewById(R.id.et_email_register_step_first);
        m_etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence textEmail, int start, int before, int count) {
                // An edited email has to pass the duplicate check again.
                m_bDuplicateCheck = false;
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        m_etPwd = findViewById(R.id.et_pwd_register_step_first);

        btnBack = findViewById(R.id.btn_back_register_step_first);
        btnNext = findViewById(R.id.btn_next_register_step_first);
        tvDuplicateCheck = findViewById(R.id.tv_duplicate_check_register_step_first);

        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvDuplicateCheck.setOnClickListener(this);
    }

    /**
     * The thread only builds and enqueues the call. enqueue is asynchronous, so run returns right
     * away and the result arrives in the callback.
     */
    private class RetrofitThread_UniqueDataCheck extends Thread {
        @Override
        public void run() {
            super.run();
            UniqueDataCheckRepo.UniqueDataCheckInterface service = RetrofitClient.getRetrofitInstance().create(UniqueDataCheckRepo.UniqueDataCheckInterface.class);
            // The email text is read when the request is built, so edits made afterwards are not
            // part of this request.
            Call<UniqueDataCheckRepo> uniqueDataCheck = service.getUniqueDataCheck("json", DEF_VALUE_CHECK_TYPE_ID, m_etEmail.getText().toString());

            uniqueDataCheck.enqueue(new Callback<UniqueDataCheckRepo>() {
                @Override
                public void onResponse(@NonNull Call<UniqueDataCheckRepo> call, @NonNull Response<UniqueDataCheckRepo> response) {

                    UniqueDataCheckRepo result = response.body();
                    // 정보가 없으면...
                    if (result == null) {
                        // body() is null for an unsuccessful HTTP response or an empty body; the
                        // user gets a connection-failure toast and may retry.
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    // 중복 확인 성공시
                    if (result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        Message msg = Message.obtain();

                        msg.obj = result;
                        msg.what = ConstantDefine.HANDLER_MSG_UNIQUE_DATA_CHECK;
                        m_handlerNetInterface.sendMessage(msg);

                    } else {
                        // 중복 확인 실패시...
                        if (!TextUtils.isEmpty(result.getActionFailureMessage())) CommFunc.DisplayToast(result.getActionFailureMessage());
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UniqueDataCheckRepo> call, @NonNull Throwable t) {
                    // Clicks are unlocked here, and a server-failure message is also sent. This
                    // subclass's handleMessage reacts only to the unique-data-check code, so that
                    // message is left to the base MessageHandler.
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    private class RegisterStepFirstMessageHandler extends MessageHandler {

        @Override
        public void handleMessage(Message msg) {
            // The base handling runs first for every message; this subclass only adds the
            // unique-data-check case.
            super.handleMessage(msg);

            if (msg.what == ConstantDefine.HANDLER_MSG_UNIQUE_DATA_CHECK) {
                UniqueDataCheckRepo result = (UniqueDataCheckRepo) msg.obj;

                // 성공 메시지 보여주기...
                if (!TextUtils.isEmpty(result.getActionSuccessMessage()))
                    CommFunc.DisplayToast(result.getActionSuccessMessage());

                m_ivLoading.setVisibility(View.GONE);
                m_bDoubleClickDefenseFlag = false;
                // This is the only place m_bDuplicateCheck becomes true, so "next" stays blocked
                // until the server reports success for an email, and again after it is edited.
                m_bDuplicateCheck = true;
            }
        }
    }

    private void moveToRegisterStepSecond() {
        String strEmail = m_etEmail.getText().toString();
        // Only the string returned by CommFunc.getSHA256String is put in the intent; the raw
        // password text is not forwarded.
        String strPwdEncrypt = CommFunc.getSHA256String(m_etPwd.getText().toString());

        Intent intent = new Intent(Activity_Register_Step_First.this, Activity_Register_Step_Second.class);
        intent.putExtra(ConstantDefine.INTENT_ARGUMENT_EMAIL, strEmail);
        intent.putExtra(ConstantDefine.INTENT_ARGUMENT_PWD, strPwdEncrypt);

        // A notification DTO that this screen received is passed on unchanged to step two; if the
        // extras or the DTO are missing, it is simply skipped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            NotificationDialogArgumentDTO dto = (NotificationDialogArgumentDTO) bundle.getSerializable(ConstantDefine.INTENT_ARGUMENT_SEND_DTO);
            if (dto != null) intent.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_DTO, dto);
        }

        // finish removes this screen, so going back from step two does not return here; onResume's
        // clearing applies only if this activity is resumed again before it finishes.
        m_ivLoading.setVisibility(View.GONE);
        startActivity(intent);
        finish();
    }
}
