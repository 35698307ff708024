/*
 * Keeps one process-wide record of this app's slot id, its two required permissions and a device
 * id. open fills the three in order: the slot id from manifest metadata, then the permission
 * checks, then the device id. The device id is read from system settings under a fixed name, and
 * written there first when it is absent. Any exception, or a device id still null at the end,
 * makes open return false. Callers read the results through the getters only after open has run.
 */
package com.jaldeza.smartad.sdk;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Random;

public class AdDevice extends AdObject {
	
	/**
	 * The single shared instance, created by the first getInstance call; later calls return it
	 * whatever context they pass.
	 */
	static AdDevice mSelf;
	
	/**
	 * Set true only by initPermissions, after that permission's check passes; it stays false if an
	 * earlier check throws.
	 */
	protected boolean mPermissionInternet;
	protected boolean mPermissionWriteSetting;
	
	protected String mDeviceId;
	protected String mPublisherId;
	
	/**
	 * The name under which the device id is read from and written to Settings.System.
	 */
	protected final String SYS_DEVICE_ID="SmartAd DID";
	
	private AdDevice(Context context){
		super(context);
	}
	
	public static AdDevice getInstance(Context context){
		if(mSelf!=null){
			return mSelf;
		}
		mSelf = new AdDevice(context);
		return mSelf;
	}
	
	/**
	 * initPermissions must run before initDeviceId, which reads mPermissionWriteSetting; a missing
	 * permission throws there, so no settings access is attempted.
	 */
	boolean open(){
		try {
			PackageManager pManager = getContext().getPackageManager();
			mPublisherId=initPublisherId(pManager);
			initPermissions();
			mDeviceId=initDeviceId();
			
			if (mDeviceId==null) {
				etrace("It's failed to setup device id");
				return false;
			}
		} catch (Exception e) {
			etrace(e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	public String getPublisherId(){
		return mPublisherId;
	}
	
	public String getDeviceId(){
		return mDeviceId;
	}
	
	public boolean getPermissionInternet(){
		return mPermissionInternet;
	}
	public boolean getPermissionWriteSetting(){
		return mPermissionWriteSetting;
	}
	
	String initPublisherId(PackageManager pManager) throws Exception{
		
		// getApplicationInfo throws when the package is not found; open catches that and returns
		// false.
		ApplicationInfo info = pManager.getApplicationInfo(getContext().getPackageName(),PackageManager.GET_META_DATA);

		if(info==null || info.metaData==null){
			throw new Exception("The metadata is required for adView");
		}
		
		String id = info.metaData.getString("SlotID");
		
		// An absent or empty SlotID falls back to "JALDEZA", so this method never returns null
		// or an empty id.
		if(id==null || "".equalsIgnoreCase(id) ){
			Log.i(TAG, "The SlotID is not exist in manifest file, please check it");
			id="JALDEZA";
		}
		else if(id.equals("JALDEZA")){
			Log.i(TAG, "The SlotID is the default id so ad is in test mode");
		}
		else{
			Log.i(TAG, "Is correct SlotID ? ( "+ id +" )");
		}
		
		return id;
	}

	/**
	 * INTERNET is checked first, so when it is missing this throws before WRITE_SETTINGS is
	 * checked and both flags stay false.
	 */
	void initPermissions() throws Exception{
		
		int result=0;
		
		result = getContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET);
		if(result!=PackageManager.PERMISSION_GRANTED){
			throw new Exception("It is require \"android.permission.INTERNET\" getting new Ad ");
		}
		mPermissionInternet=true;
		
		result = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS);
		if(result!=PackageManager.PERMISSION_GRANTED){
			throw new Exception("It is require \"android.permission.WRITE_SETTINGS\" identifying smartAd device id");
		}
		mPermissionWriteSetting=true;
	}
	
	/**
	 * Builds MODEL.DEVICE.<64 random letters>, using "emulator" for an empty part; e.g. model "M1"
	 * with an empty device gives "M1.emulator." followed by 64 letters.
	 */
	String generateDeviceId(){
		
		StringBuffer sb = new StringBuffer();
		
		if(Build.MODEL.length()>0){
			sb.append(Build.MODEL);
		}
		else{
			sb.append("emulator");
		}
		
		sb.append(".");
		
		if(Build.DEVICE.length()>0){
			sb.append(Build.DEVICE);
		}
		else{
			sb.append("emulator");
		}
		
		sb.append(".").append(getRandom(64));

		return sb.toString();
	}

	/**
	 * Returns the id stored in system settings. When none is stored, it writes "A", then 10 random
	 * letters, then the model or "emulator", and then reads the value back.
	 */
	String initDeviceId(){
		
		String id=null;
		ContentResolver resolver = getContext().getContentResolver();
		StringBuffer deviceId = new StringBuffer();
		
		try {
			id = android.provider.Settings.System.getString(resolver, SYS_DEVICE_ID);
			
			if(id==null || "".equals(id)){
		
				if(getPermissionWriteSetting()==false){
					etrace("It is require \"android.permission.WRITE_SETTINGS\" absolutely ",null);
					return null;
				}
				
				// Example: random letters "QWERTYUIOP" and model "M1" give "AQWERTYUIOPM1".
				deviceId.append("A").append(getRandom(10));
				
				if(Build.MODEL.length()>0){
					deviceId.append(Build.MODEL);
				}
				else{
					deviceId.append("emulator");
				}
				
				//System.Settings Set
				android.provider.Settings.System.putString(resolver, SYS_DEVICE_ID,deviceId.toString());
				
			}
		} catch (Exception e) {
			etrace(e.toString(),e);
		}
		// Read again even after an exception, so the result is whatever settings now hold; this
		// may be null, which open treats as failure.
		id = android.provider.Settings.System.getString(resolver, SYS_DEVICE_ID);
		return id;
	}
	
	
	/**
	 * Each character is drawn from the 26 uppercase letters by a new Random; a length of zero or
	 * less gives an empty string.
	 */
	public static String getRandom(final int length) {
	    final StringBuffer sb = new StringBuffer();
	    final Random r = new Random();
	    final String[] s = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z".split(",");
	    for (int i = 0; i < length; i++) {
	        sb.append(s[r.nextInt(s.length)]);
	    }
	    return sb.toString();
	}
}
