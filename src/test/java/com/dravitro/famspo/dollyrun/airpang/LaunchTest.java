package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {
    @Test
    public void introWithPermissionsGoesToLogin() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity_Intro intro = Robolectric.buildActivity(Activity_Intro.class).setup().get();
        Activity_Login login = next(intro, Activity_Login.class);
        assertTrue(intro.isFinishing());
    }
}
