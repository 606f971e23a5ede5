/*
 * Starts the web screen with a page name and checks the URL it loads under the test server's root,
 * whether the bottom menu shows, and which tab is drawn as selected. The last test follows the tab
 * buttons from screen to screen, including the lock that holds while a page is loading. page() and
 * loaded() are shared with WebBridgeTest.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTest {
    /** The web screen as the main screen's tabs and the other screens start it. */
    static Activity_Normal_Web_View page(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Normal_Web_View.class);
        // The page name travels in an extra whose key contains spaces, and the screen picks the
        // URL by that name.
        intent.putExtra("intent activity name", name);
        // setup() takes the screen through create, start and resume, so its first load has been
        // requested by the time it returns.
        return Robolectric.buildActivity(Activity_Normal_Web_View.class, intent).setup().get();
    }

    static String loaded(Activity_Normal_Web_View page) {
        // This is the URL most recently passed to the WebView, or null if nothing was loaded.
        return shadowOf((WebView) page.findViewById(R.id.wv_normal_web_view)).getLastLoadedUrl();
    }

    @Test
    public void tabPagesLoadUnderRootWithMenuAndTheirTabSelected() {
        // Each row gives the page name, the URL path under the server root, the button for that
        // tab and the drawable it should show when selected.
        Object[][] tabs = {
                {"RECODE", UserSchema.HttpUrl.DEF_URL_RECORD, R.id.btn_main_bottom_menu_record, R.drawable.tabbar__btn_history_selected},
                {"CQ", UserSchema.HttpUrl.DEF_URL_CQ, R.id.btn_main_bottom_menu_cq, R.drawable.tabbar__btn_cqhistory_selected},
                {"RANK", UserSchema.HttpUrl.DEF_URL_RANK, R.id.btn_main_bottom_menu_rank, R.drawable.tabbar__btn_ranking_selected}};
        for (Object[] tab : tabs) {
            Activity_Normal_Web_View page = page((String) tab[0]);
            assertEquals(server.rootUrl() + tab[1], loaded(page));
            assertEquals(View.VISIBLE, page.findViewById(R.id.view_bottom_menu).getVisibility());
            // The expected drawable is checked by the resource ID its background was created from.
            assertEquals(tab[3], shadowOf(page.findViewById((Integer) tab[2]).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void otherPagesLoadWithoutTheMenu() {
        String[][] pages = {{"POLICY", UserSchema.HttpUrl.DEF_URL_POLICY},
                {"USER_AGREEMENT", UserSchema.HttpUrl.DEF_URL_USER_AGREEMENT},
                {"TARGET_SETTING", UserSchema.HttpUrl.DEF_URL_TARGET_SETTING},
                {"FIND_PWD", UserSchema.HttpUrl.DEF_URL_FIND_PWD}};
        for (String[] p : pages) {
            Activity_Normal_Web_View page = page(p[0]);
            assertEquals(server.rootUrl() + p[1], loaded(page));
            // Pages other than the three tabs hide the menu entirely, so it takes up no space.
            assertEquals(View.GONE, page.findViewById(R.id.view_bottom_menu).getVisibility());
        }
    }

    @Test
    public void tabButtonsSwitchPagesOpenMyInfoOrCloseToMain() throws Exception {
        Activity_Normal_Web_View record = page("RECODE");
        WebView view = record.findViewById(R.id.wv_normal_web_view);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // the current tab stays; while a page loads every tab is locked
        record.findViewById(R.id.btn_main_bottom_menu_record).performClick();
        // A page that has started loading locks the tabs, so the next tap is ignored until
        // onPageFinished.
        client.onPageStarted(view, loaded(record), null);
        record.findViewById(R.id.btn_main_bottom_menu_cq).performClick();
        // getNextStartedActivity pops the started intent, so null means the locked tap started
        // nothing.
        assertNull(shadowOf(record).getNextStartedActivity());
        assertFalse(record.isFinishing());

        client.onPageFinished(view, loaded(record));
        record.findViewById(R.id.btn_main_bottom_menu_cq).performClick();
        Activity_Normal_Web_View cq = next(record, Activity_Normal_Web_View.class);
        // Moving to another tab opens a new screen and finishes the old one, so the tabs never
        // stack up.
        assertTrue(record.isFinishing());
        assertEquals(server.rootUrl() + UserSchema.HttpUrl.DEF_URL_CQ, loaded(cq));

        cq.findViewById(R.id.btn_main_bottom_menu_rank).performClick();
        Activity_Normal_Web_View rank = next(cq, Activity_Normal_Web_View.class);
        assertEquals(server.rootUrl() + UserSchema.HttpUrl.DEF_URL_RANK, loaded(rank));

        rank.findViewById(R.id.btn_main_bottom_menu_record).performClick();
        assertEquals(server.rootUrl() + UserSchema.HttpUrl.DEF_URL_RECORD, loaded(next(rank, Activity_Normal_Web_View.class)));
        assertTrue(rank.isFinishing());

        Activity_Normal_Web_View other = page("CQ");
        // The my-info tab opens the first step of the profile screens and closes this one.
        other.findViewById(R.id.btn_main_bottom_menu_my_info).performClick();
        next(other, Activity_My_Info_Step_First.class);
        assertTrue(other.isFinishing());

        Activity_Normal_Web_View last = page("RANK");
        // The jump rope tab only finishes this screen and starts nothing, handing back to the
        // screen below it.
        last.findViewById(R.id.btn_main_bottom_menu_jump_rope).performClick();
        assertNull(shadowOf(last).getNextStartedActivity());
        assertTrue(last.isFinishing());
    }
}
