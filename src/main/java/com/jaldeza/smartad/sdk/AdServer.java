/*
 * Fetches ads from the ad server, turns them into AdProducts, sends exposure reports and builds
 * click-tracking URLs. getAdProducts posts a body built by requestAdPostMessage and addPostItem,
 * then passes the reply through parseAdArticle to parseJson. getInstance hands out one shared
 * instance. The static connector fields act as busy markers, so a request or report started while
 * another of its kind is running is dropped rather than queued.
 */
package com.jaldeza.smartad.sdk;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AdServer extends AdObject {
	
	/** Base address of the ad server; the system property smartad.server replaces it. */
	public static final String AD_SERVER = System.getProperty("smartad.server", "http://www.adserver.example");
	/**
	 * The endpoints are fixed from AD_SERVER when the class loads, so a later change to
	 * smartad.server has no effect on them.
	 */
	public static final String AD_CLICK_SERVER = AD_SERVER + "/adMobileClick.do";
	public static final String AD_REPORT_SERVER = AD_SERVER + "/adMobileExposure.do";
	public static final String AD_REPORT_SERVER2 = AD_SERVER + "/adMobileExposure2.do";
	public static final String AD_REQUEST_FOLDER = AD_SERVER + "/product/images";
	public static final String AD_REQUEST_SERVER = AD_SERVER + "/adMobileReq.do";
	
	/* for http connection */
	private static HTTPConnector mHttpConnector;
	private static HTTPConnector mHttpReportAd;
	private AdDevice mDevice;
	private final static int HTTP_TIMEOUT = 3000;
	private static AdServer mSelf;
	
	/**
	 * Creates the shared instance on first use; only the first caller's context is kept.
	 */
	public static AdServer getInstance(Context context) {
		return (mSelf != null) ? mSelf : (mSelf = new AdServer(context));
	}
	
	private AdServer(Context context) { 
		super(context);
		mDevice = AdDevice.getInstance(context);
	}

	boolean open() {
		return true;	// 추가 작업 없음 ...
	}
	/**
	 * Returns null for a null or empty type, while a request is already running, when the
	 * connection fails, or when the reply is empty or cannot be parsed. Types that do not start
	 * with "online" are built locally, with no network call.
	 */
	public AdProducts getAdProducts(String adType) {
		if(adType == null || adType.equals(""))	return null;
    	
		AdProducts ad = null;
		if(adType.startsWith("online")) {
	    	if(mHttpConnector != null) {
	    		etrace("getAdProducts : http connector is running...");
	    		return ad;
	    	}
			
			final String AdResponseMessage;
			
	    	// 광고 정보 요청 ...  
	    	String RequestMessage = requestAdPostMessage(adType);
	    	mHttpConnector = new HTTPConnector(AD_REQUEST_SERVER
	    										, HTTP_TIMEOUT, RequestMessage, true);
	    	
	    	boolean httpret = mHttpConnector.Connect();
	    	
	    	if(httpret == false) {
	    		mHttpConnector = null;
	    		return ad;	// null
	    	}
	    	
	    	mHttpConnector.DisConnect();
	    	
	    	// The reply is read after DisConnect. The field is cleared at once, so the busy marker
	    	// is released even if parsing fails.
	    	AdResponseMessage = mHttpConnector.getRspMessage();
	    	mHttpConnector = null;
	        
	        if(AdResponseMessage != null && !"".equals(AdResponseMessage)) {
	        	dtrace("rsp ad : " + AdResponseMessage);
	        	ad = parseAdArticle(AdResponseMessage);
	        	if(ad != null) {
	        		ad.setReportRequired(true);
	        	}
	        }
		} else {
			ad = new AdProducts(getContext(), adType);
		}

		return ad;
	}
	
	String requestAdPostMessage(String adType) {
		StringBuilder strbuilder = new StringBuilder();
		
	    // Add Post Items
		addPostItem(strbuilder, "a", mDevice.getPublisherId());
		addPostItem(strbuilder, "b", mDevice.getDeviceId());
		// An adType such as "online_full" sends "F"; any other ending sends "A".
		addPostItem(strbuilder, "c", (adType.endsWith("full"))?"F":"A");
		addPostItem(strbuilder, "d", AdManager.ANDROID_SDK);

		dtrace("req ad : " + strbuilder.toString());
	    
	    return strbuilder.toString();
	}
	
	/**
	 * Appends a URL-encoded keyword=value pair, adding "&" only if the builder already holds text.
	 * Null or empty values are skipped. Example: publisher "p1" then device "d 2" gives
	 * "a=p1&b=d+2".
	 */
	public void addPostItem(StringBuilder target, String keyword, String arg) {
		if (arg != null && arg.length() > 0) {
			try {
				if(0 >= target.length()) {
					target.append(URLEncoder.encode(keyword, "UTF-8")).append("=").append(URLEncoder.encode(arg, "UTF-8"));
				} else {
					target.append("&").append(URLEncoder.encode(keyword, "UTF-8")).append("=").append(URLEncoder.encode(arg, "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				etrace("UTF-8 encoding is not supported on this device.  Ad requests are impossible.", e);
			}
		}
	}

	/**
	 * Any failure, such as non-JSON text, a missing key or a non-numeric height, is logged and
	 * yields null.
	 */
	public AdProducts parseAdArticle(String AdServerMessage) { 
		AdProducts ad = null;
		JSONTokener tokener = new JSONTokener(AdServerMessage);
		try {
			JSONObject jsonObj = new JSONObject(tokener);
			ad = parseJson(jsonObj);
		} catch (Exception err) {
			etrace("parseAdArticle : " + AdServerMessage, err);
		}
		return ad;
	}
	
	private AdProducts parseJson(JSONObject jsonObj) throws JSONException {
				
		AdProducts ad = new AdProducts(getContext());
		
		ad.mServerMsg = jsonObj.getString("f");
		ad.setAdId(jsonObj.getString("a"));
		ad.setExposure(jsonObj.getInt("b")*1000);
		
		String[] port_height = jsonObj.getString("d").split(",");
		String[] land_height = jsonObj.getString("e").split(",");

		// Key c is the index of the last screen, so c + 1 screens are built and d and e each need
		// at least c + 1 comma-separated heights. Example: c=1 with d="100,120" builds port0 and
		// port1. A negative c passes the check and builds no screens.
		int screenCount = jsonObj.getInt("c");
		if(screenCount >= port_height.length || screenCount >= land_height.length) {
			throw new JSONException("screen count does not match screen heights");
		}

		for(int i=0; i<=screenCount; i++) {
			String strUrl = AD_REQUEST_FOLDER + "/" 
						 + ad.getAdId() + "/port" 
						 + i + ".html"; 
			AdProducts.AdScreen adScreenPort = new AdProducts.AdScreen(strUrl, Integer.valueOf(port_height[i]));
			strUrl = AD_REQUEST_FOLDER + "/" 
				 + ad.getAdId() + "/land" 
				 + i + ".html"; 
			AdProducts.AdScreen adScreenLand = new AdProducts.AdScreen(strUrl, Integer.valueOf(land_height[i]));
			ad.addScreen(adScreenPort, adScreenLand);
		}
		
		return ad;
	}
	
	public void reportAd(String adId) {
    	if(mHttpReportAd != null) {
    		etrace("reportAd : http connector is running...");
    		return;
    	}
    	
    	String RequestMessage = reportAdPostMessage(adId);
    	// The result of Connect is not checked. reportAd2 does the same against AD_REPORT_SERVER2
    	// and shares this busy marker.
    	mHttpReportAd = new HTTPConnector(AD_REPORT_SERVER
    										, HTTP_TIMEOUT, RequestMessage, false);
    	mHttpReportAd.Connect();
    	mHttpReportAd.DisConnect();
    	mHttpReportAd = null;
	}
	/*
	 * a:퍼블리셔id
	 * b:광고id
	 * c:임시번호
	 */
	public void reportAd2(String adId) {
    	if(mHttpReportAd != null) {
    		etrace("reportAd : http connector is running...");
    		return;
    	}
    	
    	String RequestMessage = reportAdPostMessage(adId);
    	mHttpReportAd = new HTTPConnector(AD_REPORT_SERVER2
    										, HTTP_TIMEOUT, RequestMessage, false);
    	mHttpReportAd.Connect();
    	mHttpReportAd.DisConnect();
    	mHttpReportAd = null;
	}
	
	protected String reportAdPostMessage(String adId) {
		StringBuilder strbuilder = new StringBuilder();
		
	    // Add Post Items
		addPostItem(strbuilder, "a", mDevice.getPublisherId());
		addPostItem(strbuilder, "b", adId);
		addPostItem(strbuilder, "c", mDevice.getDeviceId());

		dtrace("report ad : " + strbuilder.toString());
	    
	    return strbuilder.toString();
	}
	
	/**
	 * Returns a GET URL made of AD_CLICK_SERVER, "?" and the encoded items. AdViewChild replaces
	 * "&" with "^" in url before calling.
	 */
	public String getClickUrl(String adId, String url) {
		StringBuilder strbuilder = new StringBuilder();
		
	    // Add Post Items
		addPostItem(strbuilder, "a", mDevice.getPublisherId());
		addPostItem(strbuilder, "b", adId);
		addPostItem(strbuilder, "c", url);
		addPostItem(strbuilder, "d", mDevice.getDeviceId());

	    String clickUrl = AD_CLICK_SERVER + "?" + strbuilder.toString();
	    dtrace("click ad : " + clickUrl);
	    return clickUrl;
	}
}
