// Stand-in for Android's media store provider (authority "media", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI),
// which Robolectric lacks: audio rows kept in an in-memory SQLite table, filled when the app asks the media scanner to scan an mp3.
package standin;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaStoreStandIn extends ContentProvider
{
    public static final String AUTHORITY = "media";
    /** Same as MediaStore.Audio.Media.EXTERNAL_CONTENT_URI. */
    public static final Uri AUDIO_URI = Uri.parse("content://media/external/audio/media");

    static final String TABLE = "audio";
    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    public MediaStoreStandIn()
    {
        matcher.addURI(AUTHORITY, "external/audio/media", AUDIO);
        matcher.addURI(AUTHORITY, "external/audio/media/#", AUDIO_ID);
    }

    @Override
    public boolean onCreate()
    {
        // name null: the database lives in memory for as long as the provider does
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                // Only these eight columns exist; the real audio table has many more, such as
                // mime_type and date_added, so a query that names one of those fails here.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "title TEXT, artist TEXT, album TEXT, album_id INTEGER DEFAULT 0, "
                        + "duration INTEGER DEFAULT 0, _data TEXT, is_music INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
        return true;
    }

    @Override
    public void shutdown()
    {
        helper.close();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Only the whole collection can be queried; a single-row URI, which the real provider
        // answers, throws here.
        if (matcher.match(uri) != AUDIO)
            throw new IllegalArgumentException("Cannot query " + uri);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        switch (matcher.match(uri)) {
            case AUDIO: return "vnd.android.cursor.dir/audio";
            case AUDIO_ID: return "vnd.android.cursor.item/audio";
            default: return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        if (matcher.match(uri) != AUDIO)
            throw new IllegalArgumentException("Cannot insert into " + uri);
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0)
            return null;
        Uri row = ContentUris.withAppendedId(AUDIO_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // the app deletes one row by its id URI (CommFunc.removeFullPath)
        if (matcher.match(uri) != AUDIO_ID)
            throw new IllegalArgumentException("Cannot delete " + uri);
        // The selection and its arguments are ignored, whereas the real provider adds them to the
        // id condition.
        int count = helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Every update throws; the real provider lets rows be updated.
        throw new UnsupportedOperationException("the app updates no media rows");
    }

    // ---------------------------------------------------------------- media scanner

    /**
     * Lets the app's ACTION_MEDIA_SCANNER_SCAN_FILE broadcasts add their mp3 files to the store.
     * Returns the receiver, registered on the application context.
     */
    public static BroadcastReceiver listenForScans(Context context)
    {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent)
            {
                Uri data = intent.getData();
                if (data != null && "file".equals(data.getScheme()) && data.getPath() != null)
                    addFile(app, new File(data.getPath()));
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        if (Build.VERSION.SDK_INT >= 33)
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            app.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Adds an existing *.mp3 file as a music row; returns its row URI, or null for a directory,
     * a missing or non-mp3 file, or a file already in the store.
     */
    public static Uri addFile(Context context, File file)
    {
        // Only .mp3 files are taken; the media scanner also indexes other audio formats.
        if (!file.isFile() || !file.getName().toLowerCase().endsWith(".mp3"))
            return null;
        String path = file.getAbsolutePath();
        Cursor existing = context.getContentResolver().query(AUDIO_URI, new String[] {"_id"}, "_data = ?", new String[] {path}, null);
        if (existing != null) {
            try {
                if (existing.getCount() > 0)
                    return null;
            } finally {
                existing.close();
            }
        }
        String name = file.getName();
        String album = file.getParentFile() != null ? file.getParentFile().getName() : "<unknown>";
        ContentValues values = new ContentValues();
        // No ID3 tags are read: the title always comes from the file name and the artist is always
        // <unknown>, where the media scanner uses a file's tags when it has them.
        values.put("title", name.substring(0, name.length() - ".mp3".length()));
        values.put("artist", "<unknown>");
        values.put("album", album);
        // album_id is a hash of the folder name here, not the id of a row in the real provider's
        // albums table.
        values.put("album_id", Math.abs((long) album.hashCode()));
        values.put("duration", mp3DurationMillis(file));
        values.put("_data", path);
        values.put("is_music", 1);
        return context.getContentResolver().insert(AUDIO_URI, values);
    }

    // ---------------------------------------------------------------- mp3 duration

    private static final int[][] BITRATES = {   // kbit/s by [MPEG-1 layer 1..3, MPEG-2/2.5 layer 1, layer 2/3][index]
        {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
        {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
        {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
        {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
    };
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    /**
     * Duration in milliseconds from the first MPEG audio frame: frame count of a Xing/Info header
     * when there is one, else the constant bit rate over the audio bytes; 0 when no frame is found.
     */
    static long mp3DurationMillis(File file)
    {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length();
            byte[] head = new byte[(int) Math.min(length, 256 * 1024)];
            in.readFully(head);

            int pos = 0;
            if (head.length >= 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                int size = ((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14) | ((head[8] & 0x7f) << 7) | (head[9] & 0x7f);
                pos = 10 + size + ((head[5] & 0x10) != 0 ? 10 : 0);
                if (pos + 4 > head.length) {
                    head = new byte[(int) Math.min(length - pos, 64 * 1024)];
                    if (head.length < 4)
                        return 0;
                    in.seek(pos);
                    in.readFully(head);
                    return durationFromFrame(head, 0, length - pos);
                }
            }
            return durationFromFrame(head, pos, length - pos);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static long durationFromFrame(byte[] data, int from, long audioBytes)
    {
        for (int i = from; i + 4 <= data.length; i++) {
            if ((data[i] & 0xff) != 0xff || (data[i + 1] & 0xe0) != 0xe0)
                continue;
            int version = (data[i + 1] >> 3) & 3;       // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int layer = (data[i + 1] >> 1) & 3;         // 3 layer I, 2 layer II, 1 layer III
            int bitrateIndex = (data[i + 2] >> 4) & 15;
            int rateIndex = (data[i + 2] >> 2) & 3;
            if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
                continue;
            boolean mpeg1 = version == 3;
            int table = mpeg1 ? 3 - layer : (layer == 3 ? 3 : 4);
            int bitrate = BITRATES[table][bitrateIndex] * 1000;
            int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : (version == 2 ? 1 : 2));
            int samplesPerFrame = layer == 3 ? 384 : (layer == 1 && !mpeg1 ? 576 : 1152);

            // a Xing or Info header after the side information tells the frame count of a VBR file
            boolean mono = ((data[i + 3] >> 6) & 3) == 3;
            int side = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            int x = i + 4 + side;
            if (x + 12 <= data.length && ((data[x] == 'X' && data[x + 1] == 'i' && data[x + 2] == 'n' && data[x + 3] == 'g')
                    || (data[x] == 'I' && data[x + 1] == 'n' && data[x + 2] == 'f' && data[x + 3] == 'o'))
                    && (data[x + 7] & 1) != 0) {
                long frames = ((data[x + 8] & 0xffL) << 24) | ((data[x + 9] & 0xff) << 16) | ((data[x + 10] & 0xff) << 8) | (data[x + 11] & 0xff);
                return frames * samplesPerFrame * 1000L / sampleRate;
            }
            return (audioBytes - (i - from)) * 8L * 1000L / bitrate;
        }
        return 0;
    }
}
