/*
 * Gathers app-wide helpers behind a single enum instance: blocking HTTP calls that return either
 * the server body or one fixed error sentence, input validators, a storage-folder chooser, a
 * distance calculator, and setters that all write into one SharedPreferences file. The HTTPS
 * helpers that take no store id read "storeId" from that file, so setUserPreference must have
 * stored it first or the URL carries store_id=0. The two push-registration methods at the end
 * build request objects, turn them into JSON with createJSONString, send them through
 * soapConnection, parse the reply with Gson and record success with setGcmPreference. Callers
 * detect any failure by comparing the returned text with the fixed error sentence.
 */
package com.eltedex.coalfood.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eltedex.coalfood.notificationScreen.dto.CheckGcmRequest;
import com.eltedex.coalfood.notificationScreen.dto.CheckGcmResponse;
import com.eltedex.coalfood.notificationScreen.dto.GCMRegistrationResponse;
import com.eltedex.coalfood.notificationScreen.dto.RegisterDevice;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Single-constant enum used as a process-wide singleton; callers reach every helper through
 * INSTANCE.
 */
@SuppressWarnings("deprecation")
public enum UtilMethods
{
	/**
	 * The only constant; its fields are created once when the enum class initialises and are
	 * shared by every caller.
	 */
	INSTANCE;

