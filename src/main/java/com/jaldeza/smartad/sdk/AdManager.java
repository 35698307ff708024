/*
 * A singleton that opens the device and server singletons once, in its constructor, and keeps the
 * result; every request is refused when that open failed. A full ad is fetched on a new thread for
 * each request, and the result goes to the listener from that thread. An idle request interrupts
 * the previous updater and starts an IdleAdUpdater. Under the manager's lock, the updater serves
 * the cached current ad, else the prefetched ready ad, else a fresh server fetch, and then
 * prefetches the next ready ad. Reports are sent on their own threads. The display is cached
 * statically for the orientation and size queries.
 */
package com.jaldeza.smartad.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 
 * Manages the ad server and device instances and loads full and idle ads.
 * 
 */
public class AdManager extends AdObject {
	public static final int VIEW_IDLE = 1;
	public static final int VIEW_FULL = 0;
	public static final String ANDROID_SDK = "8";
	public static final int AD_SCREEN_MAX = 5;
	/**
	 * Returned as the width in rotations 90 and 270, and as the height in rotations 0 and 180.
	 */
	public static final int AD_LAND_SIZE = 854;
	/**
	 * Fixed screen heights used by AdProducts for the ROLLI type.
	 */
	public static final int PORT_HEIGHT = 72;
	public static final int LAND_HEIGHT = 50;
	public static final int ROTATION_0 = 0;
	/**
	 * Fetched from WindowManager by the first orientation or size query and kept for the life of
	 * the process.
	 */
	private static Display mDisplay;
	private static AdManager mSelf;

	protected AdDevice mDevice;
	protected AdServer mServer;

	private String mAdIdleType;
	/**
	 * The newest idle updater thread; a finishing updater clears it only if it is still the
	 * newest.
	 */
	Thread mUpdater;
	/**
	 * Wall-clock milliseconds when mCurrentIdleAd was last handed out or fetched; 0 after
	 * resetCurrentAd.
	 */
	private long mCurrentIdleAdTime;

	private AdProducts mCurrentIdleAd;
	private AdProducts mReadyIdleAd;
	private AdProducts mFullAd;

	/**
	 * Fixed at construction and never retried, so after a failed open every request returns false
	 * for the life of this singleton.
	 */
	private final boolean mOpenResult;

	private AdManager(Context context) {
		super(context);
		mOpenResult = this.open();
	}

	public static AdManager getInstance(Context context) {
		Log.i(TAG, "The SDK Version == ***8***");
		if (mSelf != null)
			return mSelf;
		mSelf = new AdManager(context);

		return mSelf;

	}

	/**
	 * Only ROTATION_0 counts as portrait; ROTATION_180 does not.
	 */
	public boolean isPortMode() {
		return getOrientation() == Surface.ROTATION_0;
	}

	public int getOrientation() {
		if (mDisplay == null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mDisplay = wm.getDefaultDisplay();
		}

		
		
		return mDisplay.getOrientation();
	}

	public int getScreenWidth() {
		if (mDisplay == null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mDisplay = wm.getDefaultDisplay();
		}
		// Example: at rotation 90 this returns 854 whatever the display width is; at 0 or 180 it
		// returns the display width.
		if (Surface.ROTATION_90 != getOrientation() && Surface.ROTATION_270 != getOrientation()) {
			return mDisplay.getWidth();
		} else {
			return AD_LAND_SIZE;
		}
	}

	public int getScreenHeight() {
		if (mDisplay == null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mDisplay = wm.getDefaultDisplay();
		}
		// Example: at rotation 0 or 180 this returns 854; at 90 or 270 it returns the display
		// height.
		if (getOrientation() != Surface.ROTATION_0 && Surface.ROTATION_180 != getOrientation()) {
			return mDisplay.getHeight();
		} else {
			return AD_LAND_SIZE;
		}
	}

	/**
	 * The device is opened before the server; if the device fails, the server is never created and
	 * mServer stays null.
	 */
	private boolean open() {
		if (mDevice == null) {
			mDevice = AdDevice.getInstance(getContext());
			if (mDevice.open() == false) {
				return false;
			}
		}

		if (mServer == null) {
			mServer = AdServer.getInstance(getContext());
			if (mServer.open() == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true once the thread starts, not when the ad arrives. mFullAd is overwritten with
	 * the fetch result, even when that is null.
	 */
	boolean requestFullAd(final String adType, final AdListener listener) {
		if (!mOpenResult) {
			Log.e(TAG, "Manager openning is failed please check your manifest file");
			return false;
		}
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				AdProducts ad = mServer.getAdProducts(adType);
				mFullAd = ad;
				if (ad == null) {
					listener.onReceiveError("To get ad is failed");
				} else {
					listener.onReceiveAd(ad);
				}
			}
		});
		t.start();

		return true;
	}

