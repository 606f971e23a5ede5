/*
 * Drives the app under Robolectric by polling: each 10 ms step advances the main looper's clock
 * and lets real time pass for network replies, then looks for a newly started activity, a new
 * dialog and a new toast, in that order. Any such event restarts a 4-second quiet timer, and when
 * it runs out the last screen is reported.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): the host's part of a phone. Launches the launcher activity and follows
 * the screens it opens, printing each screen, dialog and toast, until a screen waits for the user.
 * Not a test: surefire's default names leave it out.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        // Prints the loopback server address set up in AppTest.
        System.out.println("stand-in server: " + server.rootUrl());
        // setup() takes the activity through create, start and resume before its texts are
        // printed.
        Activity screen = show(Robolectric.buildActivity(Activity_Intro.class).setup().get());
        Dialog dialog = null;
        String toast = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 4000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Each intent is taken once from the current screen's queue.
            Intent started = shadowOf(screen).getNextStartedActivity();
            // A component intent is built into the next screen with its extras; one without a
            // component, such as an ACTION_VIEW link, is only printed.
            if (started != null && started.getComponent() != null) {
                screen = show(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get());
            } else if (started != null) {
                System.out.println("intent to another app: " + started);
            } else if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() != null) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
            } else if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            } else {
                // Skipping the timer reset means only new events keep the loop going.
                continue;
            }
            quietSince = System.currentTimeMillis();
        }
        System.out.println("waiting for the user on " + screen.getClass().getSimpleName());
    }

    private static Activity show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
        return screen;
    }

    /** The visible texts of a view tree. */
    private static String texts(View view) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Buttons and EditTexts are TextViews too, so a layout with an "OK" button and a
            // hidden label gives "[OK]".
            return text.isEmpty() ? "" : "[" + text + "]";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
