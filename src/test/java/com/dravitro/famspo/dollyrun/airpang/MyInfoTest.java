/*
 * Tests both steps of the my-info screens. Step 1 is reached by logging in and tapping the main
 * bottom menu's my-info button. Entering the password there opens step 2 with the profile, and the
 * same screen can also log out or switch to the other bottom tabs. Step 2 loads the profile from
 * the server, validates and saves edits, checks nickname duplicates, and takes a camera or gallery
 * photo through a crop request before uploading it. Tests put an account on the server with
 * account first, because the screens read it when they open, and afterwards read the server's
 * account back to see what was saved.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.MyInformationDTO;
import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.AccountLogoutRepo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.Account;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info: step 1 (password again, logout, bottom tabs) and step 2 (the profile form). */
public class MyInfoTest extends AppTest {
    /**
     * Serves both as the server account id and as the login id, with the password pw1.
     */
    private static final String ID = "me@b.com";
    /**
     * Set by openFirst, so the logout test can check that the main screen is in the activity stack
     * and gets finished.
     */
    private Activity_Jump_Rope main;

    /**
     * Adds the account with the SHA-256 hex of pw1, the password every login here uses, and sets
     * the profile fields. The Account is returned so a test can set more fields before a screen
     * reads them.
     */
    private Account account(String nickname, String age, String gender) {
        Account account = server.addAccount(ID, StandInServer.sha256Hex("pw1"));
        account.nickname = nickname;
        account.age = age;
        account.gender = gender;
        return account;
    }

    /** Logs in and opens my info from the main screen's bottom menu. */
    private Activity_My_Info_Step_First openFirst() throws Exception {
        main = logIn(ID, "pw1");
        main.findViewById(R.id.btn_main_bottom_menu_my_info).performClick();
        return next(main, Activity_My_Info_Step_First.class);
    }

    private static void confirm(Activity_My_Info_Step_First first, String password) {
        ((EditText) first.findViewById(R.id.et_pwd_my_info)).setText(password);
        first.findViewById(R.id.btn_confirm_my_info).performClick();
    }

    /** Step 2 as step 1 opens it, once its form is filled from the server. */
    private Activity_My_Info_Step_Second openSecond() throws Exception {
        Activity_My_Info_Step_First first = openFirst();
        confirm(first, "pw1");
        // Step 1 starts step 2 only after a correct password, and filled then waits for step 2's
        // form.
        return filled(next(first, Activity_My_Info_Step_Second.class));
    }

    private static Activity_My_Info_Step_Second filled(final Activity_My_Info_Step_Second second) throws Exception {
        // A listener on the save button is the sign used here that the server's profile has
        // reached the form.
        waitFor(() -> second.findViewById(R.id.btn_save_my_info_step_second).hasOnClickListeners());
        return second;
    }

    private static String text(Activity_My_Info_Step_Second second, int id) {
        return ((TextView) second.findViewById(id)).getText().toString();
    }

    private static void type(Activity_My_Info_Step_Second second, int id, String text) {
        ((EditText) second.findViewById(id)).setText(text);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one is hidden, so a wait keeps
        // polling after a dialog closes instead of matching its old text.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.tv_message_popup)).getText().toString();
    }

    /** Confirms the dialog showing the given text, waiting for it first. */
    static void confirmDialog(final String text) throws Exception {
        // Calling equals on the expected text copes with dialogText returning null.
        waitFor(() -> text.equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_popup).performClick();
    }

    // ---------------------------------------------------------------- step 1

    @Test
    public void rightPasswordOpensStepTwoWithTheProfile() throws Exception {
        account("줄넘기왕", "12", "f");
        Activity_My_Info_Step_First first = openFirst();
        confirm(first, "pw1");
        Activity_My_Info_Step_Second second = next(first, Activity_My_Info_Step_Second.class);
        // Step 1 hands the profile to step 2 as a Serializable extra under this key.
        MyInformationDTO dto = (MyInformationDTO) second.getIntent().getSerializableExtra("intent my info DTO");
        assertEquals("줄넘기왕", dto.getNickname());
        assertEquals("12", dto.getAge());
        assertEquals("f", dto.getGender());
    }

