/*
 * Lazily creates one controller whose constructor registers a callback handler with
 * EventNotifyCenter under ModuleEvent. Messages 3585 and 3587 then forward a context and ids to
 * open a personal studio or a seed topic detail. Nothing is registered until getInstance is first
 * called.
 */
package com.welvavan.controller;

import android.content.Context;

import com.welvavan.ToastUtil;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;

import hlx.ui.UiNavigator;

public class NotifyController {
	
	private static NotifyController instance = null;
	
	private CallbackHandler callbackHandler = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 3585)
		public void startPersonalStudio(Context context, int studioId) {
			ToastUtil.startPersonalStudio(context, studioId);
		}
		
		@EventNotifyCenter.MessageHandler(message = 3587)
		public void startSeedTopicDetail(Context context, long seedId, long postId){
			UiNavigator.startSeedTopicDetail(context, seedId, postId);
		}
	};
	
	/**
	 * Synchronized so that concurrent first calls cannot construct and register twice.
	 */
	public static synchronized NotifyController getInstance(){
		if(instance == null){
			instance = new NotifyController();
		}
		return instance;
	}
	
	private NotifyController(){
		EventNotifyCenter.add(ModuleEvent.class, callbackHandler);
	}

}
