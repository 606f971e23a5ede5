/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, and lets the
 * user change nickname, age, gender, region, height, weight and the profile picture. Each network
 * call starts from a short daemon thread that only enqueues a Retrofit call; its callback posts a
 * Message to MyInfoStepSecondMessageHandler, which fills the form, marks the nickname as checked,
 * or shows the server's reply. The picture path runs from camera or gallery through a system crop
 * activity, then resizing and framing in onActivityResult, then an upload message that sends the
 * file as multipart. m_bDoubleClickDefenseFlag is shared by all of these paths: a click sets it,
 * and the paths that finish clear it.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.CustomImageManager;
import com.dravitro.famspo.dollyrun.airpang.DTO.MyInformationDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.InformationChangeRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.MyInformationRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.ProfilePhotoRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.UniqueDataCheckRepo;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks arrive through onClick, which overrides the one in Activity_Base. Focus changes for the
 * seven edit texts arrive through onFocusChange, which this class implements.
 */
public class Activity_My_Info_Step_Second extends Activity_Base implements View.OnFocusChangeListener {
    /**
     * Serves as the prefix of camera files made by getMyProfileImage, and as the exact file name
     * of the framed picture in the image cache folder.
     */
    private static final String PROFILE_IMAGE_NAME = "MyProfile";
    /**
     * Static, so the value outlives one instance of the activity. It stays empty until
     * dispMyInformation runs, and the upload message returns early while it is empty, so no
     * picture is uploaded before the profile has loaded.
     */
    private static String m_strProfileImageFileName = "";
    private static final String DEF_VALUE_CHECK_TYPE_NICKNAME = "nickname";
    /**
     * Becomes true only after a crop result has been decoded and shown in m_ivProfile.
     */
    public boolean m_bProfileChangeFlag = false;

    /**
     * Starts true because the loaded nickname is the user's own and needs no check. The first edit
     * of the nickname sets it false, and only a successful unique-data reply sets it back to true.
     * Save refuses while it is false.
     */
    private boolean m_bDuplicateCheck = true;
    /**
     * True while the gender dropdown m_llGender is open. The gender button and label toggle it,
     * and either choice closes the dropdown.
     */
    private boolean m_bGenderSelect = false;
    /**
     * The female and male flags are set together with the gender label and are never both true.
     * The save thread turns them into "f" or "m", or into an empty string when neither is set.
     */
    private boolean m_bGenderFemale = false;
    private boolean m_bGenderMale = false;
    private TextView m_tvDuplicateCheck = null;
    private TextView m_tvGender = null;
    private TextView m_tvGenderFemale = null;
    private TextView m_tvGenderMale = null;
    private LinearLayout m_llGender = null;
    private ImageButton m_btnGender = null;
    private ImageButton m_btnGenderFemale = null;
    private ImageButton m_btnGenderMale = null;
    private EditText m_etChangePwd = null;
    private EditText m_etChangePwdConfirm = null;
    private EditText m_etNickname = null;
    private EditText m_etAge = null;
    private EditText m_etRegion = null;
    private EditText m_etHeight = null;
    private EditText m_etWeight = null;
    private ImageView m_ivProfile = null;

    private ImageView m_ivLoading = null;
    /**
     * Only the loading image is bound here. The other views, and all click and focus listeners,
     * are bound in dispMyInformation, so until the profile fetch succeeds the form shows its
     * layout defaults and takes no clicks.
     */
    private void reConnectedWidget() {
        m_Context = Activity_My_Info_Step_Second.this;
        // The handler must exist before the fetch thread starts, because every network callback
        // posts its result to m_handlerNetInterface.
        m_handlerNetInterface = new MyInfoStepSecondMessageHandler();

        /*  LOADING IMAGE  */
        m_ivLoading = findViewById(R.id.iv_loading_my_info_step_second);

        /*  START LOADING IMAGE ANIMATION  */
        startAnimLoading(m_ivLoading);

        /*  GET MY INFORMATION  */
        RetrofitThread_MyInformation threadMyInformation = new RetrofitThread_MyInformation();
        // Marked as a daemon so it cannot keep the process alive. run() returns as soon as the
        // call is enqueued, so the thread ends almost at once.
        threadMyInformation.setDaemon(true);
        threadMyInformation.start();
    }

