/*
 * Checks the music list and the shared player under Robolectric. Each test adds songs to the media
 * store with addSong and logs in to reach the main jump-rope screen. It then drives either the
 * list activity opened from that screen or the player taken directly from
 * MainApplicationClass.m_clsAppCommon. Audio-recording and external-storage permissions are
 * granted before every test, and the permission test revokes them to see that the list then stays
 * empty.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.AudioServiceInterface;
import com.dravitro.famspo.dollyrun.airpang.MusicEqulizer.MusicListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.MediaStoreStandIn;

import static com.dravitro.famspo.dollyrun.airpang.MainScreenTest.addSong;
import static com.dravitro.famspo.dollyrun.airpang.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MusicTest extends AppTest {
    @Before
    public void grantMusicPermissions() {
        // Both permissions the list asks for are granted up front, so the list's loader can start
        // in every test except the one that denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the list from the main screen's music button and waits until the RecyclerView holds a
     * row, since songs load after the activity starts. Callers must have added at least one song
     * first.
     */
    private static MusicListActivity openList(Activity_Jump_Rope main) throws Exception {
        main.findViewById(R.id.btn_jump_rope_music).performClick();
        final MusicListActivity list = next(main, MusicListActivity.class);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() > 0);
        return list;
    }

    @Test
    public void listsTheMusicAndATapPlaysItAndCloses() throws Exception {
        long bravo = addSong(app, "Bravo");
        addSong(app, "Alpha");
        // This file sits in the app's private files folder and is registered with the media store
        // too. The list must leave it out, as only two rows are expected below.
        File elsewhere = new File(app.getFilesDir(), "Other.mp3");
        elsewhere.createNewFile();
        MediaStoreStandIn.addFile(app, elsewhere);
        final Activity_Jump_Rope main = logIn("a@airpang.kr", "pw");

        MusicListActivity list = openList(main);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(2, rows.getChildCount());
        // Rows come in title order: Alpha, added after Bravo, is still row 0.
        assertEquals("Alpha", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Bravo", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());

        // Tapping row 1 plays Bravo: the main screen shows its title, the list finishes and
        // Bravo's media id is kept as the played music id.
        rows.getChildAt(1).performClick();
        waitFor(() -> text(main, R.id.tv_jump_rope_music_title).equals("Bravo"));
        assertTrue(list.isFinishing());
        assertEquals(bravo, (long) PreferenceReferenceDTO.getPlayedMusicID());
    }

    @Test
    public void aFinishedTrackMovesOnOnceWhileTheListIsOpen() throws Exception {
        addSong(app, "Alpha");
        addSong(app, "Bravo");
        addSong(app, "Charlie");
        final Activity_Jump_Rope main = logIn("a@airpang.kr", "pw");
        main.findViewById(R.id.btn_jump_rope_start).performClick();
        waitFor(() -> text(main, R.id.tv_jump_rope_music_title).equals("Alpha"));

        // a list the system closed without the back key no longer moves the music on
        Robolectric.buildActivity(MusicListActivity.class).setup().pause().stop().destroy();
        openList(main);
        // Runs the main looper 61 seconds ahead so that Alpha's playback ends. The player must
        // then step to Bravo exactly once, giving position 1 rather than 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> text(main, R.id.tv_jump_rope_music_title).equals("Bravo"));
        assertEquals(1, MainApplicationClass.m_clsAppCommon.getServiceInterface().getmCurrentPosition());
    }

    @Test
    public void theListLoadsOnlyWhenEveryPermissionAskedIsGranted() throws Exception {
        addSong(app, "Alpha");
        logIn("a@airpang.kr", "pw");
        // The permissions are revoked after logIn, so only the list's own request finds them
        // missing.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        final MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // One of the two answers is a denial, so no loader with LOADER_ID may exist yet.
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(list.getLoaderManager().getLoader(MusicListActivity.LOADER_ID));

        // With both permissions granted in the app and in the reply, the loader runs and the one
        // song shows.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() == 1);
    }

    @Test
    public void forwardAndRewindWrapAround() throws Exception {
        long alpha = addSong(app, "Alpha");
        long bravo = addSong(app, "Bravo");
        logIn("a@airpang.kr", "pw");
        AudioServiceInterface player = MainApplicationClass.m_clsAppCommon.getServiceInterface();
        player.setPlayList(new ArrayList<>(Arrays.asList(alpha, bravo)));
        // Playback starts at the last song, index 1: forward wraps to 0, and rewind from 0 wraps
        // back to 1.
        player.play(1);
        player.forward();
        assertEquals(0, player.getmCurrentPosition());
        player.rewind();
        assertEquals(1, player.getmCurrentPosition());
    }
}
