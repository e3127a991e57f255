/*
 * Sends a URL-encoded form by HTTP POST and returns the whole response body as one UTF-8 string;
 * failures and timeouts reach the caller as exceptions.
 */
package com.dorsabex.tebak.lagu.indonesia;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.NameValuePair;

public class CustomHttpClient {

	/**
	 * Posts the parameters as a form and returns the body of the answer.
	 * 
	 * @throws Exception when the server cannot be reached or answers with an error
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		// Builds name=value pairs joined by '&', each side URL-encoded as UTF-8; an empty list
		// gives an empty body.
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : postParameters) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The length is fixed from the encoded bytes, so the body streams unbuffered and must be
		// exactly that long.
		connection.setFixedLengthStreamingMode(body.length);
		try {
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			try (InputStream in = connection.getInputStream()) {
				// With the \A delimiter next() returns the whole stream as one token; an empty
				// body makes hasNext false, hence the empty string.
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			}
		} finally {
			// Runs after the write, the read or any exception, releasing the connection.
			connection.disconnect();
		}
	}
}