	/**
	 * Bounded work queue with four slots; once it is full the executor below starts extra threads
	 * instead of queueing.
	 */
	BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(4);
	/**
	 * Shared pool with one core thread, up to 20 threads, and idle extra threads dropped after 10
	 * seconds. A task goes to the core thread first, then to the queue, then to a new thread. With
	 * 20 busy threads and 4 queued tasks, the 25th submission is rejected with
	 * RejectedExecutionException by the default policy.
	 */
	public ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 20, 10000, TimeUnit.MILLISECONDS,blockingQueue);

	/**
	 * Sends a form POST with the fields "method" and "data" to url. It returns the body only for a
	 * 200 reply that has an entity; every other outcome yields the fixed error sentence. It blocks
	 * the calling thread until the reply arrives or the call fails.
	 */
	public String soapConnection(String action, String methodName, String nameSpace, String url, String parameter)
	{
		String response;
		Log.e("Parameter",methodName+" = "+parameter);
		try 
		{
			DefaultHttpClient httpClient=new DefaultHttpClient();
			// Limits only the connect phase to five seconds; no read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5 * 1000);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);

			HttpPost httpPost = new HttpPost(url);
			pairs.add(new BasicNameValuePair("method", methodName));
			pairs.add(new BasicNameValuePair("data", parameter));

			// The form fields are URL-encoded as UTF-8, so JSON text in parameter reaches the
			// server intact inside the "data" field.
			UrlEncodedFormEntity uefEntitiy = new UrlEncodedFormEntity(pairs, "UTF-8");
			httpPost.setEntity(uefEntitiy);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			HttpEntity httpEntitity = httpResponse.getEntity();
			if(httpEntitity != null && httpResponse.getStatusLine().getStatusCode()==HttpsURLConnection.HTTP_OK)
			{
				response=EntityUtils.toString(httpEntitity);
			}
			else
			{
				response = "Unable to access the Internet. Please check your network connection and try again.";
			}
			// Closes the client's connections once the body has been read into response.
			httpClient.getConnectionManager().shutdown();
		}
		catch(Exception e) {
			response = "Unable to access the Internet. Please check your network connection and try again.";
			Log.e("Exception", "Exception = "+e.toString());
		}
		Log.e("Response",methodName+" resp = "+response);
		// Replies that look like an HTML page, are blank, or contain "Fatal error" or "Parse
		// error" are also mapped to the error sentence. A caller therefore sees either usable text
		// or that one sentence; for example, a 200 reply holding only whitespace counts as a
		// failure.
		if (response.contains("<html")||response.contains("html>")||response.trim().length()==0||response.contains("Fatal error")||response.contains("Parse error"))
		{
			response = "Unable to access the Internet. Please check your network connection and try again.";
		}
		return response;
	}

	/**
	 * True only when the whole string is exactly six ASCII digits, because String.matches must
	 * match the entire input. "56001" and "5600011" fail, and a null argument throws.
	 */
	public boolean isPincode(String number)
	{
		boolean isValid = false;
		if (number.matches("[0-9]{6}"))
		{
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Reads the stream line by line, appending a newline after every line, so the result ends with
	 * '\n' even if the source did not. Bytes are decoded with the platform default charset. The
	 * stream is closed on every path, and an IOException part-way through returns the text read so
	 * far.
	 */
	private String convertStreamToString(InputStream is) 
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) 
			{
				sb.append(line).append('\n');
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				is.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * POSTs store_id, status and order_id as a form body to urlStr. It returns the body for a 200
	 * reply, the error body for a 500 reply, and the fixed error sentence for any other code or an
	 * I/O failure.
	 */
	@SuppressWarnings("unused")
	public String sslOpenSms(String urlStr, String store_id, String status,String order_id)
	{
		Log.e("Parameter","Url = "+urlStr+" Store = "+store_id+" Status = "+status+" Order Id = "+order_id);
		HttpsURLConnection https = null;
		String responseStr;
		try 
		{
			URL url = new URL(urlStr);
			try 
			{
				https = (HttpsURLConnection) url.openConnection();
				https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
				https.setUseCaches(false);
				https.setAllowUserInteraction(false);
				https.setConnectTimeout(10000);
				https.setRequestMethod("POST");
				https.setDoOutput(true);
				// Values are joined as given, without URL encoding, so they must not contain '&',
				// '=' or spaces.
				String urlParameters = "store_id="+store_id+"&status="+status+"&order_id="+order_id;
				DataOutputStream wr = new DataOutputStream(https.getOutputStream ());
				// writeBytes keeps only the low byte of each char, so the body is correct only for
				// ASCII text.
				wr.writeBytes (urlParameters);
				wr.flush ();
				wr.close ();
				// getResponseCode sends the request and waits for the status, so the body must
				// already be written and closed at this point.
				int responseCode = https.getResponseCode();
				Log.e("IO Exception", "responseCode = "+responseCode);
				if (responseCode == HttpsURLConnection.HTTP_OK) 
				{
					responseStr = convertStreamToString(https.getInputStream());
				} 
				else if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) 
				{
					// For a 500 reply the body can be read only through getErrorStream, because
					// getInputStream throws for error status codes.
					responseStr = convertStreamToString(https.getErrorStream());
				}
				else 
				{
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
				Log.e("IO Exception", "IO E = "+e1.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
			Log.e("MalformedURLException", "MalformedURLException = "+e1.toString());
			responseStr = "Unable to access the Internet. Please check your network connection and try again.";
		} 
		finally 
		{
			// Releases the connection on every path, including when opening or writing failed.
			if (https != null) 
			{
				https.disconnect();
			}
		}
		Log.e("Response","Send sms response = "+responseStr);
		return responseStr;
	}
	/**
	 * Issues a GET, the connection's default method since output is never enabled, to the REST
	 * route named by methodName for storeId. parameter is appended straight onto the query, so it
	 * must begin with '&': for methodName "x", storeId 3 and parameter "&id=5", the query ends
	 * "route=rest/x&store_id=3&id=5". The reply is mapped the same way as in sslOpenSms, and no
	 * connect timeout is set.
	 */
	@SuppressWarnings("unused")
	public String sslOpenRest(Context contextObj,String methodName,String parameter,int storeId)
	{
		String responseStr;
		Log.e("openCartRest Parameter","https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+storeId+parameter);
		HttpsURLConnection https = null;
		try 
		{
			String requestUrl="https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+storeId+parameter;
			URL url = new URL(requestUrl);
			try 
			{
				https = (HttpsURLConnection) url.openConnection();
				https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
				https.setRequestProperty("content-type", "application/json");
				https.setUseCaches(false);
				https.setAllowUserInteraction(false);
				https.connect();
				int responseCode = https.getResponseCode();
				Log.e("IO Exception", "responseCode Rest = "+responseCode);
				if (responseCode == HttpsURLConnection.HTTP_OK) 
				{
					responseStr = convertStreamToString(https.getInputStream());
				} 
				else if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) 
				{
					responseStr = convertStreamToString(https.getErrorStream());
				}
				else 
				{
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
				Log.e("IO Exception", "IO E = "+e1.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
			Log.e("MalformedURLException", "MalformedURLException = "+e1.toString());
			responseStr = "Unable to access the Internet. Please check your network connection and try again.";
		} 
		finally 
		{
			if (https != null) 
			{
				https.disconnect();
			}
		}
		Log.e("Response",methodName+" response = "+responseStr);
		return responseStr;
	}

	/**
	 * POSTs parameter as a UTF-8 body to the REST route for the store id saved under "storeId",
	 * which is 0 when none is stored, and maps the reply like the other HTTPS helpers. Unlike
	 * sslOpenRest, parameter travels in the body rather than the query, although the log line
	 * prints it appended to the URL.
	 */
	@SuppressWarnings("unused")
	public String sslOpenPost(Context contextObj,String methodName,String parameter)
	{

		// This is the same preference file that setUserPreference writes storeId into.
		SharedPreferences pref = contextObj.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);
		Log.e("Parameter","https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+pref.getInt("storeId", 0)+parameter);
		HttpsURLConnection https = null;
		String responseStr;
		try 
		{
			String requestUrl="https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+pref.getInt("storeId", 0);
			URL url = new URL(requestUrl);
			try 
			{
				https = (HttpsURLConnection) url.openConnection();
				https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
				https.setUseCaches(false);
				https.setAllowUserInteraction(false);
				https.setConnectTimeout(10000);
				https.setRequestMethod("POST");

				https.setDoOutput(true);
				https.setDoInput(true);
				OutputStream outputStream = https.getOutputStream();

				DataOutputStream wr = new DataOutputStream(outputStream);
				// The writer chain encodes the text as UTF-8, so non-ASCII characters survive,
				// unlike with writeBytes in sslOpenSms.
				OutputStreamWriter writer = new OutputStreamWriter(wr, "UTF-8");
				BufferedWriter writer2 = new BufferedWriter(writer);
				writer2.write(parameter);
				writer2.flush();
				// Closing the outer BufferedWriter flushes and closes the connection's output
				// stream, which has to happen before getResponseCode reads the status.
				writer2.close();

				int responseCode = https.getResponseCode();
				Log.e("IO Exception", "responseCode = "+responseCode);
				if (responseCode == HttpsURLConnection.HTTP_OK) 
				{
					responseStr = convertStreamToString(https.getInputStream());
				} 
				else if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) 
				{
					responseStr = convertStreamToString(https.getErrorStream());
				}
				else 
				{
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
				Log.e("IO Exception", "IO E = "+e1.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
			Log.e("MalformedURLException", "MalformedURLException = "+e1.toString());
			responseStr = "Unable to access the Internet. Please check your network connection and try again.";
		} 
		finally 
		{
			if (https != null) 
			{
				https.disconnect();
			}
		}
		Log.e("Response",methodName+" response = "+responseStr);
		return responseStr;
	}

	/**
	 * Sends the same request as sslOpenPost but writes parameter.getBytes("UTF-8") straight to the
	 * output stream; only the encoding path differs, and the reply is mapped the same way.
	 */
	@SuppressWarnings("unused")
	public String sslOpenRegister(Context contextObj,String methodName,String parameter)
	{
		SharedPreferences pref = contextObj.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);
		Log.e("Parameter","https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+pref.getInt("storeId", 0)+parameter);
		HttpsURLConnection https = null;
		String responseStr;
		try 
		{
			String requestUrl="https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+pref.getInt("storeId", 0);
			URL url = new URL(requestUrl);
			try 
			{
				https = (HttpsURLConnection) url.openConnection();
				https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
				https.setUseCaches(false);
				https.setAllowUserInteraction(false);
				https.setConnectTimeout(10000);
				https.setRequestMethod("POST");
				https.setDoOutput(true);

				OutputStream outputStream = https.getOutputStream();
				DataOutputStream wr = new DataOutputStream(outputStream);
				// Encoding explicitly as UTF-8 keeps multi-byte characters intact in the body.
				wr.write(parameter.getBytes("UTF-8"));
				wr.flush();
				wr.close();


				int responseCode = https.getResponseCode();
				if (responseCode == HttpsURLConnection.HTTP_OK) 
				{
					responseStr = convertStreamToString(https.getInputStream());
				} 
				else if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) 
				{
					responseStr = convertStreamToString(https.getErrorStream());
				}
				else 
				{
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
				Log.e("IO Exception", "IO E = "+e1.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
			Log.e("MalformedURLException", "MalformedURLException = "+e1.toString());
			responseStr = "Unable to access the Internet. Please check your network connection and try again.";
		} 
		finally 
		{
			if (https != null) 
			{
				https.disconnect();
			}
		}
		Log.e("Response",methodName+" response = "+responseStr);
		return responseStr;
	}
	/**
	 * Sends parameter as a JSON body with the PUT method. otherId is appended right after the
	 * store id with no separator, so it must carry its own "&name=value" prefix: store 3 and
	 * "&id=7" give a query ending "store_id=3&id=7".
	 */
	@SuppressWarnings("unused")
	public String sslOpenPut(Context contextObj,String methodName,String otherId,String parameter)
	{
		SharedPreferences pref = contextObj.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);
		Log.e("Parameter","https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+pref.getInt("storeId", 0)+otherId+parameter);
		HttpsURLConnection https = null;
		String responseStr;
		try 
		{
			String requestUrl="https://shop.example/opencart/index.php?route=rest/"+methodName+"&store_id="+pref.getInt("storeId", 0)+otherId;
			URL url = new URL(requestUrl);
			try 
			{
				// StringEntity encodes the text with the named charset, and "UTF8" is an accepted
				// Java alias of UTF-8. An unknown charset would throw
				// UnsupportedEncodingException, an IOException subclass, which the catch below
				// handles.
				StringEntity uefEntitiy = new StringEntity(parameter, "UTF8");
				https = (HttpsURLConnection) url.openConnection();
				https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
				https.setRequestProperty("Content-type", "application/json");
				https.setConnectTimeout(10000);
				https.setRequestMethod("PUT");
				// Redirects are not followed, so a 3xx reply falls into the fixed-error-sentence
				// branch.
				https.setInstanceFollowRedirects(false);
				https.setDoOutput(true);
				https.setDoInput(true);

				OutputStream postout = https.getOutputStream();
				// writeTo copies the encoded bytes into the request body; the stream is then
				// flushed and closed before the status is read.
				uefEntitiy.writeTo(postout);

				postout.flush();
				postout.close();

				int responseCode = https.getResponseCode();
				if (responseCode == HttpsURLConnection.HTTP_OK) 
				{
					responseStr = convertStreamToString(https.getInputStream());
				} 
				else if (responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) 
				{
					responseStr = convertStreamToString(https.getErrorStream());
				}
				else 
				{
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
				Log.e("IO Exception", "IO E = "+e1.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
			Log.e("MalformedURLException", "MalformedURLException = "+e1.toString());
			responseStr = "Unable to access the Internet. Please check your network connection and try again.";
		} 
		finally 
		{
			if (https != null) 
			{
				https.disconnect();
			}
		}
		Log.e("Response",methodName+" response = "+responseStr);
		return responseStr;
	}


	/**
	 * True when the system reports any active network, based only on getActiveNetworkInfo
	 * returning non-null. A missing network-state permission or any other exception is swallowed
	 * and gives false.
	 */
	public boolean isNetworkAvailable(Context context)
	{
		boolean isAvailable =false;
		try 
		{
			ConnectivityManager connectivityManager 
			= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null)
			{
				isAvailable = true;
			}
		} 
		catch (Exception e) 
		{
		}
		return isAvailable;
	}
	/**
	 * Case-insensitive check for a local part of letters, digits, '_', '.' or '-', then '@', then
	 * one or more labels each followed by a dot, then a final label of two to four letters. A
	 * five-letter final label, or no dot after '@', fails, and a null email throws.
	 */
	public boolean isEmailValid(String email) 
	{
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) 
		{
			isValid = true;
		}
		return isValid;
	}
	/**
	 * Returns a hidden ".EltedexCustomer" folder on external storage when it is mounted and has
	 * enough free space, otherwise inside the data directory.
	 */
	public File storagePath()
	{
		File storagePath;
		if(Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			storagePath = Environment.getExternalStorageDirectory();
			File storage = Environment.getExternalStorageDirectory();
			// Free space is counted in whole mebibytes by integer division, so 10,485,759 free
			// bytes become 9 and trigger the fallback below.
			long free = storage.getFreeSpace()/ 1024 /1024;
			long avail = 10;
			// fall back to internal storage when less than 10 MB are free
			if(free < avail)
			{
				storagePath = Environment.getDataDirectory();
			}
		}
		else
		{
			storagePath = Environment.getDataDirectory();
		}
		storagePath = new File(storagePath,".EltedexCustomer");
		// The ".nomedia" marker tells media scanners to skip the folder. The folder and the marker
		// are created only when the marker is missing, and a failure to create the marker is only
		// logged; the path is returned either way.
		File file = new File(storagePath.toString()+"/.nomedia");
		if(!file.exists())
		{
			storagePath.mkdirs();
			File nomedia = new File(storagePath, ".nomedia");
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				Log.e("File Create", "Exception = "+e.toString());
			}
		}
		return storagePath;
	}
	/**
	 * True only for exactly ten digits whose first digit is 7, 8 or 9. An empty string returns
	 * false before the pattern is compiled, and a ten-digit string starting with 6, or any
	 * eleven-digit string, also fails.
	 */
	public boolean isNumberValid(String number) 
	{
		boolean isValid = false;
		String expression = "^[7-9][0-9]{9}$";
		if(number.length()!=0)
		{
			CharSequence inputStr = number;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) 
			{
				isValid = true;
			}
		}
		return isValid;
	}
	/**
	 * Returns the MD5 digest of the text as 32 lowercase hex characters, or "failed" if the
	 * platform offers no MD5. The input bytes come from getBytes(), which uses the platform
	 * default charset.
	 */
	public String createMD5(String md5)
	{
		String hash;
		try 
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(md5.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) 
			{
				// OR-ing with 0x100 forces a three-digit hex string, and substring(1,3) keeps the
				// last two digits so leading zeros are preserved. Byte 0x0A gives "10a" and then
				// "0a"; byte -1 masks to 0xFF, gives "1ff" and then "ff".
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
			}

			hash = sb.toString();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
			hash = "failed";
		}
		return hash;
	}
	/**
	 * Haversine great-circle distance between two latitude/longitude points given in degrees,
	 * returned in kilometres rounded to one decimal.
	 */
	public double distFrom(double lat1, double lng1, double lat2, double lng2)
	{
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2-lat1);
		double dLng = Math.toRadians(lng2-lng1);
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng/2) * Math.sin(dLng/2);
		// c is the central angle in radians; multiplying it by the radius, which is given in
		// miles, yields miles.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		double dist = earthRadius * c;

		int meterConversion = 1609;

		// Miles times 1609 metres times 0.001 gives kilometres; for example, 2 miles become 3.218
		// km.
		dist = dist * meterConversion * 0.001;

		// Uses one optional decimal place with half-even rounding and a US locale, so the
		// separator is '.' and Double.valueOf can parse the text back. 3.218 becomes "3.2", and
		// 4.0 becomes "4".
		DecimalFormat twoDForm = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.valueOf(twoDForm.format(dist));
	}
	/**
	 * This setter and the ones below all write into "EltedexConsumerAppPrefs" with commit(), which
	 * writes synchronously before returning. A later call with the same key overwrites the earlier
	 * value.
	 */
	public void setTaxPreference(Context context,String response)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("tax_pref", response).commit();
	}
	public void setCoordinatesPreference(Context context,String lat,String lng)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("user_lat", lat).putString("user_lng", lng).commit();
	}
	public void setBusinessPreference(Context context,int businessId,String businesName)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("business_id", businessId).putString("business_name", businesName).commit();
	}
	public void setLoginPreference(Context context,String loginresponse)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("login_response", loginresponse).commit();
	}
	public void setLocationPref(Context context,String location)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("location", location).commit();
	}
	
	public void setCategoryPreference(Context context,int categoryId,String categoryName)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("category_id", categoryId).putString("category_name", categoryName).commit();
	}
	public void setProductPref(Context context,String products)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("products_str", products).commit();
	}
	public void setBusinessnumber(Context context,String businessNumber)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("businessNumber", businessNumber).commit();
	}
	public void setSlidingPreference(Context context,boolean pref_sliding)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putBoolean("pref_sliding", pref_sliding).commit();
	}
	public void setCityPreference(Context context,String cityName)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("city_name", cityName).commit();
	}
	
	public void setSlecctedCity(Context context,String categoryString)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("category_string", categoryString).commit();
	}


	
	/**
	 * Keeps the default business under its own keys, so setBusinessPreference changing business_id
	 * leaves it untouched.
	 */
	public void setDefaultBusinessPreference(Context context,int businessId,String businesName)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("default_business_id", businessId).putString("default_business_name", businesName).commit();
	}
	
	public void setScreenPreference(Context context,String screen)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("screen_type", screen).commit();
	}
	
	public void setOfferIdPreference(Context context,int offerId)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("offer_id", offerId).commit();
	}
	/**
	 * Returns 0 when no offer id has been stored.
	 */
	public Integer getOfferIdPreference(Context context)
	{
		SharedPreferences pref 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		return pref.getInt("offer_id", 0);
	}
	
	public void setNotificationSource(Context context,boolean flag)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putBoolean("check_notification_source", flag).commit();
	}

	public void setDefaultBusiness(Context context,boolean flag)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putBoolean("default_selected", flag).commit();
	}
	
	/**
	 * The id is stored under "registrationID". Passing null, as gcmServerRegistration does,
	 * removes that key, while gcmCheck stores an empty string.
	 */
	public void setGcmPreference(Context context,boolean isRegistered,String registrationId)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("registrationID", registrationId).putBoolean("isRegistered", isRegistered).commit();
	}
	public void setNotificaionPreference(Context context,boolean isEnabled)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putBoolean("isEnabled", isEnabled).commit();
	}
	
	/**
	 * This overload changes only category_id and leaves any stored category_name as it was.
	 */
	public void setCategoryPreference(Context context, int categoryId) {
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("category_id", categoryId).commit();
	}
	public void setOpeCartPreference(Context context, int openCartId) {
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("opecart_id", openCartId).commit();

	}
	
	/**
	 * Stores the signed-in user's details in a single commit. The storeId written here is the
	 * value read by sslOpenPost, sslOpenRegister and sslOpenPut.
	 */
	public void setUserPreference(Context context, String userNumber,int custId,String custName,String email, String password,String fbId,String customerimage,int store_id,String storeTimings,int timeSlot) {
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("number", userNumber).putInt("custId", custId).putString("custName", custName).putString("email", email).putString("password", password).putInt("storeId", store_id).putInt("timeSlot", timeSlot).putString("facebookId", fbId).putString("store_timings", storeTimings).putString("customer_img",customerimage).commit();
	}
	
	public void setContestPreference(Context context,String checkContest)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("contestCheck", checkContest).commit();
	}
	
	public void setOfferPreference(Context context,String response)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("offer_response", response).commit();
	}
	
	
	public void setLoyaltyPreference(Context context,String response)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("loylaty_response", response).commit();
	}
	
	public void setInvoicePreference(Context context,String response)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("invoice_response", response).commit();
	}
	
	public void setMembershipPreference(Context context,String response)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("membership_response", response).commit();
	}
	
	public void setCategoryPref(Context context,Set<String> categroies,String products)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("products", products).putStringSet("categories", categroies).commit();
	}
	
	public void setSelectedPref(Context context,String selected)
	{
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("products_selected", selected).commit();
	}
	
	public void setTimingsPreference(Context context, String response) {
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("timing_response", response).commit();
		
	}
	
	public void setOutletsTimestampPreference(Context context, String response) {
		SharedPreferences.Editor prefsEditor 
		= context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("outlet_timestamp", response).commit();
		
	}
	/**
	 * Serialises any object to JSON with a fresh Gson; under Gson's defaults, null fields are left
	 * out of the output.
	 */
	public String createJSONString(Object jsonObject)
	{
		Gson gson = new Gson();
		return gson.toJson(jsonObject);
	}
	/**
	 * Static, so it can be called without INSTANCE. It broadcasts the message in the "message"
	 * extra to receivers registered for this action.
	 */
	public static void displayMessage(Context context, String message) 
	{
		Intent intent = new Intent("com.eltedex.fooddemo.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}

	/**
	 * Asks the server whether this device is already registered for the given business and
	 * customer. It returns true only when the reply parses and its status equals "success"
	 * ignoring case, and in that case it records the device as registered. Any exception, such as
	 * a denied phone-state permission or a reply that is not JSON, is logged and gives false.
	 */
	public boolean gcmCheck(Context context,int businessId,int customerId)
	{
		boolean result = false;
		try
		{
			CheckGcmRequest gcmRequest = new CheckGcmRequest();
			TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
			gcmRequest.setBusinessId(businessId);
			gcmRequest.setCustomerId(customerId);
			// The unique id is the device id from TelephonyManager, which needs phone-state
			// permission; without it a SecurityException ends in the catch below.
			gcmRequest.setUniqueId(telephonyManager.getDeviceId());
			
			String gcmResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkGcmEntry", "http://tempuri.org", "https://api.example/api_salon", createJSONString(gcmRequest));
			// soapConnection reports every failure as this exact sentence, so this comparison only
			// works while both texts match.
			if(gcmResponse.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
			{
				result = false;
			}
			else
			{
				CheckGcmResponse checkGcmResponse = new Gson().fromJson(gcmResponse, CheckGcmResponse.class);
				String checkResponse = checkGcmResponse.getStatus();
				if(checkResponse.equalsIgnoreCase("success"))
				{
					INSTANCE.setGcmPreference(context, true, "");
					result = true;
				}
				else
				{
					result = false;
				}
			}
		}
		catch (Exception e) {
			Log.e("Exception", "Check GCM error = "+e.toString());
		}
		return result;
	}

	
	/**
	 * Registers the push token regId for the business and customer, together with the app's
	 * versionCode, and records success with setGcmPreference. Unlike gcmCheck, it parses the reply
	 * without first comparing it with the error sentence. That sentence is not a JSON object, so
	 * Gson throws, and the catch returns false.
	 */
	public boolean gcmServerRegistration(Context context,String regId,int businessId,int customerId)
	{
		boolean result;
		try 
		{
			RegisterDevice registerDevice = new RegisterDevice();
			registerDevice.setBusinessId(Integer.toString(businessId));
			registerDevice.setCustomerId(Integer.toString(customerId));
			registerDevice.setFcmFlag("Y");
	
			// versionCode is read from the installed package info for the app's own package name.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int versionNumber = pinfo.versionCode;
			registerDevice.setVersionNumber(versionNumber);
			registerDevice.setDeviceId(regId);

			String gcmResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "GcmRegistrationSalon", "http://tempuri.org", "https://api.example/api_salon", createJSONString(registerDevice));
			GCMRegistrationResponse gcmRegistrationResponse = new Gson().fromJson(gcmResponse, GCMRegistrationResponse.class);
			String status = gcmRegistrationResponse.getStatus();
			if(status.equalsIgnoreCase("success"))
			{
				setGcmPreference(context, true, null);
				result = true;
			}
			else
			{
				result = false;
			}
		} 
		catch (Exception e) 
		{
			Log.e("Exception", "Sned GCM Key erro = "+e.toString());
			result = false;
		}
		
		return result;
	}
}
