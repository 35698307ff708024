/*
 * Base for all ad objects. It holds the context, log tag and view listener in static fields shared
 * by every instance of every subclass. Its log helpers are gated by Log.isLoggable. The debug,
 * info and error helpers also forward each message to the listener, prefixed with its level.
 */
package com.jaldeza.smartad.sdk;

import android.content.Context;
import android.util.Log;

public class AdObject {
	protected static Context mContext;
	protected static String TAG = "SmartAd";
	/**
	 * A single listener for all ad objects; setAdViewListener on any instance replaces it for
	 * every one.
	 */
	protected static SmartAdView.AdViewListener mListener;
	
	AdObject(Context context){
		// Only the first context's application context is kept, so no activity is held; later
		// ones are ignored.
		if(mContext == null){
			mContext = context.getApplicationContext();
		}
	}
	
	protected Context getContext(){
		return mContext;
	}
	
	/**
	 * Verbose and warning messages only go to the log and never reach the listener.
	 */
	protected static void vtrace(String message){
		if(Log.isLoggable(TAG, Log.VERBOSE)){
			Log.v(TAG, message);
		}
	}
	
	protected static void dtrace(String message){
		if(Log.isLoggable(TAG, Log.DEBUG)){
			Log.d(TAG, message);
		}
		
		// Forwarded even when debug logging is off.
		if(mListener!=null)mListener.onMessage("D:"+message);
	}
	
	protected static void itrace(String message){
		if(Log.isLoggable(TAG, Log.INFO)){
			Log.i(TAG, message);
		}
		
		if(mListener!=null)mListener.onMessage("I:"+message);
	}
	
	protected static void wtrace(String message){
		if(Log.isLoggable(TAG, Log.WARN)){
			Log.w(TAG, message);
		}
	}
	
	protected static void etrace(String message){
		if(Log.isLoggable(TAG, Log.ERROR)){
			Log.e(TAG, message);
		}
		
		if(mListener!=null)mListener.onMessage("E:"+message);
	}
	
	/**
	 * The listener gets e.toString() instead of message, and the stack trace is printed only when
	 * error logging is on.
	 */
	protected static void etrace(String message,Exception e){
		if(Log.isLoggable(TAG, Log.ERROR)){
			Log.e(TAG, message);
			e.printStackTrace();	
		}
		
		if(mListener!=null)mListener.onMessage("E:"+e.toString());
	}
	
	void setAdViewListener(SmartAdView.AdViewListener adviewListener){
		mListener=adviewListener;
	}
}
