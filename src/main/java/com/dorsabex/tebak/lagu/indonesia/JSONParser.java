package com.dorsabex.tebak.lagu.indonesia;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

	/**
	 * Fetches the url with GET and parses the body.
	 * 
	 * @return the JSON object, or null when the fetch or the parse fails
	 */
	public JSONObject AmbilJson(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("JSONParser", "tidak bisa ambil json dari " + url, e);
			return null;
		}
	}
}
