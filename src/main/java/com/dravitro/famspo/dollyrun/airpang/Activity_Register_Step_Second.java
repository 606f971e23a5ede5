/*
 * Collects the second page of sign-up data (a profile picture, age, gender, region, height, weight
 * and agreement to the terms) and sends it as one multipart join request, together with the email
 * and password passed in by the first step. On success it logs in and opens Activity_Jump_Rope. A
 * picture comes from the camera or the gallery, goes through a square crop activity, and is then
 * decoded, resized, framed and shown. The fields tempFile, photoUri, photoFile and
 * m_uriImageCaptuer carry file locations between those activity results. Network callbacks report
 * through m_handlerNetInterface, and m_bDoubleClickDefenseFlag blocks repeat clicks until each
 * path clears it.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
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
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.AccountJoinRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.AccountLoginRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.UniqueDataCheckRepo;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;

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
 * Besides handling clicks through the onClick override, it is the focus listener for the four text
 * fields, so each field's box background follows its focus state.
 */
public class Activity_Register_Step_Second extends Activity_Base
        implements View.OnFocusChangeListener {

    /* pure variable................................................................................... */
    private static final String DEF_VALUE_CHECK_TYPE_NICKNAME = "nickname";
    /**
     * Base name for profile image files: appended to the image cache folder path to give the
     * cached and uploaded file, and used as the prefix of the UUID-named files that
     * getMyProfileImage creates.
     */
    private static final String PROFILE_IMAGE_NAME = "MyProfile";
    /**
     * Codes sent in the "gender" form field for the two choices; the join request falls back to an
     * empty string when neither gender flag is set.
     */
    public static final String DEF_VALUE_GENDER_FEMALE = "f";
    public static final String DEF_VALUE_GENDER_MALE = "m";
    /**
     * Equal aspect values ask the crop activity for a square result, which matches the square Rect
     * the crop output is later resized into.
     */
    private static final int PROFILE_IMAGE_ASPECT_X = 1;
    private static final int PROFILE_IMAGE_ASPECT_Y = 1;
    /**
     * MIME pattern for any image type, used both for the gallery pick and as the type of the crop
     * input.
     */
    private static final String TYPE_IMAGE = "image/*";
    /* pure variable..................................................................................... */

    /* variable.......................................................................................... */
    private boolean     m_bDuplicateCheck       = false;
    /**
     * True while the gender dropdown list is open; the gender button or label toggles it, and
     * picking either gender clears it because that also hides the list.
     */
    private boolean     m_bGenderSelect         = false;
    /**
     * The two gender cases always set one of these flags and clear the other, so at most one is
     * true after any pick.
     */
    private boolean     m_bGenderFemale         = false;
    private boolean     m_bGenderMale           = false;
    /**
     * Starts true, so the agreement check on submission passes unless the user toggles the box
     * off.
     */
    private boolean     m_bAgreement            = true;
    /**
     * Set to true only after a cropped picture has been decoded, framed and shown.
     */
    public boolean      m_bProfileChangeFlag    = false;
    /**
     * Full path built in reConnectedWidget from the image cache folder and PROFILE_IMAGE_NAME; the
     * bitmap cache write and the fallback upload file both use this same string.
     */
    private static String m_strProfileImageFileName = "";
    /* variable.......................................................................................... */

    /* widget............................................................................................ */
    private ImageView   m_ivProfile             = null;
    private EditText    m_etAge                 = null;
    private EditText    m_etRegion              = null;
    private EditText    m_etHeight              = null;
    private EditText    m_etWeight              = null;
    private ImageButton m_btnGender             = null;
    private ImageButton m_btnGenderFemale       = null; // 여자
    private ImageButton m_btnGenderMale         = null; // 남자
    private ImageButton m_btnUserAgreement      = null;
    private TextView    m_tvGender              = null;
    private TextView    m_tvGenderFemale        = null;
    private TextView    m_tvGenderMale          = null;
    private LinearLayout m_llGender             = null;
    /* widget........................................................................................... */

    /* call by activity firstRegister.................................................................... */
    private String      m_strEmail              = null;
    private String      m_strPwd                = null;
    /* call by activity firstRegister.................................................................... */

    /* profile take or choose ........................................................................... */
    public Uri          m_uriImageCaptuer       = null;
    /**
     * Holds the framed picture after a crop succeeds; if it is still null at submission, the
     * default profile drawable is decoded into it before caching.
     */
    public Bitmap       m_bmProfilePicture      = null;
    /**
     * Crop output file on the API 24+ camera path, which submission also uploads when it is set.
     * doCrop sets it to null, so the crop result then reads m_uriImageCaptuer's file and
     * submission uses the cache path.
     */
    private File        tempFile;
    /**
     * Content Uri first for the camera capture file, then replaced inside cropImage with the Uri
     * of the crop output file.
     */
    private Uri         photoUri;
    /**
     * File that the API 24+ camera writes the full-size photo into; after the camera returns, it
     * is passed to the media scanner.
     */
    private File        photoFile;
    /* profile take or choose ........................................................................... */

    private ImageView   m_ivLoading             = null;

    /* life cycle ....................................................................................... */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before the layout is set, and reConnectedWidget needs the layout,
        // so all three calls must stay in this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_second);

        // All widget lookups and listener hookups happen here, so no other method may touch a
        // widget field before onCreate has finished.
        reConnectedWidget();
    }

    @Override
    protected void onResume()
    {
        // Clears the click guard whenever the screen comes back to the front. The policy and
        // agreement viewer cases start an activity without clearing the guard, so this is where it
        // gets reset for them.
        m_bDoubleClickDefenseFlag   = false;

        if(m_ivLoading.getVisibility() == View.VISIBLE)
        {
            m_ivLoading.setVisibility(View.GONE);
        }

        super.onResume();
    }
    /* life cycle ....................................................................................... */

    /* key event listener.................................................................................. */
    @Override
    public void onBackPressed()
    {
        // The loading image is shown before switching screens, so the user gets feedback while the
        // first step starts.
        m_ivLoading.setVisibility(View.VISIBLE);

        // Starts a new first-step activity and finishes this one rather than using the default
        // back handling; the back button case in onClick does the same.
        Intent intent = new Intent(this, Activity_Register_Step_First.class);

        startActivity(intent);

        finish();
    }
    /* key event listener.................................................................................. */

    /* click listener.................................................................................... */
    @Override
    public void onClick(View view)
    {
        // The base handling runs first, even for clicks that the guard below then drops.
        super.onClick(view);

        // Any click that arrives while the guard is set is dropped. Cases that finish at once
        // clear the guard themselves, while the dialog and network cases clear it in their
        // callbacks.
        if(m_bDoubleClickDefenseFlag)
        {
            return;
        }

        m_bDoubleClickDefenseFlag = true;

        Intent intent;

        switch(view.getId())
        {
            case R.id.btn_back_register_step_second:
            {
                m_ivLoading.setVisibility(View.VISIBLE);

                intent = new Intent(m_Context, Activity_Register_Step_First.class);

                startActivity(intent);

                finish();

                break;
            }

            // Opens a three-button dialog. Each button dismisses it, hides the loading image and
            // clears the guard that was set on entry.
            case R.id.btn_profile_register_step_second:
            {
                m_ivLoading.setVisibility(View.VISIBLE);

                CustomAlertDialog.Builder dlg_builder;
                CustomAlertDialog dialog;

                dlg_builder = new CustomAlertDialog.Builder(m_Context);

                dlg_builder.setTitle(getString(R.string.MSG_PROFILE_CHANGE_TITLE));

                dlg_builder.useCancelButton(true);
                dlg_builder.setCancelButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        m_ivLoading.setVisibility(View.GONE);

                        m_bDoubleClickDefenseFlag = false;
                    }
                });

                /* call camera .................................................................................. */
                dlg_builder.setMiddleButton(getString(R.string.MSG_PROFILE_CHANGE_MSG_PICTURE),
                                            new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            photoFile = null;
                            // If the file cannot be created, a toast is shown and no camera is
                            // launched; the code after the if-else still dismisses the dialog and
                            // clears the guard.
                            try {
                                photoFile = createImageFile();
                            }
                            catch(IOException ex) {
                                Toast.makeText(m_Context, "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                ex.printStackTrace();
                            }

                            if(photoFile != null) {

                                // FileProvider.getUriForFile throws if this authority does not
                                // match a provider declared for the app, and the file must lie in
                                // one of that provider's configured paths.
                                photoUri = FileProvider.getUriForFile(
                                        m_Context,
                                        "com.dravitro.famspo.dollyrun.airpang.provider",
                                        photoFile);

                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                // This request code differs from the pre-N one, so
                                // onActivityResult sends the result to cropImage instead of
                                // doCrop.
                                startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA_02);
                            }

                        } else {
                            // Before API 24, getMyProfileImage creates an empty, uniquely named
                            // file in the cache folder for the camera to fill, and its file Uri is
                            // kept for the crop step.
                            m_uriImageCaptuer = Uri.fromFile(getMyProfileImage());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, m_uriImageCaptuer);
                            startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA);
                        }

                        dialog.dismiss();

                        m_ivLoading.setVisibility(View.GONE);

                        m_bDoubleClickDefenseFlag = false;
                    }
                });
                /* call camera .................................................................................. */

                /* call gallery  ................................................................................ */
                dlg_builder.setBottomButton(getString(R.string.MSG_PROFILE_CHANGE_MSG_LOCAL),
                                            new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The picked image comes back as the result Intent's data Uri, which
                        // onActivityResult reads under the gallery request code.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(TYPE_IMAGE);
                        startActivityForResult(intent, ConstantDefine.INTENT_RESULT_ID_PICK_FROM_GALLERY);

                        dialog.dismiss();

                        m_ivLoading.setVisibility(View.GONE);

                        m_bDoubleClickDefenseFlag = false;
                    }
                });
                /* call gallery  ................................................................................ */

                dlg_builder.setCancelable(false);
                dialog = dlg_builder.create();
                dialog.show();

                break;
            }

            case R.id.btn_user_agreement_register_step_second:
            {
                // Each click flips the agreement flag and swaps the box image to match, so the
                // image and m_bAgreement stay in step.
                if(m_bAgreement)
                {
                    m_btnUserAgreement.setImageResource(R.drawable.register__box_user_agreement_normal);

                    m_bAgreement = false;
                }
                else
                {
                    m_btnUserAgreement.setImageResource(R.drawable.register__box_user_agreement_selected);

                    m_bAgreement = true;
                }

                // Cleared at once because nothing asynchronous follows.
                m_bDoubleClickDefenseFlag = false;

                break;
            }

            case R.id.btn_read_privacy_policy_register_step_second:
            {
                // The guard stays set while the web view is open and is cleared by onResume when
                // this screen returns.
                intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_POLICY);

                startActivity(intent);

                break;
            }

            case R.id.btn_read_user_agreement_register_step_second:
            {
                intent = new Intent(m_Context, Activity_Normal_Web_View.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_ACTIVITY_NAME, ConstantDefine.INTENT_VALUE_ACTIVITY_NAME_USER_AGREEMENT);

                startActivity(intent);

                break;
            }

            // The arrow button and the label both toggle the dropdown list, and the arrow image
            // shows whether the list is open.
            case R.id.btn_gender_register_step_second:
            case R.id.tv_gender_register_step_second:
            {
                if(m_bGenderSelect)
                {
                    m_btnGender.setImageResource(R.drawable.common__dropdown_box_down);
                    m_llGender.setVisibility(View.GONE);

                    m_bGenderSelect = false;
                }
                else
                {
                    m_btnGender.setImageResource(R.drawable.common__dropdown_box_up);
                    m_llGender.setVisibility(View.VISIBLE);

                    m_bGenderSelect = true;
                }

                m_bDoubleClickDefenseFlag = false;

                break;
            }

            // The row button and its label both select female: the female row is highlighted, the
            // main label shows the female text, the list closes and the male row goes back to
            // normal.
            case R.id.tv_gender_female_register_step_second:
            case R.id.btn_gender_female_register_step_second:
            {
                /* btn / text selected ....................................................................... */
                m_btnGenderFemale.setImageResource(R.drawable.common__box_dropdown_selected);
                m_tvGenderFemale.setTextColor(view.getResources().getColor(R.color.colorEditText));
                /* btn / text selected ....................................................................... */

                /* btn / text female ......................................................................... */
                m_btnGender.setImageResource(R.drawable.common__dropdown_box_down);
                // The label text is what submission checks for a gender choice, so it must change
                // away from the placeholder here.
                m_tvGender.setText(view.getResources().getString(R.string.tv_gender_female_register_step_second));
                m_tvGender.setTextColor(view.getResources().getColor(R.color.colorEditText));
                m_llGender.setVisibility(View.GONE);
                /* btn / text female ......................................................................... */

                /* btn / text normal ......................................................................... */
                m_btnGenderMale.setImageResource(R.drawable.common__box_dropdown_normal);
                m_tvGenderMale.setTextColor(view.getResources().getColor(R.color.colorHintText));
                /* btn / text normal ......................................................................... */

                m_bGenderFemale = true;
                m_bGenderMale = false;

                // Marks the dropdown as closed because the list was hidden above, so the next
                // toggle click opens it again.
                m_bGenderSelect = false;
                m_bDoubleClickDefenseFlag = false;

                break;
            }

            // Mirror image of the female case: the male row is highlighted, the female row goes
            // back to normal and the male flag is set.
            case R.id.tv_gender_male_register_step_second:
            case R.id.btn_gender_male_register_step_second:
            {
                /* btn / text selected ....................................................................... */
                m_btnGenderMale.setImageResource(R.drawable.common__box_dropdown_selected);
                m_tvGenderMale.setTextColor(view.getResources().getColor(R.color.colorEditText));
                /* btn / text selected ....................................................................... */

                /* btn / text male ........................................................................... */
                m_btnGender.setImageResource(R.drawable.common__dropdown_box_down);
                m_tvGender.setText(view.getResources().getString(R.string.tv_gender_male_register_step_second));
                m_tvGender.setTextColor(view.getResources().getColor(R.color.colorEditText));
                m_llGender.setVisibility(View.GONE);
                /* btn / text male ........................................................................... */

                /* btn / text normal ......................................................................... */
                m_btnGenderFemale.setImageResource(R.drawable.common__box_dropdown_normal);
                m_tvGenderFemale.setTextColor(view.getResources().getColor(R.color.colorHintText));
                /* btn / text normal ......................................................................... */

                m_bGenderMale = true;
                m_bGenderFemale = false;

                m_bGenderSelect = false;
                m_bDoubleClickDefenseFlag = false;

                break;
            }

            // Fields are checked in a fixed order (age, gender, region, height, weight,
            // agreement). The first empty one shows a dialog, hides the loading image, clears the
            // guard and returns, so later fields are not checked.
            case R.id.btn_register_register_step_second:
            {
                m_ivLoading.setVisibility(View.VISIBLE);

                // Only emptiness is checked; any non-empty text, numeric or not, is sent as it is.
                if(TextUtils.isEmpty(m_etAge.getText()))
                {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_AGE));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    return;
                }

                // Gender is judged from the label text, which still equals the placeholder string
                // until one of the gender rows replaces it.
                if(m_tvGender.getText().equals(getString(R.string.tv_gender_register_step_second)))
                {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_GENDER));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    return;
                }

                if(TextUtils.isEmpty(m_etRegion.getText()))
                {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_REGION));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    return;
                }

                if(TextUtils.isEmpty(m_etHeight.getText()))
                {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_HEIGHT));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    return;
                }

                if(TextUtils.isEmpty(m_etWeight.getText()))
                {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_WEIGHT));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    return;
                }


                if(!m_bAgreement)
                {
                    CommFunc.DisplayConfirmDialogBox(m_Context, getString(R.string.TOAST_MSG_GET_NOT_INPUT_POLICY));
                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag = false;

                    return;
                }

                /* image caching .............................................................................. */
                if(m_bmProfilePicture != null)
                {
                    CustomImageManager.SaveBitmapToFileCache(m_bmProfilePicture, m_strProfileImageFileName);
                }
                else
                {
                    // The return value is not used; the call is made for its side effect of
                    // creating the image cache folder (and an empty file in the cache folder)
                    // before the default bitmap is saved.
                    getMyProfileImage();
                    m_bmProfilePicture = BitmapFactory.decodeResource(getResources(), R.drawable.common__profile_pic_default);
                    CustomImageManager.SaveBitmapToFileCache(m_bmProfilePicture, m_strProfileImageFileName);
                }
                /* image caching .............................................................................. */

                /* retrofit ................................................................................... */
                if (tempFile == null) {
                    String img_filename = CommFunc.getImageCacheFileFolderFullPath()+PROFILE_IMAGE_NAME;
                    tempFile = new File(img_filename);
                }

                // The constructor runs here on the UI thread and reads the text fields; the guard
                // stays set until the join callback clears it.
                RetrofitThread_AccountJoin thread_accountJoin = new RetrofitThread_AccountJoin(tempFile);

                // As a daemon the thread cannot keep the process alive; its run only queues the
                // call, so it ends quickly.
                thread_accountJoin.setDaemon(true);
                thread_accountJoin.start();
                /* retrofit ................................................................................... */

                break;
            }

            default:
                break;
        }
    }
    /* click listener.................................................................................... */

    /* focus Change listener............................................................................. */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Each of the four fields shows the activated box while it has focus and the outlined box
        // otherwise; other view ids are ignored.
        switch(view.getId())
        {
            case R.id.et_age_register_step_second:
            {
                if(hasFocus)
                {
                    m_etAge.setBackgroundResource(R.drawable.common__input_box_activated);
                }
                else
                {
                    m_etAge.setBackgroundResource(R.drawable.common__input_box_outlined);
                }

                break;
            }

            case R.id.et_height_register_step_second:
            {
                if(hasFocus)
                {
                    m_etHeight.setBackgroundResource(R.drawable.common__input_box_activated);
                }
                else
                {
                    m_etHeight.setBackgroundResource(R.drawable.common__input_box_outlined);
                }

                break;
            }

            case R.id.et_region_register_step_second:
            {
                if(hasFocus)
                {
                    m_etRegion.setBackgroundResource(R.drawable.common__input_box_activated);
                }
                else
                {
                    m_etRegion.setBackgroundResource(R.drawable.common__input_box_outlined);
                }

                break;
            }

            case R.id.et_weight_register_step_second:
            {
                if(hasFocus)
                {
                    m_etWeight.setBackgroundResource(R.drawable.common__input_box_activated);
                }
                else
                {
                    m_etWeight.setBackgroundResource(R.drawable.common__input_box_outlined);
                }

                break;
            }
        }
    }
    /* focus Change listener............................................................................. */

    /* take or choose image.............................................................................. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or crop result returns without touching any state, so the
        // previous picture and file fields remain in place.
        if(resultCode == RESULT_CANCELED)
        {
            return;
        }

        Message message;

        switch(requestCode)
        {
            // Before API 24 the camera wrote into m_uriImageCaptuer's file, which doCrop uses as
            // its crop source.
            case ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA:
            {
                doCrop();
                break;
            }

            case ConstantDefine.INTENT_RESULT_ID_PICK_FROM_CAMERA_02: {
                // cropImage() replaces photoUri with the crop output Uri, so the camera shot is
                // scanned from the file it was written to.
                cropImage();
                // The full-size photo is passed to the media scanner so it is indexed; the
                // completion listener does nothing.
                MediaScannerConnection.scanFile(m_Context,
                        new String[] { photoFile.getPath() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                break;
            }
            case ConstantDefine.INTENT_RESULT_ID_PICK_FROM_GALLERY:
            {
                // If the picker returns no Uri, the previous m_uriImageCaptuer is kept and that is
                // what doCrop crops.
                if(data.getData() != null)
                {
                    m_uriImageCaptuer = data.getData();
                }

                doCrop();

                break;
            }

            // Both crop paths return here: cropImage with tempFile set to its output file, and
            // doCrop with tempFile null and the output in m_uriImageCaptuer.
            case ConstantDefine.INTENT_RESULT_ID_CROP_FROM_IMAGE:
            {
                /* Exception check ......................................................................... */
                File tempFile = this.tempFile;

                // The local variable shadows the field; a null field means the crop came from
                // doCrop, whose output file is the path of m_uriImageCaptuer.
                if(tempFile == null)
                {
                    tempFile = new File(m_uriImageCaptuer.getPath());
                }

                // Reset first, so a missing output file leaves it null and the failure toast below
                // is shown.
                m_bmProfilePicture = null;
                /* Exception check ......................................................................... */

                if(tempFile.exists())
                {
                    /* create bitmap ....................................................................... */
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    m_bmProfilePicture = BitmapFactory.decodeFile(tempFile.toString(), options);

                    Rect profileRect = new Rect();
                    // The bitmap is resized into a square Rect whose side is the profile view's
                    // dimension in pixels, so the framed result fits the view.
                    int i_ProfileMeasureSize = getResources().getDimensionPixelSize(R.dimen.iv_profile_width_height_register_step_second);
                    profileRect.set(0, 0, i_ProfileMeasureSize, i_ProfileMeasureSize);
                    m_bmProfilePicture = CustomImageManager.ResizeBitmap(m_bmProfilePicture, profileRect);

                    Bitmap loadBitmapProfileFrame =
                            CustomImageManager.loadBitmap4444(R.drawable.common__profile_pic_frame);

                    m_bmProfilePicture = CustomImageManager.ImageOverlayMerge(m_bmProfilePicture,
                                                                              loadBitmapProfileFrame);

                    // The frame bitmap is recycled once the merge is done; only the merged result
                    // is kept in the field.
                    loadBitmapProfileFrame.recycle();

                    m_ivProfile.setImageBitmap(m_bmProfilePicture);
                    /* create bitmap ....................................................................... */

                    m_bProfileChangeFlag = true;
                }

                if(m_bmProfilePicture == null)
                {
                    // The toast is skipped while the activity is finishing, when no one would see
                    // it.
                    if(!isFinishing())
                    {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_BITMAP_CREATE_FAIL));
                    }
                }
                else
                {
                    // let the handler refresh the profile image
                    message = Message.obtain();
                    message.what = ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_PROFILE_UPLOAD;

                    m_handlerNetInterface.sendMessage(message);
                }

                break;
            }

            default:
                break;
        }
    }
    /* take or choose image.............................................................................. */

    /* sub-function ..................................................................................... */
    private void reConnectedWidget()
    {
        // Dialogs, toasts and FileProvider calls in this class use m_Context, so it must be set
        // before anything else here.
        m_Context               = this;
        // The handler must exist before the startup message below and before any network callback
        // posts to it.
        m_handlerNetInterface   = new RegisterStepSecondMessageHandler();

        View scrollView = findViewById(R.id.scrollView_register_step_second);
        scrollView.setVerticalScrollBarEnabled(false);

        // Built once per onCreate; the caching and upload code both rely on this exact string.
        m_strProfileImageFileName = CommFunc.getImageCacheFileFolderFullPath()+PROFILE_IMAGE_NAME;

        Intent intent = getIntent();

        // first register
        m_strEmail = intent.getStringExtra(ConstantDefine.INTENT_ARGUMENT_EMAIL);
        m_strPwd = intent.getStringExtra(ConstantDefine.INTENT_ARGUMENT_PWD);

        /* widget connect ............................................................................... */
        m_ivLoading                 = findViewById(R.id.iv_loading_register_step_second);
        startAnimLoading(m_ivLoading);

        /* widget connect ............................................................................... */
        m_ivProfile                 = findViewById(R.id.btn_profile_register_step_second);
        m_etAge                     = findViewById(R.id.et_age_register_step_second);
        m_etRegion                  = findViewById(R.id.et_region_register_step_second);
        m_etHeight                  = findViewById(R.id.et_height_register_step_second);
        m_etWeight                  = findViewById(R.id.et_weight_register_step_second);

        ImageButton btn_back        = findViewById(R.id.btn_back_register_step_second);
        m_btnGender                 = findViewById(R.id.btn_gender_register_step_second);
        m_btnGenderFemale           = findViewById(R.id.btn_gender_female_register_step_second);
        m_btnGenderMale             = findViewById(R.id.btn_gender_male_register_step_second);
        m_btnUserAgreement          = findViewById(R.id.btn_user_agreement_register_step_second);
        ImageButton btn_readPolicy  = findViewById(R.id.btn_read_privacy_policy_register_step_second);
        ImageButton btn_readUser    = findViewById(R.id.btn_read_user_agreement_register_step_second);
        ImageButton btn_register    = findViewById(R.id.btn_register_register_step_second);

        m_tvGender                  = findViewById(R.id.tv_gender_register_step_second);
        m_tvGenderFemale            = findViewById(R.id.tv_gender_female_register_step_second);
        m_tvGenderMale              = findViewById(R.id.tv_gender_male_register_step_second);
        m_llGender                  = findViewById(R.id.ll_gender_register_step_second);
        /* widget connect ............................................................................... */

        /* widget add listener .......................................................................... */
        m_ivProfile.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        m_btnGender.setOnClickListener(this);
        m_tvGender.setOnClickListener(this);
        m_btnGenderFemale.setOnClickListener(this);
        m_tvGenderFemale.setOnClickListener(this);
        m_btnGenderMale.setOnClickListener(this);
        m_tvGenderMale.setOnClickListener(this);
        btn_readUser.setOnClickListener(this);
        m_btnUserAgreement.setOnClickListener(this);
        btn_readPolicy.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        m_etAge.setOnFocusChangeListener(this);
        m_etRegion.setOnFocusChangeListener(this);
        m_etHeight.setOnFocusChangeListener(this);
        m_etWeight.setOnFocusChangeListener(this);
        /* widget add listener .......................................................................... */

        Message message = Message.obtain();
        message.what = ConstantDefine.DEF_MESSAGE_HANDLER_ID_EVENT_BUTTON_CLICK;

        m_handlerNetInterface.sendMessage(message);
    }

    private void moveToMain()
    {
        Intent intent = new Intent(this, Activity_Jump_Rope.class);

        // 푸시가 온 상태인지 체크하여, 바로 플래그를 변경해서 액티비티를 가동시킨다.
        Bundle receivedBundle = getIntent().getExtras();

        // Only a DTO found under INTENT_ARGUMENT_SEND_DTO is copied onto the main screen's intent;
        // with no extras, or no DTO, the main screen starts without it.
        if(receivedBundle != null)
        {
            NotificationDialogArgumentDTO push_dto =
                    (NotificationDialogArgumentDTO) receivedBundle.getSerializable(ConstantDefine.INTENT_ARGUMENT_SEND_DTO);

            if(push_dto != null)
            {
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_DTO, push_dto);
            }
        }

        startActivity(intent);

        // Finishing removes this step, so going back from the main screen does not return to
        // registration.
        finish();
    }

    /**
     * Builds a name prefix from the current time and creates a new empty .jpg in a folder on
     * external storage, creating the folder first if it is missing.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "AirPang_" + timeStamp + "_";
        File currentPath = new File(Environment.getExternalStorageDirectory() + "/AirPang/");
        if(!currentPath.exists()) {
            currentPath.mkdirs();
        }

        // createTempFile inserts random digits between prefix and suffix and creates the file, so
        // two calls in the same second still differ. Example: at 09:05:07 the prefix ends in
        // "_090507_" and the file is that prefix, some digits, then ".jpg".
        File imageFile = File.createTempFile(fileName,  /* prefix */
                ".jpg",         /* suffix */
                currentPath      /* directory */
        );
        return imageFile;
    }

    /**
     * Runs after the API 24+ camera result. It crops the captured photo at photoUri into a fresh
     * file, and points photoUri and tempFile at that output before launching the crop activity.
     */
    public void cropImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The captured photo's content Uri is shared with the camera package by name, since
            // that app may handle the crop.
            grantUriPermission("com.android.camera", photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(photoUri, TYPE_IMAGE);

        // The first activity that resolves the crop action is granted access to the Uri and is
        // later targeted explicitly.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !list.isEmpty()) {
            grantUriPermission(list.get(0).activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // With no crop handler a toast is shown and nothing else happens; tempFile keeps its old
        // value and no crop result arrives.
        if (list.size() == 0) {
            Toast.makeText(this, "취소 되었습니다.", Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(this, "용량이 큰 사진의 경우 시간이 오래 걸릴 수 있습니다.", Toast.LENGTH_SHORT).show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // Extras ask for a 1:1 scaled crop; they are crop-activity conventions, not Intent
            // constants.
            cropIntent.putExtra("crop", "true");

            cropIntent.putExtra("aspectX", PROFILE_IMAGE_ASPECT_X);
            cropIntent.putExtra("aspectY", PROFILE_IMAGE_ASPECT_Y);

            cropIntent.putExtra("scale", true);

            File croppedFileName = null;
            try {
                // A new empty file is made for the crop output. If that fails, the method returns
                // after a toast, and photoUri still points at the captured photo.
                croppedFileName = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Rebuilds the path from the same folder and file name, so tempFile is the file that
            // createImageFile just created.
            File folder = new File(Environment.getExternalStorageDirectory() + "/AirPang/");
            File tempFile = new File(folder.toString(), croppedFileName.getName());

            // photoUri now names the crop output, which is why onActivityResult scans photoFile
            // instead of photoUri.
            photoUri = FileProvider.getUriForFile(m_Context,
                    "com.dravitro.famspo.dollyrun.airpang.provider", tempFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // The crop is asked to write a JPEG into photoUri rather than return the image data in
            // the result Intent.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cropIntent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());

            // A copy of the crop Intent with an explicit component, so only the first resolved
            // crop activity receives it.
            Intent i = new Intent(cropIntent);
            ResolveInfo res = list.get(0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

            // Stored so the crop result branch decodes this file and submission uploads it.
            this.tempFile = tempFile;

            startActivityForResult(i, ConstantDefine.INTENT_RESULT_ID_CROP_FROM_IMAGE);

        }

    }

    /**
     * Creates an empty, uniquely named file: PROFILE_IMAGE_NAME plus a UUID plus ".jpg". It goes
     * in the cache folder; both it and the image cache folder are created if missing. A failure to
     * create the file is ignored, and the File is still returned.
     */
    private File getMyProfileImage()
    {
        File tempFile;

        File sdCardPath = new File(CommFunc.getImageCacheFileFolderFullPath());

        if(!sdCardPath.exists())        // check
        {
            sdCardPath.mkdirs();        // make directory
        }

        String imageFileName = PROFILE_IMAGE_NAME + CommFunc.makeUUID();

        String imageFilePath = imageFileName + ".jpg";

        String strCachePath = CommFunc.getCacheFileFolderFullPath();

        tempFile = new File(strCachePath, imageFilePath);
        tempFile.getParentFile().mkdirs();

        try
        {
            tempFile.createNewFile();
        } catch(Exception e)
        {
        }

        return tempFile;
    }

    /*
    *   crop loadBitmap function
    * */
    private void doCrop()
    {
        // The current m_uriImageCaptuer (camera file or gallery Uri) is the crop source; the field
        // is then pointed at a new empty cache file that receives the output.
        final Uri imageUri = m_uriImageCaptuer;
        m_uriImageCaptuer = Uri.fromFile(getMyProfileImage());
        // An earlier camera crop's file must not stand in for this crop's output.
        tempFile = null;

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, TYPE_IMAGE);

        cropIntent.putExtra("aspectX", PROFILE_IMAGE_ASPECT_X);
        cropIntent.putExtra("aspectY", PROFILE_IMAGE_ASPECT_Y);

        // This path asks for PNG output, while cropImage asks for JPEG.
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, m_uriImageCaptuer);

        // Same request code as cropImage, so the single crop-result branch handles both paths.
        startActivityForResult(cropIntent, ConstantDefine.INTENT_RESULT_ID_CROP_FROM_IMAGE);
    }
    /* sub-function ..................................................................................... */

    /* Messasge Handler define........................................................................... */
    private class RegisterStepSecondMessageHandler extends MessageHandler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The base handling runs first, so messages without a case here, such as the
            // server-failure message posted by the network callbacks, are seen only by the base
            // handler.
            super.handleMessage(msg);

            switch (msg.what)
            {
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_PROFILE_UPLOAD:
                {
                    // Re-applies the framed picture that the crop result already set, guarding
                    // against a null bitmap.
                    if (m_bmProfilePicture != null) {
                        m_ivProfile.setImageBitmap(m_bmProfilePicture);
                    }
                } break;

                case ConstantDefine.HANDLER_MSG_UNIQUE_DATA_CHECK:
                {
                    // Shows the server's success text if any, then hides the loading image, clears
                    // the guard and records that the check was done.
                    UniqueDataCheckRepo checkRepo = (UniqueDataCheckRepo)msg.obj;

                    if(!TextUtils.isEmpty(checkRepo.getActionSuccessMessage()))
                    {
                        CommFunc.DisplayToast(checkRepo.getActionSuccessMessage());
                    }

                    m_ivLoading.setVisibility(View.GONE);
                    m_bDoubleClickDefenseFlag   = false;
                    m_bDuplicateCheck           = true;

                    break;
                }

                case ConstantDefine.HANDLER_MSG_ACCOUNT_JOIN:
                {
                    // Shows a dialog with the server's success message, or the default join text
                    // when that message is empty; the dialog cannot be cancelled.
                    AccountJoinRepo accountJoinRepo = (AccountJoinRepo) msg.obj;

                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(m_Context);
                    builder.setTitle(R.string.app_name);

                    if(!TextUtils.isEmpty(accountJoinRepo.getActionSuccessMessage()))
                    {
                        builder.setMessage(accountJoinRepo.getActionSuccessMessage());
                    }
                    else
                    {
                        builder.setMessage(getString(R.string.MSG_JOIN_SUCCESS));
                    }

                    builder.setCancelable(false);
                    builder.useConfirmButton(true);
                    builder.setConfirmButton(new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                            m_ivLoading.setVisibility(View.VISIBLE);
                            // The guard is set again, so clicks stay blocked until the login reply
                            // clears it.
                            m_bDoubleClickDefenseFlag = true;

                            // Account Join Success, account_login process directly
                            RetrofitThread_AccountLogin thread_accountLogin = new RetrofitThread_AccountLogin();
                            thread_accountLogin.setDaemon(true);
                            thread_accountLogin.start();
                        }
                    });

                    CustomAlertDialog dialog = builder.create();
                    dialog.show();

                    break;
                }

                case ConstantDefine.HANDLER_MSG_ACCOUNT_LOGIN:
                {
                    // A successful login clears the guard and leaves for the main screen; the
                    // loading image stays visible until this activity finishes.
                    m_bDoubleClickDefenseFlag = false;

                    moveToMain();

                    break;
                }

                /*
                *   select male as the default gender on first open
                */
                case ConstantDefine.DEF_MESSAGE_HANDLER_ID_EVENT_BUTTON_CLICK:
                {
                    // performClick goes through onClick, so the male case updates the buttons,
                    // label and flags; if the guard happens to be set at that moment, the click is
                    // dropped.
                    ImageButton maleImage = findViewById(R.id.btn_gender_male_register_step_second);
                    maleImage.performClick();

                    break;
                }
            }
        }
    }
    /* Messasge Handler define........................................................................... */

    /* retrofit2 ........................................................................................ */

    @NonNull
    private RequestBody createPartFromString(String desc) {
        // Plain text form part; OkHttp's FORM constant is the multipart/form-data media type.
        return RequestBody.create(MultipartBody.FORM, desc);
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // The OkHttp file body reads the file when the request is written, so the file must still
        // exist when the call is sent; the join callback deletes it only after a success reply.
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("image/jpeg"),
                file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Join request thread. Its constructor runs on the calling UI thread and builds every part
     * from the current widgets and flags; run only builds the Retrofit service and queues the
     * call.
     */
    private class RetrofitThread_AccountJoin extends Thread {

        private MultipartBody.Part body;
        private Map<String, RequestBody> map;
        private File file;

        RetrofitThread_AccountJoin(File file) {
            this.file = file;

            // Shown again here as well, so a thread built anywhere starts with the loading image
            // visible.
            m_ivLoading.setVisibility(View.VISIBLE);

            // Stays an empty string if neither gender flag is set.
            String strGender = "";

            if (m_bGenderFemale)
                strGender = DEF_VALUE_GENDER_FEMALE;
            else if (m_bGenderMale)
                strGender = DEF_VALUE_GENDER_MALE;

            map = new HashMap<>();

            // The keys are the server's form field names, and each value becomes its own text
            // part.
            map.put("account_id", createPartFromString(m_strEmail));
            map.put("account_pwd", createPartFromString(m_strPwd));

            map.put("gender", createPartFromString(strGender));
            map.put("age", createPartFromString(m_etAge.getText().toString()));

            map.put("region", createPartFromString(m_etRegion.getText().toString()));
            map.put("height", createPartFromString(m_etHeight.getText().toString()));
            map.put("weight", createPartFromString(m_etWeight.getText().toString()));

            // The picture goes in a part named "photo", using the file's own name and an
            // image/jpeg type.
            body = prepareFilePart("photo", file);
        }

        @Override
        public void run() {
            AccountJoinRepo.AccountJoinInterface request = RetrofitClient.getRetrofitInstance().create(AccountJoinRepo.AccountJoinInterface.class);
            Call<AccountJoinRepo> call = request.getAccountJoin(
                    map,
                    body
            );

            // enqueue returns at once, so run ends right away; the reply arrives in one of the two
            // callbacks below.
            call.enqueue(new Callback<AccountJoinRepo>() {
                @Override
                public void onResponse(@NonNull Call<AccountJoinRepo> call, @NonNull Response<AccountJoinRepo> response) {

                    final AccountJoinRepo response_account_join_result = response.body();

                    // Retrofit gives a null body for unsuccessful HTTP responses and for empty
                    // ones; either case shows a connection-failure toast and unblocks the screen.
                    if (response_account_join_result == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_ivLoading.setVisibility(View.INVISIBLE);
                        m_bDoubleClickDefenseFlag   = false;

                        return;
                    }

                    // Any result other than the success constant shows the server's failure text,
                    // if there is any, and unblocks the screen without deleting the file.
                    if (!response_account_join_result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                        if (!TextUtils.isEmpty(response_account_join_result.getActionFailureMessage())) {
                            CommFunc.DisplayToast(response_account_join_result.getActionFailureMessage());
                        }

                        m_ivLoading.setVisibility(View.INVISIBLE);
                        m_bDoubleClickDefenseFlag   = false;

                        return;
                    }

                    // task profile image file delete
                    if (file != null)
                        file.delete();

                    // The reply object travels in the message to the handler, which shows the join
                    // dialog.
                    Message message = Message.obtain();
                    message.obj = response_account_join_result;
                    message.what = ConstantDefine.HANDLER_MSG_ACCOUNT_JOIN;

                    m_handlerNetInterface.sendMessage(message);

                    m_ivLoading.setVisibility(View.INVISIBLE);

                    m_bDoubleClickDefenseFlag   = false;
                }

                @Override
                public void onFailure(@NonNull Call<AccountJoinRepo> call, @NonNull Throwable t) {

                    // A transport failure unblocks the screen and posts the server-failure
                    // message, which the switch in this handler has no case for.
                    m_bDoubleClickDefenseFlag   = false;
                    m_ivLoading.setVisibility(View.INVISIBLE);

                    Message message = Message.obtain();
                    message.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;

                    m_handlerNetInterface.sendMessage(message);
                }
            });
        }
    }

    /**
     * Login request thread started from the join dialog's confirm button; it reuses the email and
     * password from the first step.
     */
    private class RetrofitThread_AccountLogin extends Thread {
        @Override
        public void run() {
            super.run();

            AccountLoginRepo.AccountLoginInterface request =
                    RetrofitClient.getRetrofitInstance().create(AccountLoginRepo.AccountLoginInterface.class);

            // The first argument asks for a JSON reply; the credentials are sent as they came from
            // the intent.
            Call<AccountLoginRepo> call = request.getAccountLogin(
                    "json",
                    m_strEmail,
                    m_strPwd
            );

            call.enqueue(new Callback<AccountLoginRepo>() {
                @Override
                public void onResponse(@NonNull Call<AccountLoginRepo> call, @NonNull Response<AccountLoginRepo> response) {

                    final AccountLoginRepo response_account_login_result = response.body();

                    // A null body means no usable reply: a toast is shown, the guard is cleared
                    // and the loading image is hidden, and the screen stays on registration.
                    if(response_account_login_result == null)
                    {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                        m_bDoubleClickDefenseFlag   = false;
                        m_ivLoading.setVisibility(View.GONE);

                        return;
                    }

                    // A non-success result shows the server's failure text, if any, and leaves the
                    // user here with the controls unblocked.
                    if(!response_account_login_result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS))
                    {
                        if(!TextUtils.isEmpty(response_account_login_result.getActionFailureMessage()))
                        {
                            CommFunc.DisplayToast(response_account_login_result.getActionFailureMessage());
                        }

                        m_bDoubleClickDefenseFlag   = false;
                        m_ivLoading.setVisibility(View.GONE);

                        return;
                    }

                    // On success the handler's login case opens the main screen; the guard and
                    // loading image are not changed here.
                    Message message = Message.obtain();
                    message.obj = response_account_login_result;
                    message.what = ConstantDefine.HANDLER_MSG_ACCOUNT_LOGIN;

                    m_handlerNetInterface.sendMessage(message);
                }

                @Override
                public void onFailure(@NonNull Call<AccountLoginRepo> call, @NonNull Throwable t) {

                    // As with join, a transport failure unblocks the screen and posts the
                    // server-failure message, which only the base handler sees.
                    m_bDoubleClickDefenseFlag   = false;
                    m_ivLoading.setVisibility(View.GONE);

                    Message message = Message.obtain();
                    message.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;

                    m_handlerNetInterface.sendMessage(message);
                }
            });
        }
    }
    /* retrofit2 ........................................................................................ */
}
