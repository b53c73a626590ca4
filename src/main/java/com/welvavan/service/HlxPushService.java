/*
 * Runs a background service whose only work is a timer task that calls
 * ReceiverRegistry.checkConnection every two minutes, first firing two minutes after creation.
 * startPushService and stopPushService wrap startService and stopService with an explicit intent
 * for this class. onDestroy cancels the timer, so the checks stop when the service does.
 */
package com.welvavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HlxPushService extends Service {
   
	private Timer timer;
	
	private TimerTask reconnectTask;
	
	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		
		reconnectTask = new TimerTask() {
			@Override
			public void run() {
				// Catching Throwable keeps a failed check from escaping run, which would end the
				// Timer thread and every later check.
				try {
					checkAndReconnect();
				} catch (Throwable e) {
					Log.d("[checkAndReconnect]", "error", e);
				}
			}
		};
		
		// every two minutes
		timer.schedule(reconnectTask, 1000*60*2, 1000*60*2);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
    
	private long checkAndReconnect(){
		ReceiverRegistry.checkConnection();
		return 10*1000;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
	
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId){
    	// Asks the system to recreate the service after it is killed and to redeliver the last
    	// intent.
    	return START_REDELIVER_INTENT;
    }
    
    private static Intent createIntent(Context context){
    	Intent intent = new Intent(context,HlxPushService.class);
    	return intent;
    }
    
    public static void startPushService(Context context){
    	Log.i("pushService", "start");
    	Intent intent = createIntent(context);
    	context.startService(intent);
    }
    
    public static void stopPushService(Context context){
    	Log.i("pushService", "stop");
    	Intent intent = createIntent(context);
    	context.stopService(intent);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
