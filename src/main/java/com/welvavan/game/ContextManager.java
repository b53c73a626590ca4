/*
 * Holds one process-wide Context, stored by setAppContext and returned by getContext; getContext
 * returns null until a context has been set.
 */
package com.welvavan.game;

import android.content.Context;

public class ContextManager {
	
	private static ContextManager instance = null;
	private Context mContext;
	
	
	public static synchronized ContextManager getInstance(){
		if(null == instance){
			instance = new ContextManager();
		}
		return instance;
	}
	
	private ContextManager(){}
	
	public void setAppContext(Context context){
		mContext = context;
	}
	
	public Context getContext(){
		return mContext;
	}

}