    /**
     * Runs from the handler after a successful fetch. It binds the views, copies the DTO values
     * into them, attaches listeners, and starts loading the photo. A null DTO leaves the screen
     * unbound.
     */
    private void dispMyInformation(MyInformationDTO myInformationDTO) {
        if(myInformationDTO == null) return;
        findViewById(R.id.scrollView_my_info_step_second).setVerticalScrollBarEnabled(false);
        // The full path where the upload message saves the framed bitmap. For example, with image
        // cache folder F it becomes F + "MyProfile".
        m_strProfileImageFileName = CommFunc.getImageCacheFileFolderFullPath() + PROFILE_IMAGE_NAME;

        ImageButton btnSave = findViewById(R.id.btn_save_my_info_step_second);
        ImageButton btnBack= findViewById(R.id.btn_back_my_info_step_second);

        m_llGender = findViewById(R.id.ll_gender_my_info_step_second);
        m_ivProfile = findViewById(R.id.iv_profile_my_info_step_second);
        m_btnGender= findViewById(R.id.btn_gender_my_info_step_second);
        m_btnGenderFemale = findViewById(R.id.btn_gender_female_my_info_step_second);
        m_btnGenderMale= findViewById(R.id.btn_gender_male_my_info_step_second);
        m_tvGenderFemale = findViewById(R.id.tv_gender_female_my_info_step_second);
        m_tvGenderMale = findViewById(R.id.tv_gender_male_my_info_step_second);
        m_tvDuplicateCheck = findViewById(R.id.tv_duplicate_check_my_info_step_second);
        m_tvGender = findViewById(R.id.tv_gender_my_info_step_second);
        // The label turns dark whether or not a gender was recognised, so after load only the
        // label's text shows whether a gender has been chosen.
        m_tvGender.setTextColor(Color.argb(255, 22, 22, 22));
        // Both the one-letter codes and the Korean words are accepted. Any other value, including
        // empty, leaves both gender flags false and the label unchanged. Save then refuses while
        // the label still shows the default text. The gender is null when the server sent none.
        if ("m".equals(myInformationDTO.getGender()) || "남".equals(myInformationDTO.getGender())){
            m_tvGender.setText(getString(R.string.tv_gender_male_register_step_second));
            m_bGenderMale = true;
            m_btnGenderMale.setImageResource(R.drawable.common__box_dropdown_selected);
            m_tvGenderMale.setTextColor(getResources().getColor(R.color.colorEditText));
        }
        else if ("f".equals(myInformationDTO.getGender()) || "여".equals(myInformationDTO.getGender())){
            m_tvGender.setText(getString(R.string.tv_gender_female_register_step_second));
            m_bGenderFemale = true;
            m_btnGenderFemale.setImageResource(R.drawable.common__box_dropdown_selected);
            m_tvGenderFemale.setTextColor(getResources().getColor(R.color.colorEditText));
        }
        m_etChangePwd = findViewById(R.id.et_change_pwd_my_info_step_second);
        m_etChangePwdConfirm= findViewById(R.id.et_change_pwd_confirm_my_info_step_second);
        m_etNickname = findViewById(R.id.et_nickname_my_info_step_second);

        // The text is set before the watcher is attached, so filling in the saved nickname does
        // not clear m_bDuplicateCheck.
        m_etNickname.setText(myInformationDTO.getNickname());
        m_etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence textNickname, int start, int before, int count) {
                // Only the first change after a check has any effect: it marks the nickname
                // unchecked and shows the check button. Later keystrokes find the flag already
                // false.
                if (m_bDuplicateCheck == true) {
                    m_bDuplicateCheck = false;
                    m_tvDuplicateCheck.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        m_etAge = findViewById(R.id.et_age_my_info_step_second);
        // Age, region, height and weight are passed through as the server's strings, with no
        // parsing.
        m_etAge.setText(myInformationDTO.getAge());
        m_etRegion= findViewById(R.id.et_region_my_info_step_second);
        m_etRegion.setText(myInformationDTO.getRegion());
        m_etHeight = findViewById(R.id.et_height_my_info_step_second);
        m_etHeight.setText(myInformationDTO.getHeight());
        m_etWeight = findViewById(R.id.et_weight_my_info_step_second);
        m_etWeight.setText(myInformationDTO.getWeight());

        /*  BUTON LISTENER SETTING  */
        btnBack.setOnClickListener(this);
        // Both buttons go to onClick, where the double-click guard runs first.
        btnSave.setOnClickListener(this);

        /*  EDIT TEXT LISTENER SETTING  */
        m_etChangePwd.setOnFocusChangeListener(this);
        // Every edit text shares onFocusChange, which swaps each field's background between the
        // activated and outlined boxes.
        m_etChangePwdConfirm.setOnFocusChangeListener(this);
        m_etNickname.setOnFocusChangeListener(this);
        m_etAge.setOnFocusChangeListener(this);
        m_etRegion.setOnFocusChangeListener(this);
        m_etHeight.setOnFocusChangeListener(this);
        m_etWeight.setOnFocusChangeListener(this);

        /*  LAYOUT LISTENER SETTING  */
        m_ivProfile.setOnClickListener(this);
        // The gender button and labels all route to the same onClick cases, so tapping the text or
        // the arrow has the same effect.
        m_btnGender.setOnClickListener(this);
        m_btnGenderFemale.setOnClickListener(this);
        m_btnGenderMale.setOnClickListener(this);
        m_tvDuplicateCheck.setOnClickListener(this);
        m_tvGender.setOnClickListener(this);
        m_tvGenderFemale.setOnClickListener(this);
        m_tvGenderMale.setOnClickListener(this);

        // Glide fetches the photo URL as a bitmap and keeps it in m_bmProfilePicture, so later
        // handler messages redraw the same image. The loading image is shown here and hidden only
        // when the bitmap is ready.
        if (myInformationDTO.getPhotoURL() != null) {
            m_ivLoading.setVisibility(View.VISIBLE);
            Glide.with(m_Context)
                    .asBitmap()
                    .load(myInformationDTO.getPhotoURL())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            m_bmProfilePicture = resource;
                            m_ivProfile.setImageBitmap(m_bmProfilePicture);
                            m_ivLoading.setVisibility(View.GONE);
                        }
                    });
        }

        /*  STOP LOADING IMAGE ANIMATION  */
        stopAnimLoading();
    }

    /**
     * Each case styles the edit text it names by its field, not through v. Views with other ids
     * fall to the default and are not changed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_change_pwd_my_info_step_second:
                if (hasFocus) {
                    m_etChangePwd.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etChangePwd.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            case R.id.et_change_pwd_confirm_my_info_step_second:
                if (hasFocus) {
                    m_etChangePwdConfirm.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etChangePwdConfirm.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            case R.id.et_nickname_my_info_step_second:
                if (hasFocus) {
                    m_etNickname.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etNickname.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            case R.id.et_age_my_info_step_second:
                if (hasFocus) {
                    m_etAge.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etAge.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            case R.id.et_region_my_info_step_second:
                if (hasFocus) {
                    m_etRegion.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etRegion.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            case R.id.et_height_my_info_step_second:
                if (hasFocus) {
                    m_etHeight.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etHeight.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            case R.id.et_weight_my_info_step_second:
                if (hasFocus) {
                    m_etWeight.setBackgroundResource(R.drawable.common__input_box_activated);
                } else {
                    m_etWeight.setBackgroundResource(R.drawable.common__input_box_outlined);
                }
                break;

            default:
                break;
        }
    }


    /*
     *  CLICK EVENT
     * */
    @Override
    public void onClick(View v) {
        // super.onClick runs before the guard. After that, the first click sets the flag and every
        // later click returns here until some path clears it: a failed validation, a network
        // callback, the handler, a dialog button, or onResume.
        super.onClick(v);
        // DOUBLE CLICK DEFENSE
        if(m_bDoubleClickDefenseFlag == true) return;
        else m_bDoubleClickDefenseFlag = true;

        switch (v.getId()) {
            // BACK BUTTON
            case R.id.btn_back_my_info_step_second:
                // The flag is not cleared here because the activity is closing.
                finish();
                break;

            // SAVE BUTTON
            case R.id.btn_save_my_info_step_second:
                /*  SHOW LOADING IMAGE  */
                m_ivLoading.setVisibility(View.VISIBLE);

                // TO CHECK IS EMPTY STRING
                if (TextUtils.isEmpty(m_etNickname.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_NICKNAME));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (m_bDuplicateCheck == false) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_DUPLICATE_CHECK_NICKNAME));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (TextUtils.isEmpty(m_etAge.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_AGE));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                // Gender is judged by comparing the label text with the default prompt string, not
                // by the flags. That works because every shown code path sets the label and the
                // flags together.
                if (m_tvGender.getText().equals(getString(R.string.tv_gender_register_step_second))) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_GENDER));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (TextUtils.isEmpty(m_etRegion.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_REGION));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (TextUtils.isEmpty(m_etHeight.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_HEIGHT));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                if (TextUtils.isEmpty(m_etWeight.getText())) {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_WEIGHT));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }

                // The flag stays set while the request is in flight. The callback clears it on
                // failure, and the handler clears it on success.
                RetrofitThread_InformationChange threadInformationChange = new RetrofitThread_InformationChange();
                threadInformationChange.setDaemon(true);
                threadInformationChange.start();
                break;

            // DUPLICATE CHECK BUTTON
            case R.id.tv_duplicate_check_my_info_step_second:
                /*  SHOW LOADING IMAGE  */
                m_ivLoading.setVisibility(View.VISIBLE);
                // TO CHECK IS EMPTY STRING
                if (TextUtils.isEmpty(m_etNickname.getText())) {
                    // Uses the resource-id overload where Save passes a resolved string, but both
                    // show the same message.
                    CommFunc.DisplayConfirmDialogBox(m_Context, R.string.TOAST_MSG_GET_NOT_INPUT_NICKNAME);
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    return;
                }
                // The thread reads the nickname text when it runs, so the value sent is whatever
                // the field holds at that moment.
                RetrofitThread_UniqueDataCheck threadUniqueDataCheck = new RetrofitThread_UniqueDataCheck();
                threadUniqueDataCheck.setDaemon(true);
                threadUniqueDataCheck.start();
                break;

            case R.id.tv_gender_my_info_step_second:
            case R.id.btn_gender_my_info_step_second:
                // Only toggles the dropdown and its arrow. With no async work involved, the guard
                // is cleared at once in both branches.
                if (m_bGenderSelect == true) {
                    m_btnGender.setImageResource(R.drawable.common__dropdown_box_down);
                    m_llGender.setVisibility(View.GONE);
                    m_bGenderSelect = false;
                    m_bDoubleClickDefenseFlag = false;
                } else {
                    m_btnGender.setImageResource(R.drawable.common__dropdown_box_up);
                    m_llGender.setVisibility(View.VISIBLE);
                    m_bGenderSelect = true;
                    m_bDoubleClickDefenseFlag = false;
                }
                break;

            case R.id.tv_gender_female_my_info_step_second:
            case R.id.btn_gender_female_my_info_step_second:
                // Selecting female highlights its box and text, dims the male option, writes the
                // label, and closes the dropdown, so the two options never look selected together.
                m_btnGenderFemale.setImageResource(R.drawable.common__box_dropdown_selected);
                m_tvGenderFemale.setTextColor(v.getResources().getColor(R.color.colorEditText));
                m_btnGender.setImageResource(R.drawable.common__dropdown_box_down);
                m_tvGender.setText(v.getResources().getString(R.string.tv_gender_female_register_step_second));
                m_tvGender.setTextColor(v.getResources().getColor(R.color.colorEditText));
                m_llGender.setVisibility(View.GONE);
                m_btnGenderMale.setImageResource(R.drawable.common__box_dropdown_normal);
                m_tvGenderMale.setTextColor(v.getResources().getColor(R.color.colorHintText));
                m_bGenderFemale = true;
                m_bGenderMale = false;
                m_bGenderSelect = false;
                m_bDoubleClickDefenseFlag = false;
                break;

            case R.id.tv_gender_male_my_info_step_second:
            case R.id.btn_gender_male_my_info_step_second:
                // The mirror of the female case, with male highlighted and female dimmed.
                m_btnGenderMale.setImageResource(R.drawable.common__box_dropdown_selected);
                m_tvGenderMale.setTextColor(v.getResources().getColor(R.color.colorEditText));
                m_btnGender.setImageResource(R.drawable.common__dropdown_box_down);
                m_tvGender.setText(v.getResources().getString(R.string.tv_gender_male_register_step_second));
                m_tvGender.setTextColor(v.getResources().getColor(R.color.colorEditText));
                m_llGender.setVisibility(View.GONE);
                m_btnGenderFemale.setImageResource(R.drawable.common__box_dropdown_normal);
                m_tvGenderFemale.setTextColor(v.getResources().getColor(R.color.colorHintText));
                m_bGenderMale = true;
                m_bGenderFemale = false;
                m_bGenderSelect = false;
                m_bDoubleClickDefenseFlag = false;
                break;

            // Shows a dialog with three choices: cancel, take a photo, or pick from the gallery.
            // The loading image stays visible until a button or onResume hides it.
            case R.id.iv_profile_my_info_step_second:
                /*  SHOW LOADING IMAGE  */
                m_ivLoading.setVisibility(View.VISIBLE);

                final CustomAlertDialog.Builder builderProfileImage = new CustomAlertDialog.Builder(m_Context);
                builderProfileImage.setTitle(getString(R.string.MSG_PROFILE_CHANGE_TITLE));
                builderProfileImage.useCancelButton(true);
                // Cancel is the only button that hides the loading image and clears the guard in
                // every case. The gallery and older-camera buttons leave both to onResume when the
                // user returns.
                builderProfileImage.setCancelButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        m_bDoubleClickDefenseFlag = false;
                        m_ivLoading.setVisibility(View.GONE);
                    }
                });
                builderProfileImage.setMiddleButton(getString(R.string.MSG_PROFILE_CHANGE_MSG_PICTURE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            photoFile = null;
                            try {
                                // If the file cannot be created, photoFile stays null, so the
                                // camera is never started and only the toast and dismissal follow.
                                photoFile = createImageFile();
                            } catch (IOException ex) {
                                Toast toast = Toast.makeText(m_Context, "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT);
                                toast.show();
                                dialog.dismiss();
                                ex.printStackTrace();
                            }

                            if (photoFile != null) {
                                // The authority string must match the FileProvider authority
                                // declared for the app, or getUriForFile throws.
                                photoUri = FileProvider.getUriForFile(m_Context, "com.dravitro.famspo.dollyrun.airpang.provider", photoFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                // This request code sends the result to cropImage rather than to
                                // doCrop.
                                startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA_02);
                            }
                            dialog.dismiss();
                            m_ivLoading.setVisibility(View.GONE);
                            m_bDoubleClickDefenseFlag = false;
                        }else {
                            // Before N, the camera writes straight to a new file in the cache
                            // folder. That file's Uri is kept in m_uriImageCaptuer, which doCrop
                            // later uses as the crop input.
                            m_uriImageCaptuer = Uri.fromFile(getMyProfileImage());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, m_uriImageCaptuer);
                            startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA);
                        }
                        dialog.dismiss();
                    }
                });
                builderProfileImage.setBottomButton(getString(R.string.MSG_PROFILE_CHANGE_MSG_LOCAL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks any image type. The result replaces m_uriImageCaptuer and then
                        // goes to doCrop, the same as the older camera path.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(TYPE_IMAGE);
                        startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_PICK_FROM_GALLERY);
                        dialog.dismiss();
                    }
                });
                // The dialog cannot be dismissed from outside, so it closes only through one of
                // its three buttons.
                builderProfileImage.setCancelable(false);
                builderProfileImage.create().show();

                break;

            default:
                break;
        }
    }

    /**
     * MIME type shared by the gallery pick and both crop intents.
     */
    private static final String TYPE_IMAGE = "image/*";
    /**
     * An aspect of 1 by 1 asks the crop activity for a square selection, which matches the square
     * thumbnail made after cropping.
     */
    private static final int PROFILE_IMAGE_ASPECT_X = 1;
    private static final int PROFILE_IMAGE_ASPECT_Y = 1;
    /**
     * Holds the crop input, either the older camera's target or the gallery's Uri, until doCrop
     * swaps in the crop output file. The crop result then reads this field's path whenever
     * tempFile is null.
     */
    public Uri m_uriImageCaptuer = null;
    /**
     * The latest profile bitmap, from the Glide load or from a crop. The handler redraws it, and
     * the upload message saves it to file.
     */
    public Bitmap m_bmProfilePicture = null;

    /**
     * Builds "AirPang_" + HHmmss + "_" plus a number that File.createTempFile chooses, then
     * ".jpg", inside /Airpang/ on external storage. For example, at 14:05:09 the prefix is
     * "AirPang_140509_". The time has no date, so uniqueness comes from createTempFile. If mkdirs
     * fails, createTempFile throws the IOException.
     */
    private File createImageFile() throws IOException {
        // 이미지 파일 이름 ( AirPang_{시간}_ )
        String timeStamp = new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "AirPang_" + timeStamp + "_";

        // 이미지가 저장될 폴더 이름 ( Airpang )
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/Airpang/");
        if (!storageDir.exists()) storageDir.mkdirs();

        // 빈 파일 생성
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    /**
     * First the content Uri the camera writes to. cropImage then replaces it with the Uri of the
     * crop's output file.
     */
    private Uri photoUri;
    private File photoFile;

    /**
     * Handles the N-and-later camera path. It finds crop activities for the camera photo and stops
     * with a toast if none exist, so no upload follows. Otherwise it creates an output file,
     * points the first matching activity at input and output, records the output in tempFile, and
     * starts it directly.
     */
    public void cropImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) grantUriPermission("com.android.camera", photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent cropintent = new Intent("com.android.camera.action.CROP");
        cropintent.setDataAndType(photoUri, TYPE_IMAGE);
        // The crop intent's data is still the camera file at this point, so this query finds
        // activities that can crop that content Uri.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropintent, 0);

        // Grants read and write on the camera file to the package that will be launched, which is
        // the first entry of the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !list.isEmpty()) grantUriPermission(list.get(0).activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this, "취소 되었습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            // From here the crop is always launched unless creating the output file fails.
            Toast.makeText(this, "용량이 큰 사진의 경우 시간이 오래 걸릴 수 있습니다.", Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cropintent.putExtra("crop", "true");
            cropintent.putExtra("aspectX", PROFILE_IMAGE_ASPECT_X);
            cropintent.putExtra("aspectY", PROFILE_IMAGE_ASPECT_Y);
            cropintent.putExtra("scale", true);

            File croppedFileName = null;
            try {
                // A second file from createImageFile, separate from the camera's, receives the
                // cropped image.
                croppedFileName = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            File folder = new File(Environment.getExternalStorageDirectory() + "/Airpang/");
            File tempFile = new File(folder.toString(), croppedFileName.getName());
            // Only now does photoUri switch to the output file. The intent's data, set earlier,
            // keeps the camera file as input, so the crop reads one file and writes the other.
            photoUri = FileProvider.getUriForFile(m_Context, "com.dravitro.famspo.dollyrun.airpang.provider", tempFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // With return-data false, the crop does not return its image inside the result intent.
            // It writes the image to EXTRA_OUTPUT, which the result handler reads from tempFile.
            cropintent.putExtra("return-data", false);
            cropintent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cropintent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            // Copies the intent and sets an explicit component from the first match, so no chooser
            // appears.
            Intent i = new Intent(cropintent);
            ResolveInfo res = list.get(0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Grants on the new output Uri, because the earlier grants covered only the camera
                // file.
                grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            i.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));

            // Stored just before launch. The crop result case reads it, and the upload message
            // hands it over and then clears it.
            this.tempFile = tempFile;

            startActivityForResult(i, ConstantDefine.INTENT_RESULT_ID_CROP_FROM_IMAGE);
        }
    }

    /**
     * Creates an empty, UUID-named .jpg in the cache folder. Failures are ignored, so the returned
     * file may not exist. The image cache folder, where message 2030 saves the framed picture, and
     * the cache folder that holds the file are both created.
     */
    private File getMyProfileImage() {
        File profileImageDir = new File(CommFunc.getImageCacheFileFolderFullPath());
        if(!profileImageDir.exists()) profileImageDir.mkdirs();
        String strFileName = PROFILE_IMAGE_NAME + CommFunc.makeUUID() + ".jpg";
        File fileCrop = new File(CommFunc.getCacheFileFolderFullPath(), strFileName);
        fileCrop.getParentFile().mkdirs();
        try {
            // Any exception is swallowed. The UUID in the name makes each call ask for a new file.
            fileCrop.createNewFile();
        } catch(Exception e) {

        }
        return fileCrop;
    }

    /**
     * Handles the older camera path and the gallery path. The current m_uriImageCaptuer is the
     * input, and a new cache file receives the output; its file Uri replaces the field so the
     * result case can find the file by path. Unlike cropImage, it asks for PNG, passes no "crop"
     * extra, and grants no Uri permissions.
     */
    private void doCrop() {
        // The input Uri is saved first because the next line overwrites the field with the output
        // Uri.
        Uri tempUri = m_uriImageCaptuer;
        m_uriImageCaptuer = Uri.fromFile(getMyProfileImage());
        // An earlier camera crop's file must not stand in for this crop's output.
        tempFile = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(tempUri, TYPE_IMAGE);
        intent.putExtra("aspectX", PROFILE_IMAGE_ASPECT_X);
        intent.putExtra("aspectY", PROFILE_IMAGE_ASPECT_Y);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, m_uriImageCaptuer);
        startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_CROP_FROM_IMAGE);
    }

    /**
     * Null means the crop result should come from m_uriImageCaptuer's path instead. Only cropImage
     * sets it, and doCrop and the upload message clear it.
     */
    private File tempFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop returns here without clearing the guard or the
        // loading image. onResume clears both when the screen returns.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA:
                doCrop();
                break;
            case ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA_02:
                cropImage();
                // Registers the camera file with the media scanner; the completion callback does
                // nothing. photoUri has already been switched to the crop output by cropImage, so
                // the camera file is scanned from photoFile.
                MediaScannerConnection.scanFile(m_Context,
                        new String[] { photoFile.getPath() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                break;
            case ConstantDefine.INTENT_RESULT_ID_PICK_FROM_GALLERY:
                // If the gallery returns no Uri, m_uriImageCaptuer keeps its earlier value, and
                // doCrop crops whatever that was.
                if (data.getData() != null) {
                    m_uriImageCaptuer = data.getData();
                }
                doCrop();
                break;
            case ConstantDefine.INTENT_RESULT_ID_CROP_FROM_IMAGE:
                File croppedFile = tempFile;
                if (croppedFile == null) {
                    croppedFile = new File(m_uriImageCaptuer.getPath());
                }

                // Cleared first, so a missing output file ends in the failure toast rather than in
                // uploading the previous picture.
                m_bmProfilePicture = null;
                if (croppedFile.exists()) {
                    BitmapFactory.Options bmfOptions = new BitmapFactory.Options();
                    // Decodes at full size with default options before any resizing.
                    m_bmProfilePicture = BitmapFactory.decodeFile(croppedFile.toString(), bmfOptions);

                    Bitmap bitMap = null;
                    Rect rectThumbnail = new Rect();
                    // The thumbnail is a square whose side is a dimension resource in pixels. For
                    // example, a size of 300 gives the rectangle (0, 0, 300, 300).
                    int iResizeSize = getResources().getDimensionPixelSize(R.dimen.iv_profile_width_height_register_step_second);
                    rectThumbnail.set(0, 0, iResizeSize, iResizeSize);
                    m_bmProfilePicture = CustomImageManager.ResizeBitmap(m_bmProfilePicture, rectThumbnail);

                    bitMap = CustomImageManager.loadBitmap4444(R.drawable.common__profile_pic_frame);
                    // The profile frame drawable is loaded in ARGB_4444 and overlaid on the
                    // resized picture. The frame bitmap is recycled right after the merge.
                    m_bmProfilePicture =  CustomImageManager.ImageOverlayMerge(m_bmProfilePicture, bitMap);
                    bitMap.recycle();

                    m_ivProfile.setImageBitmap(m_bmProfilePicture);
                    m_bProfileChangeFlag = true;
                }

                // The upload is started by posting a message to the handler instead of being
                // called directly. The toast is skipped while the activity is finishing.
                if (m_bmProfilePicture != null) {
                    final Message msg = Message.obtain();
                    msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_PROFILE_UPLOAD;
                    m_handlerNetInterface.sendMessage(msg);
                } else {
                    if (!isFinishing()) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_BITMAP_CREATE_FAIL));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including returns from the camera, gallery and crop
        // activities and from cancelled results. It resets the guard and the loading image that
        // those paths leave set. m_ivLoading is bound in onCreate, which runs before onResume.
        m_bDoubleClickDefenseFlag = false; // DOUBLE CLICK DEFENSE
        if (m_ivLoading.getVisibility() == View.VISIBLE) {
            /*  HIDE LOADING IMAGE  */
            m_ivLoading.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before reConnectedWidget, because that method looks up views in
        // it.
        setContentView(R.layout.activity_my_info_step_second);
        reConnectedWidget();
    }


    /**
     * Retrofit runs the request asynchronously, and on Android it delivers callbacks on the main
     * thread, which is why these callbacks can change views directly.
     */
    private class RetrofitThread_MyInformation extends Thread {
        @Override
        public void run() {
            super.run();

            MyInformationRepo.MyInformationInterface myInformationInterface = RetrofitClient
                    .getRetrofitInstance()
                    .create(MyInformationRepo.MyInformationInterface.class);
            // The first argument is the string "json", passed through unchanged.
            Call<MyInformationRepo> call = myInformationInterface.getMyInformation("json");
            call.enqueue(new Callback<MyInformationRepo>() {

                // IF CONNECTING SUCCESS
                @Override
                public void onResponse(@NonNull Call<MyInformationRepo> call, @NonNull Response<MyInformationRepo> response) {
                    MyInformationRepo myInformationRepo = response.body();

                    // Retrofit gives a null body for non-success HTTP responses, so this path
                    // covers those as well as empty replies.
                    if (myInformationRepo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    // A reply that is not the success constant shows the server's failure message
                    // only when that message is non-empty. In either case it hides the loading
                    // image and clears the guard.
                    if(!myInformationRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (TextUtils.isEmpty(myInformationRepo.getActionFailureMessage()) == false) {
                            CommFunc.DisplayToast(myInformationRepo.getActionFailureMessage());
                        }
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    // The whole reply goes to the handler, which builds the DTO and calls
                    // dispMyInformation.
                    Message msg = Message.obtain();
                    msg.obj = myInformationRepo;
                    msg.what = ConstantDefine.HANDLER_MSG_MY_INFORMATION;
                    m_handlerNetInterface.sendMessage(msg);
                }

                // IF CONNECTING FAIL
                @Override
                public void onFailure(@NonNull Call<MyInformationRepo> call, @NonNull Throwable t) {
                    // The handler in this class has no case for the failure message, so any
                    // handling of it happens in MessageHandler's own handleMessage, which is
                    // called first.
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }


    private class RetrofitThread_UniqueDataCheck extends Thread {

        @Override
        public void run() {
            super.run();

            UniqueDataCheckRepo.UniqueDataCheckInterface uniqueDataCheckInterface = RetrofitClient
                    .getRetrofitInstance()
                    .create(UniqueDataCheckRepo.UniqueDataCheckInterface.class);
            // Sends the check type "nickname" together with the field's current text.
            Call<UniqueDataCheckRepo> call = uniqueDataCheckInterface.getUniqueDataCheck("json",
                    DEF_VALUE_CHECK_TYPE_NICKNAME,
                    m_etNickname.getText().toString());
            call.enqueue(new Callback<UniqueDataCheckRepo>() {

                // IF CONNECTING SUCCESS
                @Override
                public void onResponse(@NonNull Call<UniqueDataCheckRepo> call, @NonNull Response<UniqueDataCheckRepo> response) {
                    UniqueDataCheckRepo uniqueDataCheckRepo = response.body();

                    if (uniqueDataCheckRepo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    if(!uniqueDataCheckRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (TextUtils.isEmpty(uniqueDataCheckRepo.getActionFailureMessage()) == false) {
                            CommFunc.DisplayToast(uniqueDataCheckRepo.getActionFailureMessage());
                        }
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    // On success the handler shows the server's message, hides the check button,
                    // and sets m_bDuplicateCheck.
                    Message msg = Message.obtain();
                    msg.obj = uniqueDataCheckRepo;
                    msg.what = ConstantDefine.HANDLER_MSG_UNIQUE_DATA_CHECK;
                    m_handlerNetInterface.sendMessage(msg);
                }

                // IF CONNECTING FAIL
                @Override
                public void onFailure(@NonNull Call<UniqueDataCheckRepo> call, @NonNull Throwable t) {
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }


    private class RetrofitThread_InformationChange extends Thread {

        @Override
        public void run() {
            super.run();

            InformationChangeRepo.InformationChangeInterface informationChangeInterface = RetrofitClient
                    .getRetrofitInstance()
                    .create(InformationChangeRepo.InformationChangeInterface.class);
            // Female is tested first. If neither flag is set, an empty string is sent. For
            // example, choosing male sends "m".
            String gender = "";
            if (m_bGenderFemale) {
                gender = "f";
            } else if (m_bGenderMale) {
                gender = "m";
            }
            // The arguments go in this order: format, nickname, age, gender, region, height,
            // weight. Only these form values are sent.
            Call<InformationChangeRepo> call = informationChangeInterface.getInformationChange("json",
                    m_etNickname.getText().toString(),
                    m_etAge.getText().toString(),
                    gender,
                    m_etRegion.getText().toString(),
                    m_etHeight.getText().toString(),
                    m_etWeight.getText().toString());
            call.enqueue(new Callback<InformationChangeRepo>() {

                // IF CONNECTING SUCCESS
                @Override
                public void onResponse(@NonNull Call<InformationChangeRepo> call, @NonNull Response<InformationChangeRepo> response) {
                    InformationChangeRepo informationChangeRepo = response.body();

                    if (informationChangeRepo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    if(!informationChangeRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (TextUtils.isEmpty(informationChangeRepo.getActionFailureMessage()) == false) {
                            CommFunc.DisplayToast(informationChangeRepo.getActionFailureMessage());
                        }
                        m_ivLoading.setVisibility(View.GONE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    // The handler shows the success message in a dialog, clears the guard, and
                    // hides the loading image.
                    Message msg = Message.obtain();
                    msg.obj = informationChangeRepo;
                    msg.what = ConstantDefine.HANDLER_MSG_INFORMATION_CHANGE;
                    m_handlerNetInterface.sendMessage(msg);
                }

                // IF CONNECTING FAIL
                @Override
                public void onFailure(@NonNull Call<InformationChangeRepo> call, @NonNull Throwable t) {
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }


    private class RetrofitThread_ProfilePhoto extends Thread {
        private File file;
        private Map<String, RequestBody> map;
        private MultipartBody.Part body;

        /**
         * The constructor runs on the thread that creates the object, here the handler in the
         * upload case, so the loading image is shown from there. The request parts are built
         * before the thread starts.
         */
        RetrofitThread_ProfilePhoto (File file) {
            this.file = file;

            /*  SHOW LOADING IMAGE  */
            m_ivLoading.setVisibility(View.VISIBLE);

            map = new HashMap<>();
            // A plain form field "imageExist" with the value "1" goes with the file.
            map.put("imageExist", createPartFromString("1"));
            // The file goes in the form field "photo_name" under its own file name.
            body = prepareFilePart("photo_name", file);
        }
        @Override
        public void run() {
            ProfilePhotoRepo.ProfilePhotoInterface profilePhotoInterface = RetrofitClient
                    .getRetrofitInstance()
                    .create(ProfilePhotoRepo.ProfilePhotoInterface.class);
            Call<ProfilePhotoRepo> call = profilePhotoInterface.getProfilePhoto(
                    map,
                    body
            );
            call.enqueue(new Callback<ProfilePhotoRepo>() {

                // IF CONNECTING SUCCESS
                @Override
                public void onResponse(@NonNull Call<ProfilePhotoRepo> call, @NonNull Response<ProfilePhotoRepo> response) {
                    ProfilePhotoRepo profilePhotoRepo = response.body();

                    if (profilePhotoRepo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        // This class hides the loading image with INVISIBLE, which keeps its
                        // layout space, where other paths use GONE.
                        m_ivLoading.setVisibility(View.INVISIBLE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    if(!profilePhotoRepo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (TextUtils.isEmpty(profilePhotoRepo.getActionFailureMessage()) == false) {
                            CommFunc.DisplayToast(profilePhotoRepo.getActionFailureMessage());
                        }
                        m_ivLoading.setVisibility(View.INVISIBLE);
                        m_bDoubleClickDefenseFlag = false;
                        return;
                    }

                    // The file is deleted only after a successful reply. OkHttp reads a file body
                    // while writing the request, so deleting any earlier would break the upload.
                    // On failure the file stays on disk.
                    if (file != null) {
                        file.delete();
                    }

                    // The handler redraws m_bmProfilePicture and hides the loading image again.
                    Message msg = Message.obtain();
                    msg.obj = profilePhotoRepo;
                    msg.what = ConstantDefine.HANDLER_MSG_PROFILE_PHOTO;
                    m_handlerNetInterface.sendMessage(msg);
                    m_ivLoading.setVisibility(View.INVISIBLE);
                    m_bDoubleClickDefenseFlag = false;
                }

                // IF CONNECTING FAIL
                @Override
                public void onFailure(@NonNull Call<ProfilePhotoRepo> call, @NonNull Throwable t) {
                    m_bDoubleClickDefenseFlag = false;
                    m_ivLoading.setVisibility(View.INVISIBLE);
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }


    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        // A text part sent with the multipart form media type.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * Every network result and the upload trigger pass through this switch. super.handleMessage
     * runs first for each message, and message codes without a case here fall through unhandled.
     */
    private class MyInfoStepSecondMessageHandler extends MessageHandler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantDefine.HANDLER_MSG_UNIQUE_DATA_CHECK:
                    UniqueDataCheckRepo uniqueDataCheckRepo = (UniqueDataCheckRepo) msg.obj;
                    // The server's success message is shown only when it is non-empty. The other
                    // steps always run.
                    if(!TextUtils.isEmpty(uniqueDataCheckRepo.getActionSuccessMessage())) {
                        CommFunc.DisplayConfirmDialogBox(m_Context,
                                uniqueDataCheckRepo.getActionSuccessMessage());
                    }
                    // DOUBLE CLICK DEFENSE
                    m_bDoubleClickDefenseFlag = false;
                    // Hiding the check button and setting the flag marks the current nickname as
                    // checked until it is edited again.
                    m_tvDuplicateCheck.setVisibility(View.GONE);
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDuplicateCheck = true;
                    break;
                case ConstantDefine.HANDLER_MSG_MY_INFORMATION:
                    MyInformationRepo myInformationRepo = (MyInformationRepo) msg.obj;
                    // Copies only non-empty server fields into a new DTO. Fields the server left
                    // empty are never set on it.
                    MyInformationDTO myInformationDTO = new MyInformationDTO();

                    if(!TextUtils.isEmpty(myInformationRepo.getAccountId())) {
                        myInformationDTO.setAccount_id(myInformationRepo.getAccountId());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getPhoto())) {
                        myInformationDTO.setPhotoURL(myInformationRepo.getPhoto());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getNickname())) {
                        myInformationDTO.setNickname(myInformationRepo.getNickname());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getAge())) {
                        myInformationDTO.setAge(myInformationRepo.getAge());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getGender())) {
                        myInformationDTO.setGender(myInformationRepo.getGender());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getRegion())) {
                        myInformationDTO.setRegion(myInformationRepo.getRegion());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getHeight())) {
                        myInformationDTO.setHeight(myInformationRepo.getHeight());
                    }
                    if(!TextUtils.isEmpty(myInformationRepo.getWeight())) {
                        myInformationDTO.setWeight(myInformationRepo.getWeight());
                    }
                    dispMyInformation(myInformationDTO);

                    break;
                case ConstantDefine.HANDLER_MSG_INFORMATION_CHANGE:
                    InformationChangeRepo informationChangeRepo = (InformationChangeRepo) msg.obj;
                    if(!TextUtils.isEmpty(informationChangeRepo.getActionSuccessMessage())) {
                        CommFunc.DisplayConfirmDialogBox(m_Context,
                                informationChangeRepo.getActionSuccessMessage(),
                                false,
                                true);
                    }
                    m_bDoubleClickDefenseFlag = false;
                    m_ivLoading.setVisibility(View.GONE);
                    break;
                case ConstantDefine.HANDLER_MSG_PROFILE_PHOTO:
                    // Redraws the same bitmap that was cropped and framed before the upload.
                    m_ivProfile.setImageBitmap(m_bmProfilePicture);
                    m_ivLoading.setVisibility(View.GONE);

                    break;
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_FILE_DOWNLOAD_SUCCESS:
                    // Shows the current m_bmProfilePicture and hides the loading image.
                    m_ivProfile.setImageBitmap(m_bmProfilePicture);
                    m_ivLoading.setVisibility(View.GONE);

                    break;
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_PROFILE_UPLOAD:
                    String strProfileImgName = "";
                    // Returns before any profile has loaded. The guard and the loading image are
                    // then left to onResume.
                    if(TextUtils.isEmpty(m_strProfileImageFileName) == true) return;

                    if (m_bmProfilePicture != null) {
                        // Saves the framed bitmap to the fixed path in the image cache folder,
                        // replacing any earlier picture there.
                        CustomImageManager.SaveBitmapToFileCache(m_bmProfilePicture, m_strProfileImageFileName);
                        strProfileImgName = PROFILE_IMAGE_NAME;
                    }

                    // Chooses the file to upload. On the older camera and gallery paths tempFile
                    // is null, strProfileImgName is "MyProfile", and the path equals
                    // m_strProfileImageFileName, so the framed bitmap just saved is sent. On the
                    // N-and-later path tempFile holds cropImage's output, so that file is sent
                    // instead.
                    if (tempFile == null) {
                        String path = CommFunc.getImageCacheFileFolderFullPath() + strProfileImgName;
                        tempFile = new File(path);
                    }

                    RetrofitThread_ProfilePhoto threadProfilePhoto = new RetrofitThread_ProfilePhoto(tempFile);
                    // The upload deletes the file, so the next picture must not be read from it.
                    tempFile = null;
                    threadProfilePhoto.setDaemon(true);
                    threadProfilePhoto.start();
                    break;
            }
        }
    }
}
