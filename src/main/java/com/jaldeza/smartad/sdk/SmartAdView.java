/*
 * Shows ads in a FrameLayout through a five-state cycle driven by a Handler whose message codes
 * equal the state numbers. onStart posts REQUEST_AD, which asks the shared AdManager for a full or
 * idle ad. The AdManager listener stores the result and posts AD_CHECK, which either builds a
 * hidden AdViewChild or goes straight to AD_SHOW. AD_SHOW swaps the child views and posts
 * WAIT_ADTIME, which in idle mode loops back to REQUEST_AD. The listener, AdManager and current
 * state are static, so all instances share them. onStop and detachment cancel pending messages and
 * remove the children.
 */
package com.jaldeza.smartad.sdk;

import java.io.InputStream;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SmartAdView extends FrameLayout {
	public static final String TAG = "SmartAd";
	/**
	 * Static, so setting a listener on one view replaces it for every instance.
	 */
	protected static AdViewListener mListener;
	protected static final int REQ_AD_DEFAULT_MIN = 2000;
	/**
	 * Delay in milliseconds before WAIT_ADTIME when nothing is shown or when the current ad is
	 * closed with no replacement.
	 */
	protected static final int REQ_AD_DEFAULT = 15000;

	/************ ADVIEW STATE *****************/
	protected static final int READY = 0;
	protected static final int REQUEST_AD = 1;
	protected static final int AD_CHECK = 2;
	protected static final int AD_SHOW = 3;
	protected static final int WAIT_ADTIME = 4;
	/************* Internal Member ***************/
	private static AdManager mAdManager;
	// 0: full, 1: idle
	private int mViewMode;
	private boolean mLaunchedTop;
	private AdProducts mFreshAd;
	private AdViewChild mFreshView;
	/**
	 * Static, so two views running at once overwrite each other's state.
	 */
	protected static int mState = 0;

	private String mAdType = "online_idle";
	/**
	 * Nesting count of in-use signals from the shown ad. While it is above zero the WAIT_ADTIME
	 * timer is cancelled; when it drops to zero, WAIT_ADTIME is posted at once.
	 */
	protected int mInUseCount;
	protected boolean mStarted;

	/**
	 * @category SmartAdView
	 * @description Listener for AdView
	 */
	public interface AdViewListener {
		void onMessage(String Message);
	}

	public void setAdViewListener(AdViewListener listener) {
		this.mListener = listener;
		if (null != mAdManager)
			mAdManager.setAdViewListener(mListener);
	}

	/**
	 * A trace reaches the listener, with an "I:" prefix, only when Android logging is enabled for
	 * TAG at that level; dtrace and etrace below work the same way.
	 */
	protected void itrace(String message) {
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, message);
			if (null != mListener)
				mListener.onMessage("I:" + message);
		}
	}

	protected void dtrace(String message) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, message);
			if (null != mListener)
				mListener.onMessage("D:" + message);
		}
	}

	protected void etrace(String message) {
		if (Log.isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, message);
			if (null != mListener)
				mListener.onMessage("E:" + message);
		}
	}

	public SmartAdView(Context context) {
		this(context, null);
	}

	/**
	 * init must run first, because loadDefaultImage and the check below need the view mode and the
	 * AdManager it sets. A full-mode view in landscape is hidden.
	 */
	public SmartAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);

		loadDefaultImage();

		if(!mAdManager.isPortMode() && getViewMode() == AdManager.VIEW_FULL) {
			this.setVisibility(View.GONE);
			Log.e(TAG, "AdView in full mode dosen't support please check it");
		}
	}

	private String[] STATE_NAME = { "READY", "REQUEST_AD", "AD_CHECK",
			"AD_SHOW", "WAIT_ADTIME" };
	/**
	 * STATE_BEGIN to STATE_END, inclusive, covers every message code that reset cancels.
	 */
	protected static final int STATE_BEGIN = 0;
	protected static final int STATE_END = WAIT_ADTIME;

	/**
	 * adType "FULL" or "online_full" counts as full and must match the view mode; otherwise the
	 * call is logged and ignored. For example, a "top" view accepts "online_idle" but rejects
	 * "FULL". The first request runs after 500 ms.
	 */
	public void onStart(String adType) {

        if(mStarted) {
            Log.e(TAG, "adView is running");
            return;
        }
        boolean bAdType = false;
        if ("FULL".equals(adType) || "online_full".equals(adType)) bAdType = true;
        else bAdType = false;
        if(getViewMode() == AdManager.VIEW_IDLE && bAdType) {
            Log.e(TAG, "View mode is idle, It's not running ");
            return;
        }
        if(getViewMode() == AdManager.VIEW_FULL && !bAdType) {
            Log.e(TAG, "View mode is full, It's not running ");
            return;
        }

        mAdType = adType;
        mStarted = true;

		setState(REQUEST_AD, 500);
	}

	public void onStop() {
		if (mStarted) {
			AdObject.dtrace("adView is stopped");

            mStarted = false;
            // reset leaves mStarted alone, so it is cleared first; any message still being handled
            // then returns early in procMessage.
            reset("stop : " + mAdType + " " + getStateName(mState));
        }
	}

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AdObject.dtrace("onWindowFocusChanged : " + (hasWindowFocus ? "focused" : "no focus"));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch(visibility) {
        case View.VISIBLE:
            AdObject.dtrace("onWindowVisibilityChanged : VISIBLE");
            break;
        case View.INVISIBLE:
            AdObject.dtrace("onWindowVisibilityChanged : INVISIBLE");
            break;
        case View.GONE:
            AdObject.dtrace("onWindowVisibilityChanged : GONE");
            break;
        default:
            break;
        }
    }

    @Override
	protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdObject.dtrace("onAttachedToWindow");
	}

	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdObject.dtrace("onDetachedFromWindow");
		onStop();
	}

	/************** INIT METHOD *********************/
	private void init(Context context, AttributeSet attrs) {
		this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		String view_mode = "bottom";
		String viewModeStr = "http://schemas.android.com/apk/res/"
				+ context.getPackageName();
		if (attrs != null)
			view_mode = attrs.getAttributeValue(viewModeStr, "view_mode");
		if (view_mode == null || "".equalsIgnoreCase(view_mode))
			view_mode = "bottom";
		if ("full".equalsIgnoreCase(view_mode)) {
			setViewMode(AdManager.VIEW_FULL);
		} else if ("top".equalsIgnoreCase(view_mode)) {
			setViewMode(AdManager.VIEW_IDLE);
			mLaunchedTop = true;
		} else if ("bottom".equalsIgnoreCase(view_mode)) {
			setViewMode(AdManager.VIEW_IDLE);
			mLaunchedTop = false;
		} else {
			setViewMode(AdManager.VIEW_IDLE);
			mLaunchedTop = false;
		}
		
		// Created by the first view only and reused by later ones.
		if(null == mAdManager) mAdManager = AdManager.getInstance(getContext());
		if(getViewMode() == AdManager.VIEW_FULL) {
			 LayoutParams par = new LayoutParams(mAdManager.getScreenWidth(),
				      mAdManager.getScreenHeight(), Gravity.CENTER);
			 this.setLayoutParams(par);
		}
		else {
			 LayoutParams par = new LayoutParams(mAdManager.getScreenWidth(),
				      LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			 this.setLayoutParams(par);
		}
	}

	/**
	 * The asset is chosen by full or idle mode and by orientation. It is set as the background and
	 * scaled to the display density, and a failure is only logged.
	 */
	private void loadDefaultImage() {
		InputStream is = null;
		try {
			String default_file = null;
			if (getViewMode() == AdManager.VIEW_FULL) {
				if (mAdManager.isPortMode()) 
					default_file = "default_480x854.png";
				else 
					default_file = "default_854x480.png";
			}
			else {
				if (mAdManager.isPortMode()) 
					default_file = "default_480x72.png";
				else 
					default_file = "default_854x50.png";
			}
			
			is = getContext().getAssets().open(default_file);
			BitmapDrawable b = (BitmapDrawable) BitmapDrawable.createFromStream(is, null);
			int gravity = Gravity.CENTER_HORIZONTAL;
			if(getViewMode() == AdManager.VIEW_FULL) gravity = Gravity.CENTER;
			else if(mLaunchedTop) gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			else gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			b.setGravity(gravity);
			// 생성한 비트맵의 density를 디스플레이의 density로 맞춤
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			b.setTargetDensity(metrics.densityDpi);
	        setBackgroundDrawable(b);
		} catch (Exception e) {
			etrace(e.toString());
		} finally {
			try { if (is != null) is.close(); } catch (Exception e) {}
		}
	}

	private int getViewMode() {
		return mViewMode;
	}

	private void setViewMode(int viewMode) {
		this.mViewMode = viewMode;
	}

	/**
	 * Returns to READY, cancels pending messages for all state codes and removes every ad child.
	 * It does not restart the cycle.
	 */
	private void reset(String desc) {
		dtrace(desc);
		mState = READY;

		for (int i = STATE_BEGIN; i <= STATE_END; i++)
			mHandler.removeMessages(i);

		this.removeAllViews();
	}

	/**
	 * Each non-READY state is posted as a message whose code equals the state, after the delay.
	 * READY or any other value resets instead.
	 */
	private void setState(final int n, int delayed) {
		mState = n;
		switch (mState) {
		case REQUEST_AD:
			mHandler.sendMessageDelayed(mHandler.obtainMessage(mState),
					delayed);
			break;
		case AD_CHECK:
			mHandler.sendMessageDelayed(mHandler.obtainMessage(mState),
					delayed);
			break;
		case AD_SHOW:
			mHandler.sendMessageDelayed(mHandler.obtainMessage(mState),
					delayed);
			break;
		case WAIT_ADTIME:
			mHandler.sendMessageDelayed(mHandler.obtainMessage(mState),
					delayed);
			break;
		default:
			reset("Unexpected state");
		}
	}

	/**
	 * Indexes STATE_NAME directly, so n must be from 0 to 4.
	 */
	private String getStateName(int n) {
		return STATE_NAME[n];
	}

	/**
	 * A result that arrives while the view is not visible is dropped and the cycle is reset. An
	 * error goes to AD_CHECK with mFreshAd null, just as an empty ad does.
	 */
	private AdManager.AdListener mReqAdListener = new AdManager.AdListener() {

		@Override
		public void onReceiveAd(AdProducts ad) {
			if (getVisibility() != View.VISIBLE) {
				reset("view is invisible");
				return;
			}

			mFreshAd = ad;
			setState(AD_CHECK, 0);
		}

		@Override
		public void onReceiveError(String error) {

			if (getVisibility() != View.VISIBLE) {
				reset("view is invisible");
				return;
			}

			mFreshAd = null;
			dtrace(error);
			setState(AD_CHECK, 0);
		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				procMessage(msg);
			} catch (Exception e ) {
				etrace(e.toString());
			}
		}

		void procMessage(Message msg) throws Exception {
            if (!mStarted) return;
            
			int visibility = getVisibility();
			// When the view is hidden or unfocused, the cycle resets and retries after 1000 ms, so
			// it keeps polling for as long as mStarted is true.
			if (visibility != View.VISIBLE) {
				reset("adView is not visible");
				setState(REQUEST_AD, 1000);
				return;
			}
			if (!hasWindowFocus()) {
				reset("adView is no focus");
				setState(REQUEST_AD, 1000);
				return;
			}
			try {
				switch (msg.what) {
				case REQUEST_AD:
					if(getViewMode() == AdManager.VIEW_FULL) mAdManager.requestFullAd(mAdType, mReqAdListener);
					else mAdManager.requestIdleAd(mAdType, mReqAdListener);
					break;

				// A null ad, an empty message or "default" moves on to AD_SHOW with no new view.
				// "success" builds a hidden view, and its Done callback moves on to AD_SHOW. Any
				// other message resets the cycle without scheduling another step.
				case AD_CHECK:

					if (mFreshAd == null) {
						mFreshView = null;
						mFreshAd = null;
						setState(AD_SHOW, 0);
					} else if (mFreshAd.mServerMsg == null || "".equals(mFreshAd.mServerMsg)) {
						mFreshView = null;
						mFreshAd = null;
						setState(AD_SHOW, 0);
					} else if ("default".equals(mFreshAd.mServerMsg)) {
						mFreshView = null;
						mFreshAd = null;
						setState(AD_SHOW, 0);
					} else if ("success".equals(mFreshAd.mServerMsg)) {

						mFreshView = loadFreshAd(mFreshAd);
						mFreshAd = null;
					} else {
						reset("Unexpected state in AD_CHECK");
					}
					break;

				case AD_SHOW:
					showAdView(mFreshView);
					mFreshView = null;
					break;

				// Only idle mode asks for the next ad, so a full-mode cycle stops here.
				case WAIT_ADTIME:
					if(getViewMode() == AdManager.VIEW_IDLE) {
							setState(REQUEST_AD, 0);	
					}
					break;
				default:
					super.handleMessage(msg);
					throw new Exception("Unexpected state : " + msg.what + mState);
				}
			} catch (Exception e ) {
				// Recovery resets the cycle and clears mStarted so that onStart passes its guard,
				// then restarts with the same ad type.
				AdObject.etrace("Exception = " + e.getMessage());
				reset("By Exception");
				mStarted = false;
				onStart(mAdType);
			}
		}
	};

	private AdViewChild loadFreshAd(AdProducts freshAd) {

		// The new view is inserted at index 0, behind any ad already shown, and stays invisible
		// and unclickable until it is shown.
		AdViewChild freshAdView = new AdViewChild(getContext());
		freshAdView.setVisibility(View.INVISIBLE);
		freshAdView.setTag(freshAd);
		freshAdView.mLaunchedTop = mLaunchedTop;
		freshAdView.setBackgroundColor(Color.TRANSPARENT); // 투명하게
		freshAdView.setClickable(false);
		this.addView(freshAdView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER));
		freshAdView.open(freshAd,
				new AdViewChild.AVCListener() {
					@Override
					public void Done(String desc) {
						// Any result other than "done" drops the new view, so AD_SHOW then runs as
						// if no ad had arrived.
						if (!"done".equals(desc)) {
							dtrace("fresh ad is removed : " + desc);
							removeView(mFreshView);
							mFreshView = null;
						}
						setState(AD_SHOW, 0);
					}

					@Override	
					public void onInUse(boolean start) {
						 if (start) mInUseCount++;
						 else mInUseCount--;
						 if(mInUseCount > 0) mHandler.removeMessages(WAIT_ADTIME);
						 else setState(WAIT_ADTIME, 0);
					}
				});
		mInUseCount = 0;
		return freshAdView;
	}

	private void showAdView(final AdViewChild freshAdView) {
		// The child count decides the case. With 0 children there is nothing to show. With 1, the
		// child is either the new ad or the old ad with no replacement. With 2, index 0 is the new
		// ad and index 1 is the old one.
		final int showedCount = this.getChildCount();

		// 보여준적이 없을때
		if (showedCount == 0) {
			setState(WAIT_ADTIME, REQ_AD_DEFAULT);
		}
		// 새로운 광고를 보여주는 경우
		else if (1 == showedCount) {
			if (freshAdView == null) {
				// With no new ad, the only child is the old one, which is closed and removed
				// before the default wait.
				final AdViewChild currentV = (AdViewChild) getChildAt(showedCount - 1);
				currentV.close(new AdViewChild.AVCListener() {
					@Override
					public void Done(String desc) {
						removeView(currentV);
						setState(WAIT_ADTIME, REQ_AD_DEFAULT);
					}
					@Override
					public void onInUse(boolean start) {
						
					}
				});
			} else {

				freshAdView.show(new AdViewChild.AVCListener() {
					@Override
					public void Done(String desc) {
						// Once shown, the ad stays for its own exposure time before WAIT_ADTIME.
						// It is then reported, and its children become clickable.
						setState(WAIT_ADTIME, freshAdView.getExposure());
						reportAd(freshAdView);
						for (int k = 0; k < freshAdView.getChildCount(); k++) {
							freshAdView.getChildAt(k).setClickable(true);
						}
					}
					@Override
					public void onInUse(boolean start) {
						 if (start) mInUseCount++;
						 else mInUseCount--;
						 if(mInUseCount > 0) mHandler.removeMessages(WAIT_ADTIME);
						 else setState(WAIT_ADTIME, 0);
					}
				});

			}
		} else if (2 == showedCount) {
			final AdViewChild currentV = (AdViewChild) getChildAt(showedCount - 1);
			// The old ad is closed while the new one is shown, without waiting for the close to
			// finish.
			currentV.close(new AdViewChild.AVCListener() {
				@Override
				public void Done(String desc) {
					removeView(currentV);
				}
				@Override
				public void onInUse(boolean start) {
					
				}
			});

			freshAdView.show(new AdViewChild.AVCListener() {
				@Override
				public void Done(String desc) {
					setState(WAIT_ADTIME, freshAdView.getExposure());
					reportAd(freshAdView);
					for (int k = 0; k < freshAdView.getChildCount(); k++) {
						freshAdView.getChildAt(k).setClickable(true);
					}
				}

				@Override
				public void onInUse(boolean start) {
					 if (start) mInUseCount++;
					 else mInUseCount--;
					 if(mInUseCount > 0) mHandler.removeMessages(WAIT_ADTIME);
					 else setState(WAIT_ADTIME, 0);
				}
			});
		} else
			reset("Unexpected situation in AD_SHOW");
	}
	
	/**
	 * 광고가 보여지고 난 후 광고노출로 보고함
	 */
	private void reportAd(AdViewChild ad) {
		// The report flag is cleared before reporting, so an ad is reported at most once however
		// often it is shown.
		AdProducts p = (AdProducts) ad.getTag();
		if(p == null) {
			etrace("ad is null");
			return;
		}
		if(p.isReportRequired()) {
			p.setReportRequired(false);
			if(getViewMode() == AdManager.VIEW_FULL) mAdManager.reportFullAd(p.getAdId());
			else mAdManager.reportIdleAd(p.getAdId());
		}
	}
	
	/**
	 * 광고가 보여진 다음에 꺼지고 광고 시그널을 보내는 경우 reportAd2() 함수를 사용해야 한다.
	 */
	public void reportAd2(AdViewChild ad) {
		// Unlike reportAd, this checks no flag and always reports through the idle-ad path,
		// whatever the view mode.
		AdProducts p = (AdProducts) ad.getTag();
		if(null == p) {
			etrace("ad is null");
			return;
		}
		mAdManager.reportIdleAd2(p.getAdId());
	}
}
