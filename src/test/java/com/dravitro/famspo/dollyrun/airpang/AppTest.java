package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.AudioService;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventBusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.MediaStoreStandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host: Robolectric with the stand-in server on loopback and the media store
 * stand-in from stubs/, as a phone that installed the app (normal permissions granted).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // One server serves the whole run, and port 0 lets the system pick a free port. Its data
        // is reset before every test.
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("airpang.root.url", server.rootUrl());
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // a fresh process: no screen of an earlier test, finished but never destroyed here, is on the bus
        OttoEventBusProvider.resetInstance();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
        MediaStoreStandIn.listenForScans(app);
        // each test is a fresh phone with its own storage folder: FileProvider keeps the folders it read
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is reached by reflection. Its map is static and outlives a
        // single test.
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        // the phone's part in binding: it creates AudioService and hands its binder to the app
        AudioService service = Robolectric.setupService(AudioService.class);
        // Without this mapping, binding to AudioService would not hand the app this service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
    }

    /** Lets replies still on their way reach this test's screens rather than the next test's. */
    @After
    public void drainReplies() throws Exception {
        // About 300 ms of looper runs and real sleeps.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper and its clock, with real time passing for the loopback server, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time, not looper time, before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Waits for the activity that `from` starts and builds it from that intent, the phone's part. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            // Stores the intent as a side effect so it can be built after the wait.
            public Boolean call() { return (started[0] = shadowOf(from).getNextStartedActivity()) != null; }
        });
        // An implicit intent, or one for a different screen, fails the test here.
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Built from the started intent so its extras reach the new screen.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** An account on the server, logged in through the login screen; returns the main screen that opens. */
    protected static Activity_Jump_Rope logIn(String id, String password) throws Exception {
        // The account is added only once, so tests may log in with the same id again. The server
        // keeps the password as SHA-256 hex.
        if (server.account(id) == null) server.addAccount(id, StandInServer.sha256Hex(password));
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_login)).setText(id);
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        // Returns the jump-rope screen only after the login screen has started it.
        return next(login, Activity_Jump_Rope.class);
    }
}
