/*
 * Plays tracks from a playlist of MediaStore audio IDs with one MediaPlayer, for clients that bind
 * and call its methods directly. setPlayList must be given IDs before play(int), which looks up
 * the track's file path, resets the player and prepares it asynchronously. onPrepared then starts
 * playback and broadcasts PREPARED, and completion posts PLAY_COMPLETION on the Otto bus. forward
 * and rewind move the index with wraparound, pause and seekTo save and restore the playback
 * offset, and the player is released on unbind and on destroy.
 */
package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventBusProvider;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventMusicPlayerEvent;

import java.util.ArrayList;

public class AudioService extends Service {
    /**
     * Returns this service instance through getService, so in-process clients call its public
     * methods directly.
     */
    private final IBinder mBinder = new AudioServiceBinder();

    private ArrayList<Long> mAudioIds = new ArrayList<>();
    /**
     * -1 means nothing has been queried yet. mPausedPosition holds the playback offset in
     * milliseconds saved by pause().
     */
    private int mCurrentPosition = -1;
    private int mPausedPosition = 0;
    private AudioAdapter.AudioItem mAudioItem;
    private boolean isPrepared;

    private MediaPlayer mMediaPlayer;
    /**
     * Static, so after one failed speed change, rate changes are skipped for the rest of the
     * process, even by new service instances.
     */
    private static boolean m_bPlayRateNotUsed = false;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After release, stop and prepare return early on the null player, so playback does
        // nothing until onCreate builds a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Create PlayList & MediaPlayer
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying() || mMediaPlayer.isLooping()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mMediaPlayer = new MediaPlayer();
        // Holds a partial wake lock while playing so the CPU keeps running with the screen off.
        mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // isPrepared lets play() resume; it is cleared again by completion, error, stop
                // and the start of prepare.
                isPrepared = true;
                mp.start();

                Intent intent = new Intent(BroadcastActions.PREPARED);
                sendBroadcast(intent);
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPrepared = false;
                OttoEventBusProvider.getInstance().post(new OttoEventMusicPlayerEvent(OttoEventMusicPlayerEvent.PLAY_COMPLETION));
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPrepared = false;
                // Returning false makes MediaPlayer call the completion listener too, so an error
                // also posts PLAY_COMPLETION.
                return false;
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void queryAudioItem(int position)
    {
        // The index is recorded before the lookup. An index outside the list, for example any
        // index on an empty list, throws at get.
        mCurrentPosition = position;
        Long AudioID = mAudioIds.get(position);
        PreferenceReferenceDTO.setPlayedMusicID(AudioID);

        Uri mUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projections = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA
        };

        String[] selectionArgs = {
                String.valueOf(AudioID)
        };

        Cursor mCursor = this.getContentResolver().query(mUri,
                projections,
                MediaStore.Audio.Media._ID + " = ?",
                selectionArgs,
                null);

        // When no row matches the ID, mAudioItem keeps the previous track, and prepare loads that
        // track's path.
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                mAudioItem = AudioAdapter.AudioItem.bindCursor(mCursor);
            }

            mCursor.close();
        }
    }

    /**
     * Linear search that returns the first index holding the ID, or -1 when it is absent.
     */
    public int getPlayListIndex(long id)
    {
        int index = -1;
        for(int i=0, size = mAudioIds.size(); i < size; i++) {
            long CurrentID =  mAudioIds.get(i);
            if(id == CurrentID) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void prepare() {
        if (mMediaPlayer == null) return;

        try {
            // Any exception from these calls, such as a bad data source, is only printed.
            // isPrepared then stays false and play() does nothing.
            mMediaPlayer.stop();
            // reset is needed before setDataSource can be called on a player that has already been
            // used. prepareAsync returns at once, and onPrepared starts playback and sets
            // isPrepared again.
            isPrepared = false;
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mAudioItem.mDataPath);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while playing; a paused player is left as is here, and prepare does its own stop
     * and reset.
     */
    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            isPrepared = false;
        }
    }

    public class AudioServiceBinder extends Binder {
        AudioService getService() {
            return AudioService.this;
        }
    }

    public void pause()
    {
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // The offset in milliseconds is saved before pausing so seekTo can resume from it.
            mPausedPosition = mMediaPlayer.getCurrentPosition(); 
            mMediaPlayer.pause();
        }
    }

    /**
     * Resumes from the saved offset. If pause never ran, the offset is 0 and playback starts from
     * the beginning.
     */
    public void seekTo()
    {
        if(mMediaPlayer != null) {
            mMediaPlayer.seekTo(mPausedPosition);
            mMediaPlayer.start();
        }
    }

    /**
     * equals compares element by element in order, so the same IDs in a different order replace
     * the list.
     */
    public void setPlayList(ArrayList<Long> mAudioIdList) {

        //if same
        if(mAudioIds.equals(mAudioIdList))
            return;

        mAudioIds.clear();
        mAudioIds.addAll(mAudioIdList);
    }

    /**
     * The lookup comes first so prepare loads the new track's path; stop then halts the old track
     * before the reset.
     */
    public void play(int position) {
        queryAudioItem(position);

        stop();
        prepare();
    }

    /**
     * Resumes a prepared player. Before onPrepared has run it returns without effect, since
     * starting an unprepared player is not allowed.
     */
    public void play()
    {
        if(!isPrepared)
            return;

        if(mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Wraps past the end: with 5 tracks, index 4 moves to 0.
     */
    public void forward() {
        int last = mAudioIds.size() - 1;
        if (last > mCurrentPosition) mCurrentPosition++;
        else mCurrentPosition = 0;
        play(mCurrentPosition);
    }

    /**
     * Wraps before the start: with 5 tracks, index 0 moves to 4.
     */
    public void rewind() {
        if (mCurrentPosition > 0) mCurrentPosition--;
        else mCurrentPosition = mAudioIds.size() - 1;
        play(mCurrentPosition);
    }

    public AudioAdapter.AudioItem getAudioItem() {
        return mAudioItem;
    }

    public boolean isPlaying() { return mMediaPlayer == null ? false : mMediaPlayer.isPlaying(); }

    /**
     * Returns -1 when no player exists.
     */
    public int getAudioSessionID() { return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : -1; }

    public int getmCurrentPosition() { return mCurrentPosition; }

    public int getMediaCurrentPosition() { return mMediaPlayer.getCurrentPosition(); }
    public int getListWholeCount()
    {
        return mAudioIds.size();
    }


    /**
     * index selects a speed from MusicEqDefine.DEF_PLAYBACK_RATE. It is applied only on API 23 and
     * up, only while playing, and only until a failure sets m_bPlayRateNotUsed. On failure the
     * current track restarts from the beginning.
     */
    public void setPlaybackRate(int index) {

        if(mMediaPlayer == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !m_bPlayRateNotUsed) {
            if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                float rate = MusicEqDefine.DEF_PLAYBACK_RATE[index];
                Log.e("AudioService", "rate is  = " + rate);

                try {
                    mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(rate));
                }
                catch (Exception e) {
                    // 재생 속도 변경이 지원되지 않으면 다시 재생하고 이후로는 사용하지 않는다
                    Log.e("AudioService", "restart  = " + rate);
                    play(mCurrentPosition);

                    m_bPlayRateNotUsed = true;
                }
            }
        }
    }
}
