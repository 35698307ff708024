/*
 * Sends one HTTP request to a URL fixed at construction and makes up to three attempts in total.
 * If a post message is set, the request is a POST carrying that body; otherwise it is a plain
 * connect. Connect closes any earlier connection before each attempt. On a 2xx status it replaces
 * mUrl with the connection's final URL and, when a response is expected, gathers the body into
 * mResponseMessage. An exception, including one thrown when mAbort is set, is stored in mException
 * and is followed by a 500 ms pause before the next attempt.
 */
package com.jaldeza.smartad.sdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HTTPConnector {
	protected static final String TAG = "HTTPConnector";
	protected static final int URL_MSG_SIZE_MAX = 4096;
	protected URL 	mUrl;
	protected HttpURLConnection mHttpConnection;
	protected String  	mPostMessage;
	protected String  	mResponseMessage;
	protected boolean	mAbort;
	protected int 	mAttemptCnt;
	protected int 	mAttemptMax;
	protected int	mTimeOut;
	protected boolean mResponseExpect;

	protected Exception mException;

	/**
	 * A malformed urlstr leaves mUrl null and keeps the exception, so Connect then returns false
	 * without trying. The timeout, in milliseconds, is used as both the connect and the read
	 * timeout.
	 */
	public HTTPConnector(String urlstr, int timeout, String pMsg, boolean response_expect) {

		mTimeOut 	= timeout;
		mPostMessage = pMsg;
		mAttemptCnt 	= 0;
		mAttemptMax 	= 3;
		mHttpConnection	= null;
		mAbort	= false;
		mResponseExpect = response_expect;

		try {
			mUrl = new URL(urlstr);
		} catch (MalformedURLException e) {
			mUrl = null;
			mException = e;
		}
	}

	public final URL getURL() {
		return mUrl;
	}
	public void run() {
	}
	String getRspMessage() {
		return mResponseMessage;
	}
	String getPostMessage(){
		return mPostMessage;
	}
	public boolean getResponseExpect() {
		return mResponseExpect;
	}

	public Exception getException(){
		return mException;
	}

	/**
	 * @category HTTPConnector
	 * @description Connect to a server using HTTP protocol (GET or POST)
	 */
	public boolean Connect() {
		boolean 	result = false;
		String 		rsp_line;
		InputStream	is;
		BufferedWriter wtr = null;

		//make sure the user call the constructor before calling this function
		if(null == mUrl) return false;
		// This setting is static and applies to every HttpURLConnection in the process, not only
		// this one.
		HttpURLConnection.setFollowRedirects(true);

		// mAttemptCnt is never reset, so the three attempts are shared by all Connect calls on one
		// instance; a fourth call after three failures returns false at once.
		while (!result && mAttemptCnt < mAttemptMax) {
			try {
				DisConnect(); // Disconnect if previously connected
				// If aborted set exception and let finally don't leave stream
				// open
				if (mAbort) throw new Exception("Aborted");

				mHttpConnection = (HttpURLConnection) mUrl.openConnection();
				if (null == mHttpConnection) {
					DisConnect();
					continue;
				}

				mHttpConnection.setConnectTimeout(mTimeOut);
				mHttpConnection.setReadTimeout(mTimeOut);
				String pMsg = getPostMessage();
				if (null != pMsg) {
					mHttpConnection.setRequestMethod("POST");
					mHttpConnection.setDoOutput(true);
					OutputStream os = mHttpConnection.getOutputStream();
					// The writer uses the platform default charset, while the response below is
					// decoded as euc-kr.
					wtr = new BufferedWriter(new OutputStreamWriter(os), URL_MSG_SIZE_MAX);
					wtr.write(pMsg);
					wtr.close();
					wtr = null;
				}
				else
					mHttpConnection.connect();

				// Reading the status sends the request. A non-2xx status leaves result false, so
				// the loop retries straight away, with no pause and without setting mException.
				int status = mHttpConnection.getResponseCode();
				// Check for code 2xx Successful and retrieve body
				if (status >= 200 && status < 300) {
					// store the redirect URL value;
					mUrl = mHttpConnection.getURL();
					if (getResponseExpect()) {
						is = mHttpConnection.getInputStream();
						BufferedReader rdr = new BufferedReader(
								new InputStreamReader(is, "euc-kr"));

						// Lines are joined with no separator, so line breaks are lost; for example
						// "a\nb" becomes "ab".
						mResponseMessage = "";
						while ((rsp_line = rdr.readLine()) != null) {
							if (mAbort)
								throw new Exception("Aborted");
							mResponseMessage += rsp_line;
						} // end of while((rsp_line = rdr.re
					} // end of if(getResponseExpect())
					result = true;
				}
				DisConnect();
			} catch (Exception e) {
				try {
					// The pause runs only after an exception; an interrupt during it is printed
					// and the retry goes on.
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (null != e.getMessage()) AdObject.etrace("wait 1sec : " + e.getMessage());

				result = false;
				mException = e;
			} finally {
				if (null != wtr)
					try {
						wtr.close();
					} catch (Exception e2) {
					}
				// The finally block closes the connection on every path, including the continue
				// taken when openConnection returns null.
				DisConnect();
			}
			mAttemptCnt++;
		} // end of while
		return result;
	}

	public void DisConnect() {
		if (null != mHttpConnection) {
			mHttpConnection.disconnect();
			mHttpConnection = null;
		}
	}
}
