/*
 * Wraps a bound AudioService so screens can drive playback through one object. The constructor
 * starts binding at once with BIND_AUTO_CREATE. When the binder arrives, the service reference is
 * stored and a LIST_VIEW_MUSIC_SERVICE_CONNECTED event goes out on the Otto bus, so listeners
 * learn when commands start reaching the service. Before that, and after a disconnect, most
 * methods do nothing or return a fallback of false, null or -1.
 */
package com.dravitro.famspo.dollyrun.airpang.MusicEqulizer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventBusProvider;
import com.dravitro.famspo.dollyrun.airpang.OttoEventBus.OttoEventMusicPlayerEvent;

import java.util.ArrayList;

public class AudioServiceInterface {
	private Context			mContext			= null;
	private ServiceConnection mServiceConnection;
	private AudioService mService;
	
	public AudioServiceInterface( Context context ) {
		
		mContext = context;
		
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected( ComponentName name, IBinder service ) {
				
				// The binder must be an AudioService.AudioServiceBinder, or this cast throws
				// ClassCastException.
				mService = ((AudioService.AudioServiceBinder) service).getService();
				
				OttoEventBusProvider.getInstance().post(new OttoEventMusicPlayerEvent(OttoEventMusicPlayerEvent.LIST_VIEW_MUSIC_SERVICE_CONNECTED));
			}
			
			@Override public void onServiceDisconnected(ComponentName name) {
				// Both references are dropped, so later commands fall through their null checks.
				mServiceConnection = null;
				mService = null;
			}
		};

		Intent intent = new Intent(context, AudioService.class );
		// The explicit AudioService class picks the target service, and this action string is
		// carried on the same intent.
		intent.setAction( MusicEqDefine.DEF_AIRPANG_AUDIO_SERVICE_NAME );
		mContext.bindService( intent, mServiceConnection, Context.BIND_AUTO_CREATE );
	}
	
	public ServiceConnection getServiceConnection( )
	{
		return mServiceConnection;
	}
	
	/**
	 * After this call mServiceConnection is null, so a second call passes null to unbindService.
	 * The playlist is emptied only when the service is connected.
	 */
	public void serviceStop( ) {
		mContext.unbindService(mServiceConnection);
		mServiceConnection = null;
		if( mService != null )
			mService.setPlayList( new ArrayList<Long>() );
	}

	public void setPlayList( ArrayList<Long> playlist ) {
		if( mService != null ) {
			mService.setPlayList( playlist );
		}
	}
	
	public void play( int index ) {
		if( mService != null ) {
			mService.play( index );
		}
	}
	
	public void play( ) {
		if( mService != null ) {
			mService.play( );
		}
	}
	
	public void stop( ) {
		
		if( mService != null ) {
			mService.stop( );
		}
	}
	
	public void pause() {
		
		if( mService != null ) {
			mService.pause();
		}
	}
	
	public void seekTo( ) {
		
		if( mService != null ) {
			mService.seekTo();
		}
	}
	
	public void forward( ) {
		if( mService != null ) {
			mService.forward( );
		}
	}
	
	public void rewind( ) {
		if( mService != null ) {
			mService.rewind( );
		}
	}
	
	public void togglePlay( ) {
		// isPlaying returns false without a service, so pause is only reached while connected; a
		// disconnected service falls to the else-if and nothing happens.
		if( isPlaying( ) ) {
			mService.pause( );
		} else if( mService != null ) {
			mService.play();
		}
	}
	
	public boolean isPlaying( ) {
		if( mService != null ) {
			return mService.isPlaying( );
		}
		return false;
	}
	
	public AudioAdapter.AudioItem getAudioItem( )
	{
		if( mService != null ) {
			return mService.getAudioItem( );
		}
		
		return null;
	}
	
	public int getAudioSessionID()
	{
		// -1 marks that no service is connected, so there is no session to report.
		return ( mService != null ) ? mService.getAudioSessionID( ) : -1;
	}
	
	public int getPlayListIndex( long id ) {
		int index = mService != null ?  mService.getPlayListIndex( id ) : -1;
		// A -1, whether from the service or from having no connection, becomes index 0; any other
		// index passes through unchanged.
		return (index == -1) ? 0 : index;
	}
	
	public int getmCurrentPosition() {
		return mService.getmCurrentPosition();
	}

	public int getMediaCurrentPosition()
 	{
		return mService.getMediaCurrentPosition();
	}
	public int getListWholeCount()
	{
		return mService.getListWholeCount();
	}
	
	public void setPlaybackRate( int index )
	{
		if( mService == null )
			return;

		mService.setPlaybackRate( index );
	}



}
