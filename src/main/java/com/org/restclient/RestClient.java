/*
 * Sends the app's requests to remote endpoints through Apache HttpClient, one public method per
 * server call, with Processor's wrappers as the callers. Each method builds a fresh client,
 * choosing its flag from whether the URL starts with https, and wraps its parameters as a UTF-8
 * form body (or, for sightings, a JSON string). It then logs the parameters, executes the request
 * and logs or returns the status code. The only shared state is the lazily created singleton, and
 * no method reads another's results, so calls may come in any order. Exceptions raised inside each
 * try block are logged and not rethrown.
 */
package com.org.restclient;

import com.org.model.NfcElement;
import com.org.utils.ActivityConstants;
import com.org.utils.LibTime;
import com.org.utils.LogUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class RestClient {
	private static final String LOG_CLASS = "RestClient";
	/**
	 * Prefix test for the client flag; startsWith is case-sensitive, so a URL beginning with
	 * "HTTPS" in capitals would yield false.
	 */
	private static final String HTTPS_STRING = "https";
	
	/**
	 * Set on the first getInstance call and returned to every later caller; the class holds no
	 * per-request fields, so sharing it carries no request state between calls.
	 */
	private static RestClient instance = null;
	
	/**
	 * Constructs a RestClient object
	 */
	private RestClient() {
		
	}
	
	/**
	 * Used to create a Singleton Instance of RestClient Class
	 * IF the RestClient reference is null, it creates a new instance.
	 * ELSE, Returns the existing reference of the RestClient
	 * @return REST Client Instance
	 */
	public static RestClient getInstance() {
		// Only a call that finds the field null constructs; two calls in sequence return the same
		// object.
		if(instance == null) {
			instance = new RestClient();
		}
		return instance;
	}
	
	/**
	 * Logs the request of an article with the device_id and the current time
	 * at the server
	 * @param device_id
	 * @param article_id
	 */
	public void LogRequest(String device_id, String article_id) {
		String LOG_FUNCTION = "LogRequest";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		String url = "http://prod1.publisher.example/protocol/server";
		// The flag passed to HTTPUtils.getNewHttpClient is false for this http URL and true for
		// the https URL used by the two NFC methods.
		HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
		// Time is taken while the request is built, before the POST runs, and is sent as the
		// article_time field in the yyyyMMddHHmmss pattern given here.
		String article_time = LibTime.getCurrentTime("yyyyMMddHHmmss", true);
		URI newURI = URI.create(url);
		HttpPost postMethod = new HttpPost(newURI);
		try {
			// The capacity of 2 is only an initial size; the list grows to hold the four fields
			// added below.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("method", "log"));
			nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
			nameValuePairs.add(new BasicNameValuePair("article_id", article_id));
			nameValuePairs.add(new BasicNameValuePair("article_time", article_time));
			// UrlEncodedFormEntity encodes each pair as name=value joined by & in UTF-8, so ids
			// with spaces or non-ASCII characters arrive percent-encoded.
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PATH: " + url);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-method: " + "log");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_id: " + device_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-article_id: " + article_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-article_time: " + article_time);
			// The status is only logged; LogRequest returns nothing, so Processor.LogRequest
			// reports success whenever no exception escapes this method.
			HttpResponse response = httpClient.execute(postMethod);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "STATUS CODE: " + String.valueOf(statusCode));
		} catch (Exception e) {
			// Any failure in building the body or executing the request, such as a network error,
			// ends here and is swallowed after logging.
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		// The exit log runs on both the success and the failure path, since the catch does not
		// return.
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Sends the device log message to the server
	 * @param product_id
	 * @param device_id
	 * @param device_log
	 * @return true if the server answered with status 200
	 */
	public boolean DeviceLog(String product_id, String device_id, String device_log) {
		String LOG_FUNCTION = "DeviceLog";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		// This request goes to a different path from the other form posts and is the only one that
		// adds a json=1 field.
		String url = "http://prod1.publisher.example/protocol/s";
		HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
		URI newURI = URI.create(url);
		HttpPost postMethod = new HttpPost(newURI);
		// Starts empty so that any exception before the status is read leaves it unmatched, and
		// the method returns false.
		String status = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("method", "log"));
			nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
			nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
			nameValuePairs.add(new BasicNameValuePair("device_log", device_log));
			nameValuePairs.add(new BasicNameValuePair("json", "1"));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PATH: " + url);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-method: " + "log");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_id: " + device_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-product_id: " + product_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_log: " +"device_log"); // the log text itself is not written out
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-json: " + "1");
			HttpResponse response = httpClient.execute(postMethod);
			// The status code is kept as text for the comparison at the end.
			status = String.valueOf(response.getStatusLine().getStatusCode());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "STATUS CODE: " + status);
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		// Only an exact 200 counts as success: 200 becomes "200" and returns true, while 201, 404
		// or a caught exception (status still "") return false. Processor.DeviceLog passes this
		// value straight through.
		return status.equalsIgnoreCase("200");
	}
	
	/**
	 * Sends the push registration ID together with the app configuration to the server
	 * @param product_id
	 * @param device_id
	 * @param app_version
	 * @param c2dmRegistrationId
	 */
	public void GcmRegister(String product_id, String device_id, String app_version, String c2dmRegistrationId) {
		String LOG_FUNCTION = "GcmRegister";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		String url = "http://prod1.publisher.example/protocol/server";
		HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
		URI newURI = URI.create(url);
		HttpPost postMethod = new HttpPost(newURI);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// Same endpoint and config method as DeviceRegister; this call differs by sending the
			// push registration id as device_token instead of the issue fields.
			nameValuePairs.add(new BasicNameValuePair("method", "config"));
			nameValuePairs.add(new BasicNameValuePair("client_type", "android"));
			nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
			nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
			nameValuePairs.add(new BasicNameValuePair("app_version", app_version));
			nameValuePairs.add(new BasicNameValuePair("device_token", c2dmRegistrationId));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PATH: " + url);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-method: " + "config");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-client_type: " + "android");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_id: " + device_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-product_id: " + product_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-app_version: " + app_version);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_token: " + c2dmRegistrationId);
			HttpResponse response = httpClient.execute(postMethod);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "STATUS CODE: " + String.valueOf(statusCode));
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Sends the device and app configuration, with the configured issues, to the server
	 * @param product_id
	 * @param device_id
	 * @param app_version
	 */
	public void DeviceRegister(String product_id, String device_id, String app_version) {
		String LOG_FUNCTION = "DeviceRegister";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		String url = "http://prod1.publisher.example/protocol/server";
		HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
		URI newURI = URI.create(url);
		HttpPost postMethod = new HttpPost(newURI);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("method", "config"));
			nameValuePairs.add(new BasicNameValuePair("client_type", "android"));
			nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
			nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
			nameValuePairs.add(new BasicNameValuePair("app_version", app_version));
			// Issue ids and publish times are read from ActivityConstants as the request is built,
			// so they carry whatever values those fields hold at call time.
			nameValuePairs.add(new BasicNameValuePair("issue_ids", ActivityConstants.CONFIG_ISSUES));
			nameValuePairs.add(new BasicNameValuePair("issue_publish_times", ActivityConstants.CONFIG_PUBLISH_TIMES));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PATH: " + url);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-method: " + "config");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-client_type: " + "android");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_id: " + device_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-product_id: " + product_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-app_version: " + app_version);
			LogUtils.e(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-issue_ids: " + ActivityConstants.CONFIG_ISSUES);
			LogUtils.e(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-issue_publish_times: " + ActivityConstants.CONFIG_PUBLISH_TIMES);
			HttpResponse response = httpClient.execute(postMethod);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "STATUS CODE: " + String.valueOf(statusCode));
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Registers the NFC Mac, Product and Device ID into the Agent
	 * @param nfc_mac
	 * @param nfc_type
	 * @param device_id
	 * @param product_id
	 */
	public void NfcRegister(String nfc_mac, String nfc_type, String device_id, String product_id) {
		String LOG_FUNCTION = "NfcRegister";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		// NfcRegister and NfcSightings post to the same https endpoint, so getNewHttpClient
		// receives true; they differ in the method field and in the body format.
		String url = "https://eng1.publisher.example/public/nfc";
		HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
		URI newURI = URI.create(url);
		HttpPost postMethod = new HttpPost(newURI);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("method", "register"));
			nameValuePairs.add(new BasicNameValuePair("nfc_mac", nfc_mac));
			nameValuePairs.add(new BasicNameValuePair("nfc_type", nfc_type));
			nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
			nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
			postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PATH: " + url);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-method: " + "register");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-nfc_mac: " + nfc_mac);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-nfc_type: " + nfc_type);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_id: " + device_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-product_id: " + product_id);
			HttpResponse response = httpClient.execute(postMethod);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "STATUS CODE: " + String.valueOf(statusCode));
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Sends the NFC sightings as JSON to the server
	 * @param device_id
	 * @param product_id
	 * @param nfcElementList
	 */
	public void NfcSightings(String device_id, String product_id, ArrayList<NfcElement> nfcElementList) {
		String LOG_FUNCTION = "NfcSightings";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		String url = "https://eng1.publisher.example/public/nfc";
		HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
		URI newURI = URI.create(url);
		HttpPost postMethod = new HttpPost(newURI);
		try {
			// Unlike the other posts, the body is one JSON object string rather than form fields,
			// with the sightings nested as an array under the "sightings" key.
			JSONObject postJSON = new JSONObject();
			postJSON.put("method", "sightings");
			postJSON.put("role", "guest");
			postJSON.put("device_id", device_id);
			postJSON.put("product_id", product_id);
			JSONArray sightings = new JSONArray();
			// One JSON object is built per NfcElement, in list order; an empty list sends an empty
			// sightings array, and a null list throws inside the try and is only logged.
			for(int i = 0; i < nfcElementList.size(); i++) {
				NfcElement nfcElement = nfcElementList.get(i);
				JSONObject nfcJSON = new JSONObject();
				nfcJSON.put("nfc_type", nfcElement.getNfcType());
				nfcJSON.put("nfc_uuid", nfcElement.getNfcUuid());
				nfcJSON.put("strength", nfcElement.getNfcStrength());
				nfcJSON.put("nfc_xinfo", nfcElement.getNfcXinfo());
				sightings.put(nfcJSON);
			}
			postJSON.put("sightings", sightings);
			// The whole JSON text becomes the request body, encoded as UTF-8.
			StringEntity reqEntity = new StringEntity(postJSON.toString(), HTTP.UTF_8);
			postMethod.setEntity(reqEntity);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PATH: " + url);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-method: " + "sightings");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-role: " + "guest");
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-device_id: " + device_id);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-product_id: " + product_id);
			// Each element is logged through String.valueOf, so the text shown depends on
			// NfcElement's toString and not on the JSON actually sent.
			for(int i = 0; i < nfcElementList.size(); i++) {
				LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QUERY PARAM-sightings: " + String.valueOf(nfcElementList.get(i)));
			}
			HttpResponse response = httpClient.execute(postMethod);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "STATUS CODE: " + String.valueOf(statusCode));
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Retrieves the Content Type of the resource at the URI, or an empty string on failure
	 * @param uri
	 * @return
	 */
	public String GetContentType(String uri) {
		String LOG_FUNCTION = "GetContentType";
		String contentType = "";
		// A null uri throws here, outside the try, so the exception reaches the caller;
		// Processor.GetContentType catches it and returns an empty string.
		HttpClient httpClient = HTTPUtils.getNewHttpClient(uri.startsWith(HTTPS_STRING));
		URI newURI = URI.create(uri);
		// This is a GET with no parameters, and only the response's Content-Type header is read
		// from the reply.
		HttpGet getMethod = new HttpGet(newURI);
		try {
			HttpResponse response = httpClient.execute(getMethod);
			// A response with no entity or no Content-Type header raises NullPointerException
			// here, which the catch turns into the empty-string result; a header of text/html
			// yields "text/html".
			contentType = response.getEntity().getContentType().getValue();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		return contentType;
	}
}