	/**
	 * mFullAd is checked when the thread runs, and the adId passed in is reported, not the id held
	 * by mFullAd.
	 */
	protected void reportFullAd(final String adId) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				if (mFullAd != null) {
					mServer.reportAd(adId);
				}
			}
		});
		t.start();
	}

	boolean requestIdleAd(String adType, AdListener listener) {
		if (!mOpenResult) {
			Log.e(TAG, "Manager openning is failed please check your manifest file");
			return false;
		}
		// Only another ad type clears the current and ready ads.
		if (!TextUtils.equals(mAdIdleType, adType)) {
			dtrace("reset current ads : " + mAdIdleType + " " + adType);
			this.mAdIdleType = adType;
			mReadyIdleAd = null;
			mCurrentIdleAd = null;
		}
		// interrupt only signals the old updater. The new one waits on the manager's lock until
		// the old one leaves it.
		if (mUpdater != null)
			mUpdater.interrupt();
		mUpdater = new Thread(new IdleAdUpdater(listener));
		mUpdater.start();

		return true;
	}

	/**
	 * Reports on a new thread, with no check of any held ad.
	 */
	protected void reportIdleAd(final String adId) {

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				mServer.reportAd(adId);
			}
		});
		t.start();

	}

	protected void reportIdleAd2(final String adId) {

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				mServer.reportAd2(adId);
			}
		});
		t.start();

	}

	/**
	 * Makes the next loadAd skip the cache and use the ready ad or a fresh fetch.
	 */
	protected void resetCurrentAd() {
		mCurrentIdleAd = null;
		mCurrentIdleAdTime = 0;
	}

	/**
	 * Both callbacks run on the worker thread that fetched the ad.
	 */
	protected interface AdListener {
		void onReceiveError(String msg);

		void onReceiveAd(AdProducts ads);
	}

	class IdleAdUpdater implements Runnable {
		AdListener mListener;

		IdleAdUpdater(AdListener listener) {
			mListener = listener;
		}

		@Override
		public void run() {

			// One updater works on the shared ads at a time; a later one waits for the earlier.
			synchronized (AdManager.this) {
				AdProducts ad = loadAd();
				if (ad == null) mListener.onReceiveError("To get ad is failed");
				else mListener.onReceiveAd(ad);
				loadReadyAd();
				// The field is left alone when a newer updater has already replaced this one.
				if (mUpdater == Thread.currentThread()) mUpdater = null;
			}
		}

		AdProducts loadAd() {
			dtrace("loadad");
			long elapsedT = System.currentTimeMillis() - mCurrentIdleAdTime;
			// Example: exposure 15000 and an ad handed out 14000 ms ago: 14000 > 13000, so it is
			// dropped with less than 2000 ms left.
			if (mCurrentIdleAd != null && elapsedT > mCurrentIdleAd.getExposure() - 2000) {
				dtrace("clear ad by timer : " + mCurrentIdleAd.getAdId());
				resetCurrentAd();

			}
			// get cache
			if (mCurrentIdleAd != null) {

				AdProducts ad = mCurrentIdleAd;
				// Example: exposure 15000 and elapsed 5000 give remainedT 10000, which is served
				// because it is below 13000. setExposure changes the shared ad and the time is
				// taken again, so the next check measures from now against the shortened exposure.
				int remainedT = (int) (mCurrentIdleAd.getExposure() - elapsedT);

				// This holds only when elapsedT is above 2000; e.g. elapsed 1000 gives remainedT
				// 14000, which is not below 13000, so the ready ad or a new fetch replaces the
				// current one.
				if (remainedT < mCurrentIdleAd.getExposure() - 2000) {
					ad.setExposure(remainedT);
					mCurrentIdleAdTime = System.currentTimeMillis();
					dtrace("cached ad : " + mCurrentIdleAd.getAdId());
					return ad;
				}
			}

			// get ready
			if (mReadyIdleAd != null) {
				dtrace("ready ad : " + mReadyIdleAd.getAdId());
				// The ready ad becomes current with its own exposure unchanged.
				mCurrentIdleAd = mReadyIdleAd;
				mCurrentIdleAdTime = System.currentTimeMillis();

				mReadyIdleAd = null;

				return mCurrentIdleAd;
			}

			// get direct
			mCurrentIdleAd = mServer.getAdProducts(mAdIdleType);
			mCurrentIdleAdTime = System.currentTimeMillis();
			return mCurrentIdleAd;
		}

		/**
		 * Runs after the listener is called, so prefetching does not delay the delivered ad; it
		 * does nothing while a ready ad is waiting.
		 */
		void loadReadyAd() {
			if (mReadyIdleAd == null) {
				mReadyIdleAd = mServer.getAdProducts(mAdIdleType);
			}
		}
	}

	AdServer getAdServer() {
		return mServer;
	}
}
