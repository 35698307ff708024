/*
 * Holds one ad: its id, exposure time in milliseconds, report flag, server message, and two
 * parallel lists of screens (portrait and landscape), each a URL and a height. The type
 * constructor builds a local ad whose screens point to bundled asset pages chosen by type.
 * addScreen and that constructor add to both lists together, and the index getters expect the same
 * index to be valid in each. getAdScreenCount counts only the portrait list.
 */
package com.jaldeza.smartad.sdk;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AdProducts extends AdObject {

	/**
	 * Base URL of pages under the app's assets/sdk folder.
	 */
	protected static final String FILE_PREFIX = "file:///android_asset/sdk/";

	protected String mAdId;
	protected ArrayList<AdScreen> mPortList;
	protected ArrayList<AdScreen> mLandList;
	/**
	 * Display time in milliseconds; AdManager shortens it through setExposure while the ad is
	 * cached.
	 */
	protected int mExposure;
	protected boolean mRequiredReport;
	protected String mServerMsg;
	/**
	 * Static and not final; the type constructor uses it as the exposure.
	 */
	protected static int DEF_EXPOSURE = 15000;

	public static class AdScreen {
		protected String mUrl;
		/**
		 * Either a pixel height or a ViewGroup.LayoutParams constant such as WRAP_CONTENT or
		 * MATCH_PARENT.
		 */
		protected int mHeight;

		public AdScreen(String url, int height) {
			this.mUrl = url;
			this.mHeight = height;
		}

		public String getUrl() {
			return mUrl;
		}
		public int getHeight() {
			return mHeight;
		}
	}

	public AdProducts(Context context) {
		super(context);
		mPortList = new ArrayList<AdScreen>();
		mLandList = new ArrayList<AdScreen>();
	}

	public AdProducts(Context context, String ad_id, int exposure, boolean required_report, String server_msg) {
		super(context);
		mPortList = new ArrayList<AdScreen>();
		mLandList = new ArrayList<AdScreen>();
		this.mAdId = ad_id;
		this.mExposure = exposure;
		this.mRequiredReport = required_report;
		this.mServerMsg = server_msg;
	}

	/**
	 * The type becomes the ad id, with the default exposure, no report and the message "success".
	 * Example: "ROLLI" gives rolli_port.html at 72 and rolli_land.html at 50.
	 */
	public AdProducts(Context context, String adType) {
		this(context, adType, DEF_EXPOSURE, false, "success");
		if ("PTA".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "pta_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "pta_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if ("IMAGE".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "image_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "image_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if ("ROLLI".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "rolli_port.html",
					AdManager.PORT_HEIGHT));
			mLandList.add(new AdScreen(FILE_PREFIX + "rolli_land.html",
					AdManager.LAND_HEIGHT));
		} else if ("FULL".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "full_port.html",
					ViewGroup.LayoutParams.MATCH_PARENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "full_land.html",
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else if ("TE".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "popup_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mPortList.add(new AdScreen(FILE_PREFIX + "te_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "popup_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "te_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if ("TSE".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "popup_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mPortList.add(new AdScreen(FILE_PREFIX + "tse_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "popup_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "tse_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if ("TME".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "popup_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mPortList.add(new AdScreen(FILE_PREFIX + "tme_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "popup_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "tme_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if ("TMBE".equals(adType)) {
			mPortList.add(new AdScreen(FILE_PREFIX + "popup_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mPortList.add(new AdScreen(FILE_PREFIX + "tmbe_port.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "popup_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + "tmbe_land.html",
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			mPortList.add(new AdScreen(FILE_PREFIX + adType
					+ "_port.html", ViewGroup.LayoutParams.WRAP_CONTENT));
			mLandList.add(new AdScreen(FILE_PREFIX + adType
					+ "_land.html", ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public String getAdId() {
		return mAdId;
	}

	void setAdId(String ad_id) {
		this.mAdId = ad_id;
	}

	public int getExposure() {
		return mExposure;
	}

	public void setExposure(int exposure) {
		this.mExposure = exposure;
	}

	/**
	 * Counts the portrait list only.
	 */
	public int getAdScreenCount() {
		return mPortList.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException when screenNo is outside the chosen list.
	 */
	public AdScreen getAdScreen(boolean isPort,int screenNo){
		return isPort ? mPortList.get(screenNo) : mLandList.get(screenNo);
	}

	/**
	 * Returns a new two-element list, with the portrait screen first and the landscape screen
	 * second.
	 */
	public ArrayList<AdScreen> getAdScreen(int position) {
		ArrayList<AdScreen> s = new ArrayList<AdScreen>();
		s.add(mPortList.get(position));
		s.add(mLandList.get(position));
		return s;
	}

	/**
	 * Returns the live list, so changes the caller makes also change this ad.
	 */
	public ArrayList<AdScreen> getPortAdScreen() {
		return mPortList;
	}

	public AdScreen getPortAdScreen(int position) {
		return mPortList.get(position);
	}

	public ArrayList<AdScreen> getLandAdScreen() {
		return mLandList;
	}

	public AdScreen getLandAdScreen(int position) {
		return mLandList.get(position);
	}

	/**
	 * Adding to both lists at once keeps them the same length for the index getters.
	 */
	public void addScreen(AdScreen port, AdScreen land) {
		mPortList.add(port);
		mLandList.add(land);
	}

	public void setReportRequired(boolean required) {
		this.mRequiredReport = required;
	}

	public boolean isReportRequired() {
		return mRequiredReport;
	}
}
