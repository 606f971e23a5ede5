/*
 * Runs the unzip task on zips built fresh in a temporary folder, and blocks on a latch until the
 * task's callback reports a message. One test checks that each entry lands under the target folder
 * with its contents, including a nested file whose parent has no folder entry of its own. The
 * other checks that an entry climbing out with ".." is refused with the task's failure message and
 * writes nothing beside the folder.
 */
package com.dravitro.famspo.dollyrun.airpang;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.AM_UnZipTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The unzip under the intro's sample music; plain Java, so no Robolectric host. */
public class UnZipTaskTest {
    /**
     * A new root is made for each test and removed after it, so the fixed name "test.zip" is safe
     * across tests; newFile throws if the name exists, so zip() can run only once per test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A zip of the given entries; a name ending in "/" is a folder entry, any other holds its own name. */
    private File zip(String... names) throws Exception {
        File zip = tmp.newFile("test.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each file's content is its own entry name, so a test can read back any extracted
                // file and compare it with its path.
                if (!name.endsWith("/")) out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    /** Runs the task and returns the message it reports; "" means success. */
    private static String unzip(File zip, File folder) throws Exception {
        // A one-element array lets the anonymous callback hand its message out, since it can
        // capture only effectively final locals.
        final String[] message = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new AM_UnZipTask().ExecUnZip(new AM_UnZipTask.CallbackEvent_UnZip() {
            public void onProgressDisp(boolean visible) { }
            // The message is stored before countDown, so once await returns the test thread is
            // sure to see it.
            public void onResult(int code, String msg) { message[0] = msg; done.countDown(); }
        }, zip.getPath(), folder.getPath() + "/");
        // If onResult never fires, await gives false after 10 seconds and the test fails instead
        // of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return message[0];
    }

    @Test
    public void unzipsEntriesIntoFolder() throws Exception {
        // The folder is not created here, so the first test also needs the task to create it.
        File folder = new File(tmp.getRoot(), "airpangMusic");
        // "deep/" has no folder entry of its own
        assertEquals("", unzip(zip("song_a.mp3", "more/", "more/song_b.mp3", "deep/song_c.mp3"), folder));
        assertEquals("song_a.mp3", new String(Files.readAllBytes(new File(folder, "song_a.mp3").toPath()), StandardCharsets.UTF_8));
        assertEquals("more/song_b.mp3", new String(Files.readAllBytes(new File(folder, "more/song_b.mp3").toPath()), StandardCharsets.UTF_8));
        assertEquals("deep/song_c.mp3", new String(Files.readAllBytes(new File(folder, "deep/song_c.mp3").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesEntryOutsideFolder() throws Exception {
        File folder = new File(tmp.getRoot(), "airpangMusic");
        assertEquals("압축해제 실패했습니다.", unzip(zip("../evil.mp3"), folder));
        // "../evil.mp3" would resolve to the temporary root, so that is where a written file would
        // show up.
        assertFalse(new File(tmp.getRoot(), "evil.mp3").exists());
    }
}
