/*
 * Lists device audio tracks from a MediaStore cursor in a RecyclerView and starts playback when a
 * row is tapped. Each bind turns the cursor's current row into an AudioItem and hands it, with the
 * cursor position, to an AudioViewHolder. The holder fills in title, artist and album, duration,
 * and album art loaded by Glide. A tap gives the service interface the IDs of every row as the
 * playlist, plays the tapped index and posts LIST_VIEW_MUSIC_SELECTED on the Otto bus.
 * LIST_VIEW_ATTACHED is posted only once, when the first row is attached.
 */
package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventBusProvider;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventMusicPlayerEvent;
import com.dravitro.famspo.dollyrun.airpang.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AudioAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder>
{
    /**
     * Set after the first attach so later attaches of recycled or scrolled rows do not repost the
     * event for this adapter instance.
     */
    boolean bAttached = false;
    Context mContext = null;

    public AudioAdapter(Context context, Cursor cursor)
    {
        super(context, cursor);
        mContext = context;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
        if(!bAttached)
        {
            OttoEventBusProvider.getInstance().post(new OttoEventMusicPlayerEvent(OttoEventMusicPlayerEvent.LIST_VIEW_ATTACHED));
            bAttached = true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor)
    {
        // The cursor is treated as already moved to the row being bound. Its getPosition() becomes
        // the holder's index into the playlist.
        AudioItem item = AudioItem.bindCursor(cursor);
        ((AudioViewHolder) viewHolder).setAudioItem(item, cursor.getPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_audio, parent, false);

        return new AudioViewHolder(v);
    }

    private class AudioViewHolder extends RecyclerView.ViewHolder {
        private AudioItem mItem;
        private int mPosition;

        private ImageView mImgAlbumArt;
        private TextView  mTxtTitle;
        private TextView  mTxtSubTitle;
        private TextView  mTxtDuration;

        /**
         * Album art is looked up by appending the album ID to this base, so album 12 resolves to
         * the albumart path ending in /12.
         */
        private final Uri artworkUri = Uri.parse("content://media/external/audio/albumart");

        private AudioViewHolder(View itemView) {
            super(itemView);
            mImgAlbumArt           = (ImageView) itemView.findViewById(R.id.img_albumart);
            mTxtTitle              = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtSubTitle           = (TextView) itemView.findViewById(R.id.txt_sub_title);
            mTxtDuration           = (TextView) itemView.findViewById(R.id.txt_duration);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 현재 목록을 재생 목록으로 설정하고 선택한 곡을 재생한다
                    MainApplicationClass.m_clsAppCommon.getServiceInterface().setPlayList(getAudioIds());
                    // mPosition is an index into the list built by getAudioIds, so the adapter's
                    // row order must match the playlist order. The service keeps its existing list
                    // when the new one is equal.
                    MainApplicationClass.m_clsAppCommon.getServiceInterface().play(mPosition);

                    OttoEventBusProvider.getInstance().post(new OttoEventMusicPlayerEvent(OttoEventMusicPlayerEvent.LIST_VIEW_MUSIC_SELECTED));
                }
            });
        }

        public void setAudioItem(AudioItem item, int position)
        {
            mItem = item;
            // The position is stored so the click listener, created once per holder, plays the row
            // currently bound rather than the one first bound.
            mPosition = position;

            mTxtTitle.setText(item.mTitle);
            mTxtSubTitle.setText(item.mArtist + "(" + item.mAlbum + ")");
            // The millisecond duration is formatted as minutes and seconds; for example, 185000
            // shows as 03:05.
            mTxtDuration.setText(DateFormat.format("mm:ss", item.mDuration));


            Uri albumArtUri = ContentUris.withAppendedId(artworkUri, item.mAlbumId);

            // The same empty-art image serves as placeholder while loading and when no art exists
            // for the album.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.empty_albumart);
            options.error(R.drawable.empty_albumart);
            Glide.with(mContext) .setDefaultRequestOptions(options).load(albumArtUri).into(mImgAlbumArt);
        }
    }

    /**
     * Collects getItemId for each position in order. The service looks each value up as a
     * MediaStore _ID, so the IDs must come from that column.
     */
    public ArrayList<Long> getAudioIds()
    {
        int mCount = getItemCount();
        ArrayList<Long> mIds = new ArrayList<>();
        for(int i=0; i < mCount; i++) {
            mIds.add(getItemId(i));
        }
        return mIds;
    }

    //alloc strucutre for list item
    public static class AudioItem
    {
        public long mId;
        public long mAlbumId;
        public String mTitle;
        public String mArtist;
        public String mAlbum;
        public long mDuration;
        public String mDataPath;

        /**
         * Columns are read by name, so the cursor must include all seven, as the service's
         * projection does. Both the adapter and AudioService build items through this method.
         */
        public static AudioItem bindCursor(Cursor cursor) {
            AudioItem item = new AudioItem();

            item.mId         = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            item.mAlbumId    = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            item.mTitle      = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            item.mArtist     = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            item.mAlbum      = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            item.mDuration   = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            item.mDataPath   = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            return item;
        }
    }
}
