/*
 * Drives the web screen's script bridge and its WebView clients under Robolectric, reusing page()
 * and loaded() from WebPageTest. js() calls a bridge method by reflection from a separate thread,
 * as a page's script would, then idles the main looper so whatever the bridge posted has run
 * before the assertions. The tests cover moving and reloading frames, message popups, JSON path
 * lookup, the forced logout, script alert and confirm, share intents, fallback pages on load
 * errors, and device parameters appended to the user agent.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;
import com.dravitro.famspo.dollyrun.airpang.View.WebViewWithNonTitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;

import static com.dravitro.famspo.dollyrun.airpang.WebPageTest.loaded;
import static com.dravitro.famspo.dollyrun.airpang.WebPageTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebBridgeTest extends AppTest {
    /**
     * Calls BridgeView.method(argument) as the page's script does, on a thread of the WebView's
     * own that has no looper, then runs what it posted.
     */
    static void js(WebView view, String method, final String argument) throws Exception {
        // This is the object the screen registered for script under the name "BridgeView".
        final Object bridge = shadowOf(view).getJavascriptInterface("BridgeView");
        final Method m = bridge.getClass().getMethod(method, String.class);
        // A WebView exposes to script only methods carrying this annotation, so a method without
        // it would be unreachable from the page even if reflection could call it.
        assertNotNull(m.getAnnotation(JavascriptInterface.class));
        // getMethod finds only public methods, but invoke can still be refused when the bridge's
        // class is not public; setAccessible lifts that check.
        m.setAccessible(true);
        final Throwable[] thrown = new Throwable[1];
        // A plain thread has no Looper, so bridge code that needs one or touches views directly
        // fails here much as it would on the WebView's own bridge thread.
        Thread javaBridge = new Thread(() -> {
            try {
                m.invoke(bridge, argument);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        javaBridge.start();
        javaBridge.join();
        // Whatever the method threw comes back wrapped by invoke and is rethrown on the test
        // thread as the cause.
        if (thrown[0] != null) throw new AssertionError(method + " failed on the bridge thread", thrown[0]);
        // The bridge posts its UI work to the main thread; without this idle the assertions would
        // see the screen before that work ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView webView(Activity_Normal_Web_View page) {
        return page.findViewById(R.id.wv_normal_web_view);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** No mobile, Wi-Fi or WiMAX connection, as CommFunc.tellNetConnected asks. */
    static void goOffline(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX}) {
            // Each of the three types is reported disconnected and unavailable, with subtype 0.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void moveToNextFullFrameOpensTheHtmlUrl() throws Exception {
        Activity_Normal_Web_View page = page("RECODE");
        String url = server.rootUrl() + "grp_history/sports_day_history.html";
        js(webView(page), "MoveToNextFullFrame", "{\"html_url\":\"" + url + "\"}");
        // The full frame opens as a new screen of this type, and its own WebView is the one that
        // loads the URL.
        WebViewWithNonTitleBar full = next(page, WebViewWithNonTitleBar.class);
        assertEquals(url, shadowOf((WebView) full.findViewById(R.id.wb_clientView)).getLastLoadedUrl());
    }

    @Test
    public void bridgeMovesRefreshesShowsMessagesAndCloses() throws Exception {
        Activity_Normal_Web_View page = page("CQ");
        String url = server.rootUrl() + "grp_cq/cq_day_history.html";
        js(webView(page), "MoveToCurrentFullFrame", "{\"html_url\":\"" + url + "\"}");
        assertEquals(url, loaded(page));

        js(webView(page), "RefreshCurrentFrame", "");
        // The page was just built, so a single reload from the bridge makes the count exactly 1.
        assertEquals(1, shadowOf(webView(page)).getReloadInvocations());

        js(webView(page), "MessageBox", "{\"title\":\"알림\",\"msg\":\"저장되었습니다.\"}");
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("알림", text(box, R.id.tv_title_popup));
        assertEquals("저장되었습니다.", text(box, R.id.tv_message_popup));
        // The confirm button must dismiss the popup.
        box.findViewById(R.id.btn_confirm_popup).performClick();
        assertFalse(box.isShowing());
        // the bridge's JSON reader follows a path of objects and array elements to its key
        assertEquals("저장", CommFunc.getStringFromJSON(new JSONObject("{\"a\":[{\"b\":{\"c\":{\"msg\":\"저장\"}}}]}"), "a.0.b.c.msg"));

        js(webView(page), "CloseWebView", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void initializeAccountInfoShowsNoticeThenLoginWithHistoryClosed() throws Exception {
        Activity_Jump_Rope main = logIn("runner@example.com", "pass1234");
        main.findViewById(R.id.btn_main_bottom_menu_rank).performClick();
        Activity_Normal_Web_View page = next(main, Activity_Normal_Web_View.class);

        // The argument is an empty object; the notice shown tells the user the account was signed
        // in on another device.
        js(webView(page), "InitializeAccountInfo", "{}");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_name), text(notice, R.id.tv_title_popup));
        assertEquals(app.getString(R.string.MSG_OTHER_DEVICE_LOGIN), text(notice, R.id.tv_message_popup));

        notice.findViewById(R.id.btn_confirm_popup).performClick();
        next(page, Activity_Login.class);
        // Confirming the notice opens login and finishes both screens, which leaves the app's
        // activity stack empty.
        assertTrue(main.isFinishing());
        assertTrue(page.isFinishing());
        assertTrue(MainApplicationClass.m_alActivityStack.isEmpty());
    }

    @Test
    public void scriptAlertAndConfirmAnswerThePageWhenDismissed() throws Exception {
        WebView view = webView(page("RECODE"));
        // The receiver does nothing; the shadow records whether the result was confirmed or
        // cancelled.
        JsResult alert = new JsResult(r -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "", "저장되었습니다.", alert));
        // Cancelling the dialog without pressing a button must still answer the page, or the
        // script would be left waiting.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Idling runs the cancel listener that answers the JsResult.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(alert).wasCancelled());

        JsResult confirm = new JsResult(r -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsConfirm(view, "", "지울까요?", confirm));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    @Test
    public void shareSnsHandsTheMessageToFacebookOrKakaoTalk() throws Exception {
        Activity_Normal_Web_View page = page("RECODE");
        // The shared link is the record URI string followed by the app's package name.
        String link = app.getString(R.string.text_record_dollyrun_uri) + app.getPackageName();

        js(webView(page), "ShareSns", "{\"type\":\"kakaotalk\",\"msg\":\"오늘 500회!\"}");
        Intent kakao = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, kakao.getAction());
        assertEquals("com.kakao.talk", kakao.getPackage());
        // The message and the link go out together as one text extra, joined by a newline.
        assertEquals("오늘 500회!\n" + link, kakao.getStringExtra(Intent.EXTRA_TEXT));

        js(webView(page), "ShareSns", "{\"type\":\"facebook\",\"msg\":\"오늘 500회!\"}");
        Intent facebook = shadowOf(page).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The second share target gets the message and the link as separate entries in a params
        // bundle nested inside the method arguments.
        Bundle shared = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("오늘 500회!", shared.getString("quote"));
        assertEquals(link, shared.getString("link"));
    }

    @Test
    public void loadErrorShowsRefreshPageOrBlankPageOffline() throws Exception {
        Activity_Normal_Web_View page = page("RANK");
        WebView view = webView(page);
        String url = loaded(page);
        // While the device is online, a failed load falls back to the bundled refresh page.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_FAILED", url);
        assertEquals("file:///android_asset/refresh.html", loaded(page));

        goOffline(app);
        // Once every connection type reports disconnected, the same error loads the blank page
        // instead.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        assertEquals("file:///android_asset/blank2.html", loaded(page));
    }

    @Test
    public void requestsCarryTheDeviceParametersAfterTheUserAgent() throws Exception {
        String parameters = DeviceInfoHelper.getCommParameter();
        // The normal web screen and the full frame screen both end their user agent with the same
        // device parameter string.
        assertTrue(webView(page("RECODE")).getSettings().getUserAgentString().endsWith(parameters));
        WebView full = FullFrameWebViewTest.webView(FullFrameWebViewTest.full(null, null).get());
        assertTrue(full.getSettings().getUserAgentString().endsWith(parameters));

        logIn("runner@example.com", "pass1234");
        // The regex keeps the device_sn value that follows "&" or "/", up to the next "&"; for
        // "...&device_sn=AB12&os=x" it gives "AB12".
        String deviceSn = parameters.replaceFirst(".*[&/]device_sn=([^&]*).*", "$1");
        // After logging in, the server must have tied that device serial to the signed-in account.
        assertEquals("runner@example.com", server.deviceAccount(deviceSn));
    }
}
