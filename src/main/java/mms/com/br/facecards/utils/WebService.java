/*
 * Sends one HTTPS POST with form-encoded parameters and keeps its outcome in fields. Callers build
 * the request with addParam and then call execute. After that they read the status code, the
 * response body or the error message through the getters. execute blocks on network I/O, so on
 * Android it has to run off the main thread.
 */
package mms.com.br.facecards.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class WebService	{

	private String url;
	private ArrayList<KeyAndValue> parametros_request = new ArrayList<KeyAndValue>();
	private String error = null;
	private String resultString = null;
	private int codeServer = 0;
	private String TAG = "webservice";

	private final String USER_AGENT = "Mozilla/5.0";

	/**
	 * Holds one request parameter; toString URL-encodes only the value. A null value makes
	 * URLEncoder throw NullPointerException, which reaches execute's catch block and sets error.
	 */
	private class KeyAndValue{

		private String key;
		private String value;

		public KeyAndValue(String key, String value) {
			super();
			this.key = key;
			this.value = value;
		}

		@Override
		public String toString() {
			try {
				return key + "=" + URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}
	}

	public WebService(String url) {
		super();
		this.url = url;

	}

	public WebService(String url , String TAG) {
		super();
		this.url = url;
		this.TAG = TAG;

	}

	public void addParam(String key , String value){
		KeyAndValue e = new KeyAndValue(key, value);
		parametros_request.add(e);
	}

	public String getResultString()	{
		return resultString;
	}

	public String getError(){
		return error;
	}

	public int getCodeServer() {
		return codeServer;
	}

	// HTTP POST request
	public void execute() {

		HttpsURLConnection con = null;
		try {
			// The cast needs an https URL; any other scheme throws and is recorded in error.
			URL obj = new URL(url);
			con = (HttpsURLConnection) obj.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", USER_AGENT);
			con.setRequestProperty("Accept-Language" , "en-US,en;q=0.5");
			String param = getParamPost();

			Log.i(TAG, "quaryString : " + param);
			con.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			// With no parameters, the output stream is still opened and the request goes out with
			// an empty body.
			if(!param.equals("")){
				wr.writeBytes(param);
			}
			wr.flush();
			wr.close();
			// The status is read before the body, so codeServer stays set even when getInputStream
			// throws for a 4xx or 5xx reply and error is filled instead.
			codeServer = con.getResponseCode();

			BufferedReader in = new BufferedReader(
					new InputStreamReader(con.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();
	 
			// readLine drops line breaks, so a body spread over several lines is joined into one
			// string.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			resultString = response.toString();
		} catch (Exception e) {
			// An exception without a message still leaves an error, so the caller sees the failure.
			error = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			// Releases the connection and its streams whether or not the exchange succeeded.
			if (con != null) {
				con.disconnect();
			}
		}



	}

	/**
	 * Produces "key=value" pairs joined by "&"; for example a=1 and b="x y" give "a=1&b=x+y".
	 */
	private String getParamPost(){
		
		String[] items = new String[parametros_request.size()];		
 
		int i = 0;
		for (KeyAndValue parametros : parametros_request) {
			items[i] = parametros.toString();
			i++;
		}

		return Util.implodeJava("&", items);
	}

	@Override
	public String toString() {
		return "WebService [url=" + url + ", parametros_request="
				+ parametros_request + ", error=" + error + ", resultString="
				+ resultString + ", codeServer=" + codeServer + ", TAG=" + TAG
				+ "]";
	}




}
