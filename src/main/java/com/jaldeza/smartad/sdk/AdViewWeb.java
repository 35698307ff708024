/*
 * A web view that swallows every ACTION_MOVE touch event and handles all other events normally.
 */
package com.jaldeza.smartad.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class AdViewWeb extends WebView {

	static final String TAG = "AdViewWeb";
		
	public AdViewWeb(Context context) {
		super(context);
	}
	
	public AdViewWeb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true without calling super means drag events never reach WebView's own touch
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// onLongClick을 막기 위해서 ... 
		// ACTION_MOVE 이벤트는 처리된 것으로 소비한다.
		if(MotionEvent.ACTION_MOVE == ev.getAction()) {
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
		
	}
}
