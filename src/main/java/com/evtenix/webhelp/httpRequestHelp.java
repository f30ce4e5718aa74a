/*
 * Sends HTTP requests with HttpURLConnection and parses the whole response body as one JSON
 * object. sendGet appends param as a query string and sendPost sends it form-encoded; both go
 * through send.
 */
package com.evtenix.webhelp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/**
 * @Description : 调用数据服务的HTTP请求，应答为JSON
 */
public class httpRequestHelp {

	public static JSONObject sendGet(String url, String param) {
		return send(url + "?" + param, "GET", null, null);
	}

	public static JSONObject sendPost(String url, String param) {
		return send(url, "POST", "application/x-www-form-urlencoded", param);
	}

	public static JSONObject send(String url, String method, String contentType, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			// Only a non-null body turns on output and sets Content-Type, so a GET sends no body.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies 4096 bytes at a time until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					answer.write(buffer, 0, n);
				}
				// The body must be a JSON object; an array or plain text makes fromObject throw.
				return JSONObject.fromObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// Any IOException, including the one getInputStream throws for an error status,
			// becomes an unchecked exception that names the URL.
			throw new IllegalStateException("请求失败：" + url, e);
		}
	}
}
