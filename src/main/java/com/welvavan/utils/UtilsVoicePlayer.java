package com.welvavan.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvavan.HTApplication;
import com.welvavan.cache.MediaDownloader;

/**
 * 负责播放语音消息
 */
public class UtilsVoicePlayer extends Handler
	implements MediaPlayer.OnCompletionListener
	, MediaPlayer.OnErrorListener  {

	private static MediaPlayer mediaPlayer = null;
	private static UtilsVoicePlayer instance = null;
	private AudioFocusHelper audioFocusHelper = null;
	private PlayCallback callback = null;
	private UtilsVoicePlayer()
	{
		audioFocusHelper = new AudioFocusHelper( HTApplication.getAppContext());
	}

	/**
	 * Created lazily on the first call; the constructor builds the audio-focus helper from the
	 * application context.
	 */
	public static UtilsVoicePlayer getInstance()
	{
		if(instance == null) {
			instance = new UtilsVoicePlayer();
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1) {
			String path =  FileUtils.getDownloadPath((String)msg.obj);
			startPlayback(path);
		}
	}
	private void startPlayback(String path){
		try {
			if(mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			audioFocusHelper.start();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(path);
			// prepare() is synchronous, so an unreadable or undecodable path throws here and goes
			// to the catch.
			mediaPlayer.prepare();
		    mediaPlayer.start();
		    // This is reached only after start() succeeds; an earlier failure releases the player
		    // and ends the clip, and onStart never fires.
		    dispatchStart();
		} catch (Exception e) {
			e.printStackTrace();
			if(mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			audioFocusHelper.stop();
			dispatchCompletion();
		}
	}

	private void dispatchStart(){
		if(callback != null)
			callback.onStart();
		Log.i("VoicePlayer", "dispatchStart");
	}
	
	/**
	 * Clearing the callback means a callback sees onCompletion2 only once, although stop() runs
	 * this on every call.
	 */
	private void dispatchCompletion(){
		Log.i("VoicePlayer", "dispatchCompletion");
		
		if(callback != null)
			callback.onCompletion2();
		callback = null;
 
	}
	
	/**
	 * 播放指定的语音文件
	 * */
	public void play(String audioUrl, PlayCallback playerCallBack) {
		// Ending the previous clip first means the earlier callback gets onCompletion2 before the
		// new one is stored.
		stop();
		
		callback = playerCallBack;
		if(audioUrl.startsWith("http://")) {
			MediaDownloader.getInstance().download( audioUrl, this );			
		} 
		else {
			startPlayback(audioUrl);
		}
	}
 
	public void stop() {
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;	
			audioFocusHelper.stop();
		} 
		dispatchCompletion();
		callback = null;
		 
	}
 

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}
	
	/**
	 * 播放语音的回调。
	 */
	public interface PlayCallback {
		void onStart();

		void onCompletion2();
	}

}
