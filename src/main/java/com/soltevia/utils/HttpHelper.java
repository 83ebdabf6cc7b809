/*
 * Builds and signs request URLs. getQuery turns a map into a form-encoded string. The two MD5
 * helpers hash the input joined to a fixed string, one prepended and one appended, and return 32
 * lowercase hex digits. signUrl appends today's date and a hash of the path, query and date to a
 * URL.
 */
package com.soltevia.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class HttpHelper {
	private static final String HASHING_KEY = "HASHING_KEY_PLACEHOLDER";
	private static final String MAGIC_STRING = "AUTH_SALT_PLACEHOLDER";

	public static String getQuery(Map<String, Object> params){
		StringBuilder sb = new StringBuilder();
		for(String key : params.keySet())
		{
		    // Every pair ends with '&', so {a=1, b="x y"} gives "a=1&b=x+y&" with a trailing
		    // separator. Pairs follow the map's key order, and a null value is encoded as "null".
		    sb.append(URLEncoder.encode(key))
		      .append("=")
		      .append(URLEncoder.encode(String.valueOf(params.get(key))))
		      .append("&");
		}
		return sb.toString();
	}
	
	public static String getMD5HashString(String plainText) {
		
		try {
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        digest.update((HASHING_KEY + plainText).getBytes());
	        // BigInteger drops leading zero bytes, so the hex string can come out shorter than 32
	        // characters. For example, a digest starting 0x0a yields 31 characters beginning "a",
	        // which the loop pads to "0a…".
	        String hash = new BigInteger(1, digest.digest()).toString(16);
	        while (hash.length() < 32) {
	            hash = "0" + hash;
	        }
	        return hash;
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	public static String getMD5HashStringAuth(String plainText) {
		try {
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        // Same as getMD5HashString, except the fixed string goes after the input instead of
	        // before it.
	        digest.update((plainText + MAGIC_STRING).getBytes());
	        String hash = new BigInteger(1, digest.digest()).toString(16);
	        while (hash.length() < 32) {
	            hash = "0" + hash;
	        }
	        return hash;
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	public static String signUrl(String requestUrl){
		try {
			SimpleDateFormat sdf = DateHelper.DATE_FORMAT;
			String t = sdf.format(new Date());
			URL url = new URL(requestUrl);
			String query = "";
			if(url.getQuery() != null){
				query = url.getQuery();
			}
			String path = url.getPath();
			String plainText = path + "?" + query + "&t=" + t;
			String hash = getMD5HashString(plainText);
			// The port is kept only when the URL states it explicitly; the fragment and user info
			// are dropped.
			URL newUrl = new URL(url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") + path + "?" + query + "&t=" + t + "&h=" + hash);
			return newUrl.toString();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null input is returned as null. If encoding throws, the error is sent to Crashlytics and the
	 * original key is returned unencoded.
	 */
	public static String getStringEncoded(String key){
		if(key == null)
			return key;

		String encodedKey=key;
		try{
			encodedKey = URLEncoder.encode(key, "UTF-8");
		}catch(Exception e){
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return encodedKey;
	}
}
