/*
 * Tests the two sign-up screens. Step 1 takes an id and password and refuses to go on until the id
 * has passed the server's duplicate check. It then hands the id and a SHA-256 hex of the password
 * to step 2. Step 2 takes gender, age, region, height, weight, the agreements, and a profile photo
 * from the camera or gallery that goes through a crop request. Joining creates the account on the
 * server and goes on to the main screen. Step 2 tests start either from a real step 1 or from
 * stepTwo, which supplies the same extras directly.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import standin.Account;
import standin.StandInServer;

import static com.dravitro.famspo.dollyrun.airpang.LoginTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {
    /**
     * The step 1 activity under test. type, click and checkId act on it, so it must be built
     * first.
     */
    private Activity_Register_Step_First first;

    private void type(int field, String text) {
        ((EditText) first.findViewById(field)).setText(text);
    }

    private void click(int button) {
        first.findViewById(button).performClick();
    }

    /** Runs the duplicate check and waits for the server's answer in a toast. */
    private void checkId(final String answer) throws Exception {
        // Clears earlier toasts so an answer already shown cannot end the wait.
        ShadowToast.reset();
        click(R.id.tv_duplicate_check_register_step_first);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return answer.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** Step 1 done with a free id; returns step 2 built from the intent it starts. */
    private Activity_Register_Step_Second stepOne(String id, String password) throws Exception {
        first = Robolectric.buildActivity(Activity_Register_Step_First.class).setup().get();
        type(R.id.et_email_register_step_first, id);
        // Next only goes on after this check succeeds.
        checkId("사용 가능한 아이디입니다.");
        type(R.id.et_pwd_register_step_first, password);
        click(R.id.btn_next_register_step_first);
        return next(first, Activity_Register_Step_Second.class);
    }

    @Test
    public void stepOneCarriesIdAndHashedPasswordToStepTwo() throws Exception {
        Activity_Register_Step_Second second = stepOne("new@airpang.kr", "rope1234");
        assertEquals("new@airpang.kr", second.getIntent().getStringExtra("intent email"));
        // Step 2 gets the password as its SHA-256 hex, not the typed text.
        assertEquals(StandInServer.sha256Hex("rope1234"), second.getIntent().getStringExtra("intent pwd"));
        assertTrue(first.isFinishing());
    }

    @Test
    public void stepOneRefusesMissingOrUncheckedInput() throws Exception {
        first = Robolectric.buildActivity(Activity_Register_Step_First.class).setup().get();
        // With no id, the check and next both show the missing-id message.
        click(R.id.tv_duplicate_check_register_step_first);
        assertEquals(first.getString(R.string.TOAST_MSG_GET_NOT_INPUT_ID), dialogMessage());
        click(R.id.btn_next_register_step_first);
        assertEquals(first.getString(R.string.TOAST_MSG_GET_NOT_INPUT_ID), dialogMessage());

        // A malformed id is refused by the check with the email-format message.
        type(R.id.et_email_register_step_first, "not-an-email");
        click(R.id.tv_duplicate_check_register_step_first);
        assertEquals(first.getString(R.string.TOST_MSG_MISS_MATCH_EMAIL_FORMAT), dialogMessage());

        type(R.id.et_email_register_step_first, "new@airpang.kr");
        type(R.id.et_pwd_register_step_first, "rope1234");
        // A valid id and password are still refused until the id has been checked.
        click(R.id.btn_next_register_step_first);
        assertEquals(first.getString(R.string.TOAST_MSG_GET_NOT_DUPLICATE_CHECK), dialogMessage());

        checkId("사용 가능한 아이디입니다.");
        // A checked id with an empty password gets the missing-password message.
        type(R.id.et_pwd_register_step_first, "");
        click(R.id.btn_next_register_step_first);
        assertEquals(first.getString(R.string.TOAST_MSG_GET_NOT_INPUT_PWD), dialogMessage());

        // an id edited after its check needs checking again
        type(R.id.et_pwd_register_step_first, "rope1234");
        type(R.id.et_email_register_step_first, "other@airpang.kr");
        click(R.id.btn_next_register_step_first);
        assertEquals(first.getString(R.string.TOAST_MSG_GET_NOT_DUPLICATE_CHECK), dialogMessage());
        // None of the refusals above starts step 2.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void takenIdShowsTheServersReasonAndNextStaysRefused() throws Exception {
        server.addAccount("taken@airpang.kr", StandInServer.sha256Hex("rope1234"));
        first = Robolectric.buildActivity(Activity_Register_Step_First.class).setup().get();
        type(R.id.et_email_register_step_first, "taken@airpang.kr");
        type(R.id.et_pwd_register_step_first, "rope1234");
        // The server's reason for the taken id is shown as a toast, and the failed check does not
        // count as done.
        checkId("이미 사용 중인 아이디입니다.");
        click(R.id.btn_next_register_step_first);
        assertEquals(first.getString(R.string.TOAST_MSG_GET_NOT_DUPLICATE_CHECK), dialogMessage());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    /** A real small picture on external storage, as the phone's gallery or camera holds it. */
    private static File picture(File file) throws Exception {
        // A 60 by 60 red PNG, written lossless, with its parent folders created first.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return file;
    }

    /** The file behind a file Uri or one of the app's FileProvider Uris (external AirPang/). */
    private static File file(Uri uri) {
        // File Uris map straight to their path. Any other Uri is taken to name a file under
        // AirPang on external storage by its last segment.
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        return new File(Environment.getExternalStorageDirectory(), "AirPang/" + uri.getLastPathSegment());
    }

    /** Profile photo dialog: its camera (middle) or gallery (bottom) button; returns the request made. */
    private static ShadowActivity.IntentForResult choosePhoto(Activity_Register_Step_Second second, int button) {
        second.findViewById(R.id.btn_profile_register_step_second).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Returns the camera or gallery request that the button started, with its request code.
        return shadowOf(second).getNextStartedActivityForResult();
    }

    /** The phone's crop app answers with the picture written to its output; returns the profile picture shown. */
    private static Bitmap crop(Activity_Register_Step_Second second) throws Exception {
        // Expects crop request code 1006, then acts as the crop app by writing a picture to its
        // output and replying RESULT_OK without data.
        ShadowActivity.IntentForResult crop = shadowOf(second).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1006, crop.requestCode);
        picture(file((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(second).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Clearing the started activities keeps the next choosePhoto or crop from reading this
        // request again.
        shadowOf(second).clearNextStartedActivities();
        Bitmap shown = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.btn_profile_register_step_second)).getDrawable()).getBitmap();
        assertFramed(second, shown);
        return shown;
    }

    /** Scaled to the profile size with the frame drawn over its edge. */
    private static void assertFramed(Activity_Register_Step_Second second, Bitmap framed) {
        int size = second.getResources().getDimensionPixelSize(R.dimen.iv_profile_width_height_register_step_second);
        assertEquals(size + "x" + size, framed.getWidth() + "x" + framed.getHeight());
        // The left-edge pixel at mid height must not be transparent, showing the frame over the
        // edge. For example, with size 120 the pixel checked is (0, 60).
        assertNotEquals(0, Color.alpha(framed.getPixel(0, size / 2)));
    }

    private static void fill(Activity_Register_Step_Second second, int field, String text) {
        ((EditText) second.findViewById(field)).setText(text);
    }

    /**
     * Builds step 2 with the extras step 1 would send, without going through step 1.
     */
    private static Activity_Register_Step_Second stepTwo() {
        return Robolectric.buildActivity(Activity_Register_Step_Second.class, new Intent()
                .putExtra("intent email", "new@airpang.kr").putExtra("intent pwd", StandInServer.sha256Hex("rope1234"))).setup().get();
    }

    @Test
    public void joinWithAGalleryPhotoThenLogsInToTheMainScreen() throws Exception {
        Activity_Register_Step_Second second = stepOne("new@airpang.kr", "rope1234");
        TextView gender = second.findViewById(R.id.tv_gender_register_step_second);
        // Gender starts as the male label, so joining without choosing one stores m.
        assertEquals(second.getString(R.string.tv_gender_male_register_step_second), gender.getText().toString());

        ShadowActivity.IntentForResult pick = choosePhoto(second, R.id.btn_bottom_popup);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Gallery picks use request code 1005, and the chosen file comes back as the result's data
        // Uri.
        assertEquals(1005, pick.requestCode);
        File gallery = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/red.png"));
        shadowOf(second).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        Bitmap shown = crop(second);

        fill(second, R.id.et_age_register_step_second, "12");
        fill(second, R.id.et_region_register_step_second, "서울");
        fill(second, R.id.et_height_register_step_second, "150");
        fill(second, R.id.et_weight_register_step_second, "45");
        second.findViewById(R.id.btn_register_register_step_second).performClick();
        // The join answer arrives later, so the test waits for the completion dialog text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_popup);
                return "회원가입이 완료되었습니다.".equals(message.getText().toString());
            }
        });
        Account account = server.account("new@airpang.kr");
        assertEquals(StandInServer.sha256Hex("rope1234"), account.passwordHash);
        // The fields are stored as typed, with gender m from the untouched male label.
        assertEquals("m|12|서울|150|45", account.gender + "|" + account.age + "|" + account.region + "|" + account.height + "|" + account.weight);
        byte[] photo = server.photo(account.photoName);
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertFramed(second, uploaded);
        // The uploaded picture matches the shown one at the left-edge pixel of row 50, so the
        // framed image is what gets sent.
        assertEquals(shown.getPixel(0, 50), uploaded.getPixel(0, 50));

        dialogMessage();
        next(second, Activity_Jump_Rope.class);
        assertTrue(second.isFinishing());
    }

    @Test
    public void cameraPhotoIsCroppedAndFramed() throws Exception {
        ComponentName cropApp = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropApp, filter);

        Activity_Register_Step_Second second = stepTwo();
        ShadowActivity.IntentForResult capture = choosePhoto(second, R.id.btn_middle_popup);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Camera shots use request code 1004, and the shot goes to the file behind EXTRA_OUTPUT.
        assertEquals(1004, capture.requestCode);
        picture(file((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(second).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap camera = crop(second);

        // a gallery picture cropped afterwards takes the camera crop's place, which is gone by now
        File folder = new File(Environment.getExternalStorageDirectory(), "AirPang");
        // Empties the AirPang folder, removing the camera crop's file before the gallery round.
        for (File shot : folder.listFiles()) shot.delete();
        ShadowActivity.IntentForResult pick = choosePhoto(second, R.id.btn_bottom_popup);
        File gallery = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/red.png"));
        shadowOf(second).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        // The gallery crop is shown as a new bitmap, not the camera one.
        assertNotSame(camera, crop(second));

        // with no folder for the crop's output, the shot is dropped with a toast
        capture = choosePhoto(second, R.id.btn_middle_popup);
        // The shot is written first. The folder is then emptied and replaced by a plain file of
        // the same name, so the crop's output has nowhere to go.
        picture(file((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        for (File shot : folder.listFiles()) shot.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        shadowOf(second).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The camera result then ends in the error toast and starts no crop request.
        assertEquals("이미지 처리 오류! 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivityForResult());
    }

    @Test
    public void genderDropDownOpensClosesAndChooses() {
        Activity_Register_Step_Second second = stepTwo();
        View list = second.findViewById(R.id.ll_gender_register_step_second);
        TextView gender = second.findViewById(R.id.tv_gender_register_step_second);
        // The arrow button toggles the list open and shut, and the label opens it too. Choosing a
        // gender closes the list and sets the label.
        second.findViewById(R.id.btn_gender_register_step_second).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        second.findViewById(R.id.btn_gender_register_step_second).performClick();
        assertEquals(View.GONE, list.getVisibility());
        gender.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        second.findViewById(R.id.tv_gender_female_register_step_second).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(second.getString(R.string.tv_gender_female_register_step_second), gender.getText().toString());
        gender.performClick();
        // The male choice here is a button, unlike the female text view.
        second.findViewById(R.id.btn_gender_male_register_step_second).performClick();
        assertEquals(second.getString(R.string.tv_gender_male_register_step_second), gender.getText().toString());
    }

    @Test
    public void joinChecksAgeGenderRegionHeightWeightAgreementInOrder() {
        Activity_Register_Step_Second second = stepTwo();
        View join = second.findViewById(R.id.btn_register_register_step_second);
        join.performClick();
        assertEquals(second.getString(R.string.TOAST_MSG_GET_NOT_INPUT_AGE), dialogMessage());
        fill(second, R.id.et_age_register_step_second, "12");
        // the label as it reads before any gender is chosen
        ((TextView) second.findViewById(R.id.tv_gender_register_step_second)).setText(R.string.tv_gender_register_step_second);
        // Age comes first, then gender against the label set above, then region, height, weight
        // and finally the agreements.
        join.performClick();
        assertEquals(second.getString(R.string.TOAST_MSG_GET_NOT_INPUT_GENDER), dialogMessage());
        second.findViewById(R.id.tv_gender_register_step_second).performClick();
        second.findViewById(R.id.tv_gender_female_register_step_second).performClick();
        join.performClick();
        assertEquals(second.getString(R.string.TOAST_MSG_GET_NOT_INPUT_REGION), dialogMessage());
        fill(second, R.id.et_region_register_step_second, "서울");
        join.performClick();
        assertEquals(second.getString(R.string.TOAST_MSG_GET_NOT_INPUT_HEIGHT), dialogMessage());
        fill(second, R.id.et_height_register_step_second, "150");
        join.performClick();
        assertEquals(second.getString(R.string.TOAST_MSG_GET_NOT_INPUT_WEIGHT), dialogMessage());
        fill(second, R.id.et_weight_register_step_second, "45");
        // Only the user agreement is ticked, so the privacy policy is still missing.
        second.findViewById(R.id.btn_user_agreement_register_step_second).performClick();
        join.performClick();
        assertEquals(second.getString(R.string.TOAST_MSG_GET_NOT_INPUT_POLICY), dialogMessage());
        // No refusal shows the loader or creates any account.
        assertEquals(View.GONE, second.findViewById(R.id.iv_loading_register_step_second).getVisibility());
        assertTrue(server.accounts().isEmpty());
    }

    @Test
    public void policyAndUserAgreementPagesOpen() throws Exception {
        // Built without extras, since only the two page buttons are used.
        ActivityController<Activity_Register_Step_Second> controller = Robolectric.buildActivity(Activity_Register_Step_Second.class).setup();
        Activity_Register_Step_Second second = controller.get();
        second.findViewById(R.id.btn_read_privacy_policy_register_step_second).performClick();
        assertEquals("POLICY", next(second, Activity_Normal_Web_View.class).getIntent().getStringExtra("intent activity name"));
        // Pause and resume bring step 2 back to the front, as after returning from the first page,
        // before the second button is pressed.
        controller.pause().resume();
        second.findViewById(R.id.btn_read_user_agreement_register_step_second).performClick();
        assertEquals("USER_AGREEMENT", next(second, Activity_Normal_Web_View.class).getIntent().getStringExtra("intent activity name"));
    }
}
