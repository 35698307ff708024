package com.jaldeza.smartad.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class AdViewChild extends FrameLayout {

	public static final String TAG = "SmartAd";

	/**
	 * Done receives "done" on success or an error description on failure. onInUse gets true when
	 * the popup screen is shown and false when it is hidden.
	 */
	protected interface AVCListener {
		void Done(String ret);
		void onInUse(boolean b);
	}

	static final int AD_CHANGE_T = 1000;
	static final int AD_POPUP_T = 1000;

	WebView mServerRd;		// Ad 클릭 시, 가기 시작한 서버에 대한 Rd.
	AnimationSet mLeftIn, mLeftOut, mTopPushUpIn, 
		mTopPushUpOut, mBottomPushUpIn, mBottomPushUpOut;
	/**
	 * Static, so the first instance created fetches it and every later instance shares it.
	 */
	private static AdManager mAdManager;
	protected int mPageFinishedCount, mPageFailedCount;
	protected boolean mReportDone;
	protected AVCListener mListener;
	/**
	 * Picks top or bottom anchoring in open and decides which push animations the popup uses.
	 */
	protected boolean mLaunchedTop;
	/**
	 * These flags keep show and close from calling Done more than once if onAnimationEnd fires
	 * again.
	 */
	boolean leftInDone;
	boolean leftOutDone;
	
	public AdViewChild(Context context) {
		this(context, null);
	}
	
	public AdViewChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(mAdManager == null) {
			mAdManager = AdManager.getInstance(getContext());
		}
		
		// Offsets are absolute pixels. For example, mLeftIn moves in from 500 px to the right
		// while fading in, and mLeftOut moves 500 px left while fading to half opacity.
		if(mLeftIn == null) { 
			mLeftIn = new AnimationSet(false);
			mLeftIn.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			mLeftIn.addAnimation(new TranslateAnimation(
					500.0f, 0, 0, 0));
			mLeftIn.setDuration(AD_CHANGE_T);
			mLeftOut = new AnimationSet(false);
			mLeftOut.addAnimation(new AlphaAnimation(1.0f, 0.5f));
			mLeftOut.addAnimation(new TranslateAnimation(
					0, -500.0f, 0, 0));
			mLeftOut.setDuration(AD_CHANGE_T);
			
			mTopPushUpIn = new AnimationSet(false);
			mTopPushUpIn.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			mTopPushUpIn.addAnimation(new TranslateAnimation(
					 		0, 0, -500.0f, 0));
			mTopPushUpIn.setDuration(AD_POPUP_T);
			mTopPushUpOut = new AnimationSet(false);
			mTopPushUpOut.addAnimation(new AlphaAnimation(1.0f, 0.5f));
			mTopPushUpOut.addAnimation(new TranslateAnimation(
					0, 0, 0, -500.0f));
			mTopPushUpOut.setDuration(AD_POPUP_T);
			
			mBottomPushUpIn = new AnimationSet(false);
			mBottomPushUpIn.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			mBottomPushUpIn.addAnimation(new TranslateAnimation(
					 0, 0, 500.0f, 0));
			mBottomPushUpIn.setDuration(AD_POPUP_T);
			mBottomPushUpOut = new AnimationSet(false);
			mBottomPushUpOut.addAnimation(new AlphaAnimation(1.0f, 0.5f));
			mBottomPushUpOut.addAnimation(new TranslateAnimation(
					0, 0, 0, 500.0f));
			mBottomPushUpOut.setDuration(AD_POPUP_T);
		}
		
		mPageFailedCount = 0;
		mPageFinishedCount = 0;
		mReportDone = false;
	}

	/**
	 * Uses the orientation AdManager reports at call time. Screens are added at indices 0, 1, and
	 * so on, each with the full screen width and the ad's height. They start hidden, with
	 * long-click off until show finishes.
	 */
	public void open(AdProducts ad, AVCListener listener) {
		
		ArrayList<AdProducts.AdScreen> adScreen;
		if(mAdManager.isPortMode()) {
			adScreen = ad.getPortAdScreen();
		} else {
			adScreen = ad.getLandAdScreen();
		}
		
		setListener(listener);
		
		int gravity;
		if(mLaunchedTop) {
			gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else {
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		for(int i=0; i<adScreen.size(); i++) {
			AdViewWeb adWeb = new AdViewWeb(getContext());
			adWeb.setVisibility(View.GONE);
			adWeb.setBackgroundColor(Color.TRANSPARENT);
			adWeb.setLongClickable(false);
			addView(adWeb,i
					, new FrameLayout.LayoutParams(mAdManager.getScreenWidth()
							, adScreen.get(i).mHeight
							, gravity));
			WebSettings settings = adWeb.getSettings();
			settings.setJavaScriptEnabled(true);
			adWeb.setWebViewClient(mWebViewClient);
			adWeb.loadUrl(adScreen.get(i).mUrl);
		}
	}
	
	/**
	 * Makes child 0 visible and brings it to front, which moves it to the end of the child list.
	 * After the slide-in it enables long-click on every child and calls listener.Done once.
	 */
	public void show(final AVCListener listener) {

		setVisibility(VISIBLE);
		
		View v = getChildAt(0);
		if(v == null) {
			Log.e(TAG, "popup view is null");
		} else {
			v.bringToFront();
			v.setVisibility(View.VISIBLE);
			leftInDone = false;
			mLeftIn.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					if(!leftInDone) {
						clearAnimation();
						for(int i =0; i<getChildCount(); i++) {
							getChildAt(i).setLongClickable(true);
						}
						if(!leftInDone) {
							leftInDone=true;
							listener.Done("done");
						}
					}
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
	        });
			
			startAnimation(mLeftIn);
		}
	}
	
	/**
	 * After the slide-out the whole view becomes GONE and listener.Done is called once.
	 */
	public void close(final AVCListener listener) {
		
		leftOutDone = false;
		mLeftOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if(!leftOutDone) {
					leftOutDone = true;
					setVisibility(GONE);
					listener.Done("done");
				}
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
        });
		startAnimation(mLeftOut);
	}
	
	public void setListener(AVCListener listener) {
		mListener = listener;
	}
	
	int getExposure() {
        return ((AdProducts)this.getTag()).getExposure();
	}
	
	/**
	 * The listener is told it is in use before any check. The popup is then reported through
	 * reportIdleAd2, and child 0 is pushed in and moved to the end of the list. With two screens A
	 * and B, show leaves [B, A]; this call makes it [A, B] with B on top.
	 */
	void showPopupView() {
		if(mListener != null) {
			mListener.onInUse(true);
		}
		
		View popupV = getChildAt(0);
		if(popupV == null) {
			AdObject.dtrace("popup view is null");
			return;
		}
		
		AnimationSet anim;
		if(mLaunchedTop) {
			anim = mTopPushUpIn;
		} else {
			anim = mBottomPushUpIn;
		}
		
		AdProducts ad = (AdProducts)this.getTag();
		if(ad == null) {
			AdObject.etrace("ad is null");
			return;
		}
		mAdManager.reportIdleAd2(ad.getAdId());
		
		popupV.setVisibility(VISIBLE);
		popupV.startAnimation(anim);
		popupV.bringToFront();
	}
	
	/**
	 * Pushes out child 1, the screen showPopupView raised. When the animation ends, child 0 is
	 * brought forward and the pushed-out screen is hidden, so [A, B] becomes [B, A] again, and the
	 * listener is told the view is no longer in use.
	 */
	void hidePopUpView() {
		View activeV = getChildAt(1);
		if(activeV == null) {
			AdObject.dtrace("activeV is null");
			return;
		} 
		
		AnimationSet anim; 
		if(mLaunchedTop) {
			anim = mTopPushUpOut;
		} else {
			anim = mBottomPushUpOut;
		}
		
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				AdViewChild.this.getChildAt(0).bringToFront();
				activeV.setVisibility(GONE);
				if(mListener != null) {
					mListener.onInUse(false);
				}
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
        });
		
		activeV.startAnimation(anim);
	}
	
	void startApplication(String url) {
		try {
			url = URLDecoder.decode(url, "EUC-KR");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			Intent intent;
			if(url.startsWith("tel://")) { 
				String[] tel = url.split("://");
				if(2 > tel.length) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "unrecognized syntax : " + url);
					}
					return;
				}
				intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel[1]));
			} else if(url.startsWith("map://")) {
				String[] geo= url.split("://");
				if(2 > geo.length) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "unrecognized syntax : " + url);
					}
					return;
				}
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("geo:" + geo[1]));
			} else {
				String[] http= url.split("://");
				if(2 > http.length) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "unrecognized syntax : " + url);
					}
					return;
				}
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://" + http[1]));
			}
			// The context must be an Activity, or the cast throws ClassCastException.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			((Activity)getContext()).startActivity(intent);
		} 
		catch(ActivityNotFoundException err)  {
			Toast.makeText(getContext(),
					   "Activity를 찾을 수 없습니다.", Toast.LENGTH_LONG).show();
		}
		catch(SecurityException err)  {
			Toast.makeText(getContext(),
					   "Application이 Permission을 가지고 있지 않습니다.", Toast.LENGTH_LONG).show();
		}
	}
	
	protected WebViewClient mWebViewClient = new WebViewClient() {
		Uri parseWebClickUri(String url) {
			int pos = url.indexOf("?") + 1;
			char[] charArray = url.toCharArray();
			String hostUrl = "";
			for(int i=pos;i<charArray.length;i++) {
				hostUrl += charArray[i];
			}
			return Uri.parse(hostUrl);
		}
		
		// Always returns true, so the web view never navigates on its own, and every click first
		// resets the current ad. The touch commands test the end of the full url, while the other
		// branches use the parsed part after "?".
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.setLongClickable(false);		// LongClick 방지를 위한 설정.
			mAdManager.resetCurrentAd();
			Uri uri = parseWebClickUri(url);
			if(uri.getScheme() == null) {
				Log.e(TAG, "invalide action url : " + uri.toString());
			} else {
				AdObject.dtrace("Click to Event : " + uri.toString());
				if(uri.getScheme().equals("touch")) {
					/* <a href="touch://none">이미지</a> : 그대로 있음.
					 * <a href="touch://close">이미지</a> : 창 닫음.
					 * <a href="touch://hide">이미지</a> : 팝업창을 닫음.
					 * <a href="touch://next">이미지</a> : popup 창 표시, 서버에 Popup 상태 보고.
					 */
					if(url.endsWith("none")) {			// 아무일도 하지 않는다. 
						view.setLongClickable(true);	// LongClick 허용
					} else if(url.endsWith("close")) {	// 닫음.
						((Activity)getContext()).finish();	// close 대신.
					} else if(url.endsWith("next")) {	// Indent된 Popup 보고, 서버에 보고.
						showPopupView();				// 서버에 Popup 상태 보고.
					} else if(url.endsWith("hide")) {	// popup을 끔.
						hidePopUpView();
					}
				} else if(url.startsWith("file:///android_asset/sdk/")) {
					hidePopUpView();		// PopupView를 닫음. 
					startApplication(uri.toString());
				} else {
					// 리포트 전 클릭으로 넘어감.
					if(mServerRd == null) {
						// The tracking view is created once, with zero size, and reused until
						// mWVCClickToEvent removes it.
						WebView v = new WebView(getContext());
						WebSettings settings = v.getSettings();
						settings.setJavaScriptEnabled(true);
						v.setWebViewClient(mWVCClickToEvent);
						addView(v, getChildCount()-1, 
								new FrameLayout.LayoutParams(0,0));
						mServerRd = v;
					}
					
					// The view's tag must hold this ad's AdProducts for the ad id.
					String clickUrl = mAdManager.getAdServer().getClickUrl(
							((AdProducts)getTag()).getAdId(),
							uri.toString().replace("&", "^"));
					mServerRd.setVisibility(INVISIBLE);
					mServerRd.loadUrl(clickUrl);
				}
			} 
			
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(!mReportDone) {
				AdObject.dtrace("Show a ad : " + url);
				mPageFinishedCount++;
				// Done("done") fires when finished plus failed equals the child count and no page
				// failed; three screens with three finishes gives Done("done"). If an earlier page
				// failed and the last one finishes, nothing is reported. If the last page fails,
				// onReceivedError passes the error description instead.
				if((mPageFinishedCount + mPageFailedCount) == AdViewChild.this.getChildCount()) {
					if(mListener != null) {
						if(mPageFailedCount == 0) {
							mListener.Done("done");
							mReportDone = true;
						}
					}
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if(!mReportDone) {
				mPageFailedCount++;
				if((mPageFinishedCount + mPageFailedCount) == AdViewChild.this.getChildCount()) {
					if(mListener != null) {
						mListener.Done(description);
						mReportDone = true;
						AdObject.dtrace("Error showing ad " + failingUrl + "," + description);
					}
				}
			}
		}
	};
	
	/**
	 * Handles the hidden tracking view. The first redirect from the click server is launched
	 * through startApplication, and the view is then removed so the next click creates a new one.
	 * A load error also hides the popup and removes the view.
	 */
	protected WebViewClient mWVCClickToEvent = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			hidePopUpView();
			startApplication(url);
			removeView(mServerRd);
			mServerRd = null;
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {}
		
		@Override
		public void onPageFinished(WebView view, String url) {
		}
	
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			AdObject.dtrace("clcik ad onReceivedError : " + description + " " + failingUrl);
			hidePopUpView();
			removeView(mServerRd);
			mServerRd = null;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}
	};
}
