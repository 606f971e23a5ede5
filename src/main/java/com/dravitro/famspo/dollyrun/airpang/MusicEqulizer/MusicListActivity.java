/*
 * Shows the audio files whose path contains /Airpang/airpangMusic/ in a RecyclerView and ties the
 * list to the shared audio service. onCreate registers the activity on the Otto bus, wires both
 * cancel buttons, then loads the list with a CursorLoader. On Android M and later it first asks
 * for RECORD_AUDIO and READ_EXTERNAL_STORAGE when either is missing. Bus events are handed to a
 * Handler: a list-attached event pushes the adapter's audio ids to the service as the playlist,
 * and a music-selected event closes the screen. onDestroy ends the bus registration.
 */
package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventBusProvider;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventMusicPlayerEvent;
import com.dravitro.famspo.dollyrun.airpang.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends Activity implements View.OnClickListener
{
    private RecyclerView mRecyclerView;
    private AudioAdapter mMusicListAdapter;

    /**
     * initLoader with this id reuses a loader that already exists for this activity instead of
     * starting a new query.
     */
    static public final int LOADER_ID			= 1;

    public Context m_Context = null;

    public MusicListMessageHandlerControl	m_objMusicListMsgHandler	= null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Zero resource ids turn off the opening transition animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.dialog_music_list);

        reConnectedWidget();
    }

    @Override
    public void onClick(View v)
    {
        // Both cancel buttons close the screen the same way as the back key.
        switch (v.getId()) {
            case R.id.btn_MusicListBottomCancel:
            case R.id.btn_musicListTopCancel:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from the bus however the activity closes, so it stops receiving events.
        OttoEventBusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Built on the main thread in reConnectedWidget, so it is tied to the main looper and
     * handleMessage runs there whichever thread posted the bus event.
     */
    public class MusicListMessageHandlerControl extends Handler
    {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case ConstantDefine.DEF_MESSAGE_HANDLER_ID_LISTVIEW_ATTACHED:

                    if (mMusicListAdapter != null) {
                        // The adapter's current audio ids become the service playlist; with no
                        // connected service the call does nothing.
                        MainApplicationClass.m_clsAppCommon.getServiceInterface().setPlayList(mMusicListAdapter.getAudioIds());

                        Log.e("dravitro", "MusicListActivity DEF_MESSAGE_HANDLER_ID_LISTVIEW_ATTACHED");
                    }
                    break;

                case ConstantDefine.DEF_MESSAGE_HANDLER_ID_EVENT_CLOSE:
                    // Picking a track closes the list through the same back path as the cancel
                    // buttons.
                    onBackPressed();
                    break;
            }
        }

    } // InnerClass..


    @Subscribe
    public void OttoEvent_MusicPlayerEvent(OttoEventMusicPlayerEvent event) {

        if (event.getM_strOccurenceEvent().equals(OttoEventMusicPlayerEvent.LIST_VIEW_ATTACHED))
        {
            Message msg = Message.obtain();
            msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_ID_LISTVIEW_ATTACHED;
            // The handler is created before bus registration in reConnectedWidget, so it is
            // non-null whenever an event can arrive here.
            m_objMusicListMsgHandler.sendMessage(msg);
        }
        else if (event.getM_strOccurenceEvent().equals(OttoEventMusicPlayerEvent.LIST_VIEW_MUSIC_SELECTED))
        {
            Message msg = Message.obtain();
            msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_ID_EVENT_CLOSE;
            m_objMusicListMsgHandler.sendMessage(msg);
        }
        else if (event.getM_strOccurenceEvent().equals(OttoEventMusicPlayerEvent.PLAY_COMPLETION))
        {
            // When a track finishes, playback moves forward, but only while this activity is still
            // registered on the bus, until it is destroyed.
            MainApplicationClass.m_clsAppCommon.getServiceInterface().forward();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The list loads only when every permission asked for was granted.
        boolean bGranted = grantResults.length > 0;
        // For example, results {GRANTED, DENIED} leave false, and an empty array, as when the
        // request is cancelled, leaves false from the start.
        for (int grantResult : grantResults) bGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
        if(bGranted)
        {
            getAudioListFromMediaDatabase( );
        }
    }


    public void reConnectedWidget()
    {
        m_Context = this;

        // Must come before the register call below, since forwarded events are sent to this
        // handler.
        m_objMusicListMsgHandler = new MusicListMessageHandlerControl( );

        ////////////////////////////////////////////////////////////////////////
        //////////////// 이벤트 버스 리시버 등록  //////////////////////////////
        /////////////////////////////////////////////////////////////////////////

        OttoEventBusProvider.getInstance().register(this);

        Button	buttonCancel =	(Button) findViewById(R.id.btn_musicListTopCancel);
        buttonCancel.setOnClickListener(this);

        buttonCancel =	(Button) findViewById(R.id.btn_MusicListBottomCancel);
        buttonCancel.setOnClickListener(this);

        initMusicList();
    }

    private void initMusicList( )
    {
        mRecyclerView = (RecyclerView) findViewById( R.id.recyclerview );
        // Starts with a null cursor; rows appear once onLoadFinished swaps in the query result.
        mMusicListAdapter = new AudioAdapter( this, null );
        mRecyclerView.setAdapter( mMusicListAdapter );

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager( layoutManager );

        boolean bLoadPlayList = true;

        // Below Android M, permissions are granted at install, so the list loads at once.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            List<String> permissions = new ArrayList<String>(  );

            if( checkSelfPermission( Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED )
            {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if( checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
            {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if( !permissions.isEmpty() )
            {
                String[] params = permissions.toArray(new String[permissions.size()]);
                // The list then loads only from onRequestPermissionsResult, once all requested
                // permissions are granted.
                requestPermissions( params, ConstantDefine.INTENT_RESULT_ID_PERMISSION_CHECK);

                bLoadPlayList = false;
            }
        }

        if( bLoadPlayList )
            getAudioListFromMediaDatabase( );
    }

    private void getAudioListFromMediaDatabase( )
    {
        // The loader runs the query off the main thread and delivers its results to these
        // callbacks on the main thread.
        getLoaderManager().initLoader(LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;        //내장메모리, sd 카드 중 사용 가능 한 데이타
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,        //id, 제목
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,        //예술가, 앨범
                        MediaStore.Audio.Media.ALBUM_ID,                //앨범 id
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};    //길이, 파일 경로
                String selection;

                // Only rows flagged as music whose DATA path matches the LIKE pattern are
                // returned; the pattern is bound to the ? placeholder rather than joined into the
                // SQL text.
                selection = MediaStore.Audio.Media.IS_MUSIC + " = " + 1;                //음악 추출

                selection += (" AND " + MediaStore.Audio.Media.DATA + " like ?");

                String[] selectionArgs = { "%/Airpang/airpangMusic/%" };

                // Sorts by title in ascending order, using the device locale's collation.
                String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC";
                return new CursorLoader(getApplicationContext(), uri, projection, selection, selectionArgs, sortOrder);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
                cursor.getCount();
                // The adapter takes over the cursor, while the loader owns its lifetime and closes
                // it when it is replaced or reset.
                mMusicListAdapter.swapCursor(cursor);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> cursorLoader) {
                // Passing null makes the adapter drop its cursor before the loader closes it.
                mMusicListAdapter.swapCursor(null);
            }
        });
    }
}
