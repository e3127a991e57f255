/*
 * Static shortcut to JSONParser's fetch; gives null on failure.
 */
package com.dorsabex.tebak.lagu.indonesia;

import org.json.JSONObject;

public class JSONfunctions {

	public static JSONObject getJSONfromURL(String url) {
		return new JSONParser().AmbilJson(url);
	}
}
