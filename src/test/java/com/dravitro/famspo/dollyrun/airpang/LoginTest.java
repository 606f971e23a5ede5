/*
 * Drives the login screen through a good login against the test server, the dialog for each
 * missing field, a server refusal, the auto-login checkbox, and the register and find-password
 * buttons. The type helper builds a fresh screen, fills both fields and stores the screen in the
 * login field, which the assertions that follow read. dialogMessage is static and package-visible;
 * it both reads the current dialog and dismisses it.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    private Activity_Login login;

    /**
     * Each call builds a new screen and overwrites the field, so any use of login must come after
     * the type call that set it.
     */
    private Activity_Login type(String id, String password) {
        login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_login)).setText(id);
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText(password);
        return login;
    }

    /** The message of the dialog now showing; its confirm button is pressed to close it. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.tv_message_popup)).getText().toString();
        // Pressing confirm closes the dialog, so the next dialog asserted is a new one and not
        // this one still showing.
        dialog.findViewById(R.id.btn_confirm_popup).performClick();
        return message;
    }

    @Test
    public void goodLoginSendsTheHashAndOpensTheMainScreen() throws Exception {
        // The account is registered with the SHA-256 hex of the password, so the login can succeed
        // only if the app sends that same hash.
        server.addAccount("jump@airpang.kr", StandInServer.sha256Hex("rope1234"));
        type("jump@airpang.kr", "rope1234").findViewById(R.id.btn_login_login).performClick();
        next(login, Activity_Jump_Rope.class);
        assertTrue(login.isFinishing());
        assertEquals("로그인되었습니다.", ShadowToast.getTextOfLatestToast());

        // without the setting that points it here, the app reaches its server over TLS
        String here = System.clearProperty("airpang.root.url");
        try {
            assertTrue(UserSchema.getAppRootURL().startsWith("https://"));
        } finally {
            System.setProperty("airpang.root.url", here);
        }
    }

    @Test
    public void emptyFieldsEachShowTheirDialog() {
        type("", "").findViewById(R.id.btn_login_login).performClick();
        // The field rules, traced: both fields empty gives the both-missing message, a password
        // with no id gives the id message, and an id with an empty password gives the password
        // message. After all three, the loading indicator is gone and no screen has been started.
        assertEquals(login.getString(R.string.TOAST_MSG_GET_NOT_INPUT_ID_AND_PWD), dialogMessage());
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText("rope1234");
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals(login.getString(R.string.TOAST_MSG_GET_NOT_INPUT_ID), dialogMessage());
        ((EditText) login.findViewById(R.id.et_email_login)).setText("jump@airpang.kr");
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText("");
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals(login.getString(R.string.TOAST_MSG_GET_NOT_INPUT_PWD), dialogMessage());
        assertEquals(View.GONE, login.findViewById(R.id.iv_loading_login).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsTheServersReason() throws Exception {
        server.addAccount("jump@airpang.kr", StandInServer.sha256Hex("rope1234"));
        type("jump@airpang.kr", "wrong").findViewById(R.id.btn_login_login).performClick();
        // The expected toast is the refusal text the server sends back. The anonymous Callable is
        // polled the same way as the lambdas used elsewhere.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return "아이디 또는 비밀번호가 올바르지 않습니다.".equals(ShadowToast.getTextOfLatestToast()); }
        });
        assertEquals(View.GONE, login.findViewById(R.id.iv_loading_login).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void autoLoginBoxIsSavedAsItChanges() {
        CheckBox autoLogin = type("", "").findViewById(R.id.cb_auto_login);
        // Each click flips the box and writes the new state to preferences at once, without
        // pressing login.
        autoLogin.performClick();
        assertTrue(PreferenceReferenceDTO.getAutoLogin());
        autoLogin.performClick();
        assertFalse(PreferenceReferenceDTO.getAutoLogin());
    }

    @Test
    public void registerOpensStepOne() throws Exception {
        type("", "").findViewById(R.id.btn_register_login).performClick();
        // Register replaces the login screen, so it is checked for finishing. Find password is
        // checked only for the page name it passes.
        next(login, Activity_Register_Step_First.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void findPasswordOpensTheFindPwdPage() throws Exception {
        type("", "").findViewById(R.id.btn_find_pwd_login).performClick();
        Activity_Normal_Web_View page = next(login, Activity_Normal_Web_View.class);
        assertEquals("FIND_PWD", page.getIntent().getStringExtra("intent activity name"));
    }
}
