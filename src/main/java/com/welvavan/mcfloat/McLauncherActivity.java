/*
 * Prepares the game configuration before the base game activity starts, then manages a float
 * window over the activity's decor view. In onCreate the config is reset, enabled local scripts
 * and the two file selections are written into GameConfig, and only then does the base onCreate
 * run. onDestroy may restart with McVersion.V110X and then releases the float window, killing the
 * process if that throws. The back key closes the float window when it is open.
 */
package com.welvavan.mcfloat;

import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.welvavan.LauncherMonitor;
import com.welvavan.data.js.JsItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.game.GameConfig;
import com.welvavan.util.JsStore;
import com.welvavan.util.LaunchPreparer;
import com.welvavan.util.LocalFiles;
import com.welvavan.util.Restarter;
import com.welvavan.util.SelectionStore;
import com.welvavan.widget.McVersion;
import com.mojang.minecraftpe.MainActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Game activity that writes enabled scripts and file selections into GameConfig before the base
 * game starts, and adds a float window; on destroy it may also restart with McVersion.V110X.
 */
public class McLauncherActivity extends MainActivity {
	/**
	 * Created in onCreate over the decor view; closed by the back key and released in onDestroy.
	 */
	private FloatWindow floatWindow;
    
    
    /**
     * The cast requires getItems to return a ConcurrentHashMap, or onCreate throws
     * ClassCastException.
     */
    private ConcurrentHashMap<String, JsItem> jsItems;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        LauncherMonitor.getInstance().onLauncherCreate();
        LaunchPreparer.prepare();
        LauncherContext.attach(this);
        
        floatWindow = new FloatWindow(this, getWindow().getDecorView());

        GameConfig.reset();
        jsItems = (ConcurrentHashMap<String, JsItem>) JsStore.getInstance().getItems();

        // Enable at most 200 scripts whose state is set and that exist locally.
		int i = 0;  
        for (Map.Entry<String, JsItem> entry : jsItems.entrySet()) {  

            if (i >= 200) { 
				break;  
			} 

			// The counter rises before the checks, so skipped entries count too: only the first
			// 200 entries in the map's unspecified iteration order are examined.
			i++;  
            
  			String id = entry.getKey();
        
  			if (entry.getValue().state == 0) {
            
  				continue;
            }

  			if (!LocalFiles.exists(id)) {
            
  				continue;
            }

  			GameConfig.enableScript(id);
        }

        String fileName = SelectionStore.getInstance().getPrimarySelection();

        if (fileName != null &&
            LocalFiles.exists(fileName)) {
            
            GameConfig.applyPrimarySelection(fileName);
        }

        fileName = SelectionStore.getInstance().getSecondarySelection();

        if (fileName != null &&
            LocalFiles.exists(fileName)) {
            
            GameConfig.applySecondarySelection(fileName);

        } else {
            
            // An unset or missing secondary selection is written as an empty string, while a
            // missing primary one is left unapplied.
            GameConfig.applySecondarySelection("");
        }
        
        // Runs last so the base game starts with the config already written.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
    	
    	HLog.info("McLauncherActivity2"," onDestroy enter ");
        super.onDestroy();

        HLog.debug("Test", "mc launcher destory");
        HLog.info("McLauncherActivity2"," isNeedReStartSoft "+GameConfig.isNeedRestartSoft() );
        if(( GameConfig.isNeedRestartSoft() )){
        	Restarter.restartWith(McVersion.V110X);
        }
        LauncherMonitor.getInstance().onLauncherDestroy();

        // Kill the process if the float window cannot be released.
        try {
            floatWindow.release();

        } catch (Exception e) {
            
            Process.killProcess(Process.myPid());
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        
        // Back is consumed only while the float window is open; otherwise false is returned
        // without calling the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (floatWindow.isOpen()) {
                floatWindow.close();
                ret = true;
            }
            
        } else {
            
            ret = super.onKeyDown(keyCode, event);
            
        }
        
        return ret;
    }
}
