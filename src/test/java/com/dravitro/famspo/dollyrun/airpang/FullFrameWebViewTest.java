/*
 * Exercises the full-frame web view screen, which is started through an intent carrying a URL
 * extra and a reload extra. The tests check which page is loaded, how the progress circle behaves
 * per OS release on one device model, when resuming triggers a reload, what result finishing with
 * a script returns, and which fallback page and message a load error produces online and offline.
 * The offline cases call goOffline from the bridge tests, so the later steps in the same test run
 * without a network.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dravitro.famspo.dollyrun.airpang.View.WebViewWithNonTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import static com.dravitro.famspo.dollyrun.airpang.WebBridgeTest.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullFrameWebViewTest extends AppTest {
    /** The full-frame view started with the extras the bridge and the main screen's notice give it. */
    static ActivityController<WebViewWithNonTitleBar> full(String url, String reload) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewWithNonTitleBar.class);
        if (url != null) intent.putExtra("intent send url", url);
        if (reload != null) intent.putExtra("intent html page reload", reload);
        return Robolectric.buildActivity(WebViewWithNonTitleBar.class, intent).setup();
    }

    static WebView webView(Activity full) {
        return full.findViewById(R.id.wb_clientView);
    }

    @Test
    public void loadsTheSentUrlOrTheBlankPage() {
        String url = server.rootUrl() + "grp_main/notice.html";
        assertEquals(url, shadowOf(webView(full(url, null).get())).getLastLoadedUrl());
        assertEquals("file:///android_asset/blank2.html", shadowOf(webView(full(null, null).get())).getLastLoadedUrl());
    }

    @Test
    public void progressIsHiddenAfterAWhileOnTheOneModelBelowSystem240() {
        // The model is set once, and each case varies only the release string. The "10" case
        // expects VISIBLE, which a plain text comparison would not give, because "10" sorts before
        // "2.4.0"; only "2.3.6" counts as below it.
        ShadowBuild.setModel("SHV-E160K");
        String[][] cases = {{"10", "VISIBLE"}, {"2.4.0.1", "VISIBLE"}, {"2.3.6", "GONE"}};
        for (String[] c : cases) {
            ShadowBuild.setVersionRelease(c[0]);
            WebViewWithNonTitleBar full = full(server.rootUrl() + "grp_main/notice.html", null).get();
            // Advancing the main looper 2.5 seconds lets any delayed hiding run before visibility
            // is read. The release string is the assertion message, so a failure names its case.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertEquals(c[0], c[1].equals("VISIBLE") ? View.VISIBLE : View.GONE, full.findViewById(R.id.ll_progressCircle).getVisibility());
        }
    }

    @Test
    public void reloadsOnResumeOnlyWhenAskedAndOnline() {
        String url = server.rootUrl() + "grp_main/notice.html";
        ActivityController<WebViewWithNonTitleBar> reloading = full(url, "y");
        // The count taken after setup serves as a baseline that absorbs any reloads made while
        // loading. Only the pause/resume step is expected to add one.
        int reloads = shadowOf(webView(reloading.get())).getReloadInvocations();
        reloading.pause().resume();
        assertEquals(reloads + 1, shadowOf(webView(reloading.get())).getReloadInvocations());

        ActivityController<WebViewWithNonTitleBar> plain = full(url, "n");
        plain.pause().resume();
        // With "n", the screen is expected never to reload, so zero is asserted outright.
        assertEquals(0, shadowOf(webView(plain.get())).getReloadInvocations());

        // Once offline, resuming the "y" screen must leave its count at the baseline plus one.
        goOffline(app);
        reloading.pause().resume();
        assertEquals(reloads + 1, shadowOf(webView(reloading.get())).getReloadInvocations());
    }

    @Test
    public void finishWithScriptReturnsItAsTheResult() {
        WebViewWithNonTitleBar full = full(server.rootUrl() + "grp_main/notice.html", null).get();
        full.finish("javascript:refreshHistory()");
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        assertEquals("javascript:refreshHistory()", shadowOf(full).getResultIntent().getStringExtra("JS"));

        WebViewWithNonTitleBar none = full(server.rootUrl() + "grp_main/notice.html", null).get();
        // An empty script is expected to give a cancelled result rather than an OK result with an
        // empty extra.
        none.finish("");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }

    @Test
    public void loadErrorShowsRefreshPageOrBlankPageOfflineWithItsMessage() {
        String url = server.rootUrl() + "grp_main/notice.html";
        WebView view = webView(full(url, null).get());
        // The error is delivered straight to the view's client instead of coming from a real
        // failed load. While online, this falls back to the refresh asset and shows the
        // loading-failure alert.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_FAILED", url);
        assertEquals("file:///android_asset/refresh.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(app.getString(R.string.MSG_LOADING_FAIL), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        goOffline(app);
        // After going offline, the same kind of error leads to the blank asset and to the
        // no-network message instead.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        assertEquals("file:///android_asset/blank2.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(app.getString(R.string.MSG_LOADING_FAIL_NO_NETWORK), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