    @Test
    public void emptyOrWrongPasswordIsRefusedAndMayBeRetried() throws Exception {
        account("nick", "12", "m");
        Activity_My_Info_Step_First first = openFirst();
        // An empty password is refused with a dialog; a wrong one below is refused with a toast.
        confirm(first, "");
        confirmDialog("비밀번호를 입력해 주세요.");

        confirm(first, "wrong");
        waitFor(() -> "비밀번호가 올바르지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts nothing, and the right one entered afterwards still opens step
        // 2.
        assertNull(shadowOf(first).getNextStartedActivity());
        confirm(first, "pw1");
        next(first, Activity_My_Info_Step_Second.class);
    }

    @Test
    public void logoutEndsTheSessionAndClosesTheHistory() throws Exception {
        Activity_My_Info_Step_First first = openFirst();
        // The device serial is cut out of the common parameters: the text after device_sn= (10
        // characters) up to the next &. For example, a=1&device_sn=X9&b=2 gives X9. The server
        // records which account is logged in on each device.
        String p = DeviceInfoHelper.getCommParameter();
        String device = p.substring(p.indexOf("device_sn=") + 10).split("&")[0];
        assertEquals(ID, server.deviceAccount(device));
        // Auto-login is switched on so that the logout clearing it can be seen.
        PreferenceReferenceDTO.setAutoLogin(true);
        assertTrue(MainApplicationClass.m_alActivityStack.contains(main));

        first.findViewById(R.id.btn_logout_my_info).performClick();
        // Logout asks first and then reports success, and both dialogs must be confirmed in this
        // order.
        confirmDialog("로그아웃하시겠습니까?");
        confirmDialog("로그아웃되었습니다.");
        // After logout the device has no account on the server, auto-login is off, login opens,
        // and both my-info and the main screen finish.
        assertNull(server.deviceAccount(device));
        assertFalse(PreferenceReferenceDTO.getAutoLogin());
        next(first, Activity_Login.class);
        assertTrue(first.isFinishing());
        assertTrue(main.isFinishing());

        // a logout reply without a success message opens login at once
        Activity_My_Info_Step_First again = Robolectric.buildActivity(Activity_My_Info_Step_First.class, first.getIntent()).setup().get();
        // Sends message 2011 to the network handler carrying a logout reply whose response has an
        // action_result but no message text. The screen then goes straight to login.
        Message.obtain(again.m_handlerNetInterface, 2011,
                new Gson().fromJson("{\"response\":{\"action_result\":\"success\"}}", AccountLogoutRepo.class)).sendToTarget();
        next(again, Activity_Login.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void bottomTabsOpenTheirPageAndClose() throws Exception {
        // Tabs are paired by index with the page name their web view must receive.
        int[] tabs = {R.id.btn_main_bottom_menu_record, R.id.btn_main_bottom_menu_cq, R.id.btn_main_bottom_menu_rank};
        String[] names = {"RECODE", "CQ", "RANK"};
        Intent opened = openFirst().getIntent();
        for (int i = 0; i < tabs.length; i++) {
            // A fresh step 1 is built from the same intent each round, because each tab click
            // finishes the one it was made on.
            Activity_My_Info_Step_First first = Robolectric.buildActivity(Activity_My_Info_Step_First.class, opened).setup().get();
            first.findViewById(tabs[i]).performClick();
            Intent intent = shadowOf(first).getNextStartedActivity();
            assertEquals(Activity_Normal_Web_View.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("intent activity name"));
            assertTrue(first.isFinishing());
        }
        Activity_My_Info_Step_First first = Robolectric.buildActivity(Activity_My_Info_Step_First.class, opened).setup().get();
        // The jump-rope tab only finishes step 1 and starts nothing.
        first.findViewById(R.id.btn_main_bottom_menu_jump_rope).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- step 2

    @Test
    public void profileFillsTheFormAndSaveSendsTheChange() throws Exception {
        Account account = account("nick", "12", "m");
        // These are set before the screens open, since step 2 reads the profile from the server.
        account.region = "서울";
        account.height = "150";
        account.weight = "40";
        Activity_My_Info_Step_Second second = openSecond();
        assertEquals("nick", text(second, R.id.et_nickname_my_info_step_second));
        assertEquals("12", text(second, R.id.et_age_my_info_step_second));
        // The stored letter m is shown as the word 남자.
        assertEquals("남자", text(second, R.id.tv_gender_my_info_step_second));
        assertEquals("서울", text(second, R.id.et_region_my_info_step_second));
        assertEquals("150", text(second, R.id.et_height_my_info_step_second));
        assertEquals("40", text(second, R.id.et_weight_my_info_step_second));

        // Height and gender are changed. The save must send them along with the unchanged
        // nickname, then close step 2 after the success dialog.
        type(second, R.id.et_height_my_info_step_second, "152");
        second.findViewById(R.id.tv_gender_female_my_info_step_second).performClick();
        second.findViewById(R.id.btn_save_my_info_step_second).performClick();
        confirmDialog("회원 정보가 변경되었습니다.");
        assertEquals("152", server.account(ID).height);
        assertEquals("f", server.account(ID).gender);
        assertEquals("nick", server.account(ID).nickname);
        assertTrue(second.isFinishing());
    }

    @Test
    public void genderComesFromLettersOrKoreanWords() throws Exception {
        Account account = account("nick", "12", "m");
        // Only the server's gender changes between rounds. Each round rebuilds step 2 from its own
        // intent so it reloads, showing that f, 남 and 여 all map to the full words.
        Intent opened = openSecond().getIntent();
        String[][] cases = {{"f", "여자"}, {"남", "남자"}, {"여", "여자"}};
        for (String[] c : cases) {
            account.gender = c[0];
            Activity_My_Info_Step_Second second = filled(Robolectric.buildActivity(Activity_My_Info_Step_Second.class, opened).setup().get());
            assertEquals(c[1], text(second, R.id.tv_gender_my_info_step_second));
        }
    }

    @Test
    public void editedNicknameNeedsAFreeNameChecked() throws Exception {
        // Another account already holds the nickname taken.
        server.addAccount("other@b.com", "x").nickname = "taken";
        account("nick", "12", "m");
        Activity_My_Info_Step_Second second = openSecond();
        View check = second.findViewById(R.id.tv_duplicate_check_my_info_step_second);
        // The duplicate check is hidden while the nickname is unchanged and appears once it is
        // edited.
        assertEquals(View.GONE, check.getVisibility());

        type(second, R.id.et_nickname_my_info_step_second, "taken");
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        waitFor(() -> "이미 사용 중인 닉네임입니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A taken name leaves the check visible, and save is refused until a check passes, so the
        // server keeps nick.
        assertEquals(View.VISIBLE, check.getVisibility());
        second.findViewById(R.id.btn_save_my_info_step_second).performClick();
        confirmDialog("닉네임 중복확인을 해 주세요.");
        assertEquals("nick", server.account(ID).nickname);
    }

    @Test
    public void saveChecksEachFieldInOrder() throws Exception {
        // Age and gender are empty and region, height and weight are never set, so save stops at
        // each field below in turn.
        account("nick", "", "");
        Activity_My_Info_Step_Second second = openSecond();
        View save = second.findViewById(R.id.btn_save_my_info_step_second);

        // Save checks fields in this order: nickname, its duplicate check, age, gender, region,
        // height, weight. Each refusal names the first missing item, and filling it lets the next
        // save reach the following one.
        type(second, R.id.et_nickname_my_info_step_second, "");
        save.performClick();
        confirmDialog("닉네임을 입력해 주세요.");
        type(second, R.id.et_nickname_my_info_step_second, "newnick");
        save.performClick();
        confirmDialog("닉네임 중복확인을 해 주세요.");
        second.findViewById(R.id.tv_duplicate_check_my_info_step_second).performClick();
        confirmDialog("사용 가능한 닉네임입니다.");
        save.performClick();
        confirmDialog("나이를 입력해 주세요.");
        type(second, R.id.et_age_my_info_step_second, "11");
        save.performClick();
        confirmDialog("성별을 선택해 주세요.");
        second.findViewById(R.id.tv_gender_male_my_info_step_second).performClick();
        save.performClick();
        confirmDialog("지역을 입력해 주세요.");
        type(second, R.id.et_region_my_info_step_second, "부산");
        save.performClick();
        confirmDialog("키를 입력해 주세요.");
        type(second, R.id.et_height_my_info_step_second, "140");
        save.performClick();
        confirmDialog("몸무게를 입력해 주세요.");
        // Nothing reaches the server while any check still fails.
        assertEquals("", server.account(ID).age);
        type(second, R.id.et_weight_my_info_step_second, "35");
        save.performClick();
        confirmDialog("회원 정보가 변경되었습니다.");
        Account saved = server.account(ID);
        assertEquals("newnick 11 m 부산 140 35",
                saved.nickname + " " + saved.age + " " + saved.gender + " " + saved.region + " " + saved.height + " " + saved.weight);
    }

    @Test
    public void cameraPhotoIsCroppedFramedAndUploaded() throws Exception {
        account("nick", "12", "m");
        // Registers an activity in the package manager that answers the crop action for images, so
        // a crop handler can be found for the camera's picture.
        ComponentName cropApp = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropApp);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropApp, filter);
        Activity_My_Info_Step_Second second = openSecond();

        second.findViewById(R.id.iv_profile_my_info_step_second).performClick();
        // The dialog's middle button takes a photo with the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_middle_popup).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Acts as the camera: the picture goes where EXTRA_OUTPUT points, and the result carries
        // no data.
        writePicture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(second).receiveResult(camera.intent, Activity_My_Info_Step_Second.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(cropApp, crop.intent.getComponent());
        // The crop app's output is written the same way and sent back with RESULT_OK.
        writePicture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(second).receiveResult(crop.intent, Activity_My_Info_Step_Second.RESULT_OK, null);

        Bitmap shown = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.iv_profile_my_info_step_second)).getDrawable()).getBitmap();
        // The 40-pixel picture is shown at the profile dimension in both directions.
        int size = second.getResources().getDimensionPixelSize(R.dimen.iv_profile_width_height_register_step_second);
        assertEquals(size, shown.getWidth());
        assertEquals(size, shown.getHeight());
        // The upload finishes later, so the test waits for the server to hold a photo name.
        waitFor(() -> !server.account(ID).photoName.isEmpty());
        assertNotNull(server.photo(server.account(ID).photoName));
    }

    @Test
    public void galleryPhotoIsCroppedFramedAndUploadedEachTime() throws Exception {
        account("nick", "12", "m");
        Activity_My_Info_Step_Second second = openSecond();
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        picked.getParentFile().mkdirs();
        writePicture(picked);
        int size = second.getResources().getDimensionPixelSize(R.dimen.iv_profile_width_height_register_step_second);
        // Starts empty, so round 0 needs any photo name and round 1 needs a name different from
        // round 0's, meaning each pick uploads again.
        String before = "";
        for (int round = 0; round < 2; round++) {
            second.findViewById(R.id.iv_profile_my_info_step_second).performClick();
            // The dialog's bottom button picks from the gallery.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_popup).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(second).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
            shadowOf(second).receiveResult(gallery.intent, Activity_My_Info_Step_Second.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

            ShadowActivity.IntentForResult crop = shadowOf(second).getNextStartedActivityForResult();
            // The crop is asked to work on the picked file itself.
            assertEquals(Uri.fromFile(picked), crop.intent.getData());
            // Here the crop's output Uri is written through its path directly, not through
            // writePicture(Uri).
            writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(second).receiveResult(crop.intent, Activity_My_Info_Step_Second.RESULT_OK, null);

            final View loading = second.findViewById(R.id.iv_loading_my_info_step_second);
            // The loading view leaving the screen marks the end of the upload.
            waitFor(() -> loading.getVisibility() != View.VISIBLE);
            assertNotEquals(before, server.account(ID).photoName);
            before = server.account(ID).photoName;
            byte[] photo = server.photo(before);
            // The uploaded bytes decode to a picture at the profile dimension, not the 40-pixel
            // source.
            Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            assertEquals(size, uploaded.getWidth());
            assertEquals(size, uploaded.getHeight());
        }
        // the next visit shows it through Glide, which alone hides the loader it shows then
        Activity_My_Info_Step_Second again = filled(Robolectric.buildActivity(Activity_My_Info_Step_Second.class, second.getIntent()).setup().get());
        final View loading = again.findViewById(R.id.iv_loading_my_info_step_second);
        // Waits for GONE exactly, rather than any hidden state.
        waitFor(() -> loading.getVisibility() == View.GONE);
        Bitmap standard = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.common__profile_pic_default)).getBitmap();
        // The shown bitmap must not be the default profile picture's bitmap object.
        assertNotSame(standard, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.iv_profile_my_info_step_second)).getDrawable()).getBitmap());
    }

    /** The camera's or crop app's part: a small picture written where the app asked for it. */
    private static void writePicture(Uri uri) throws Exception {
        // The app's Uris here have airpang_music as their first path segment. Each maps to a file
        // with the same last segment under Airpang on external storage.
        assertEquals("airpang_music", uri.getPathSegments().get(0));
        writePicture(new File(Environment.getExternalStorageDirectory(), "Airpang/" + uri.getLastPathSegment()));
    }

    private static void writePicture(File file) throws Exception {
        // A 40 by 40 red JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
