package com.obralio.chemistry.user.wsclient;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the web service and parses the reply body as a JSONObject. Every method
 * returns null when there is no reply, the connection fails or the body is not a JSON object.
 */
public class JSONParser {

	private static final int TIMEOUT = 10000;
	private static final String UTF8 = "UTF-8";

	/**
	 * A list of ids sent as a JSON array under name, next to the name-value pairs.
	 */
	public static class JsonParam {
		private String name;
		private List<Long> values;

		public JsonParam(String name, List<Long> values) {
			this.name = name;
			this.values = values;
		}
	}

	public JSONParser() {
	}

	/**
	 * HTTP GET of the finished url.
	 */
	public JSONObject getJSONFromUrl(String url) {
		return request(url, "GET", null, null);
	}

	/**
	 * HTTP POST of params as a JSON object {"name":"value",...}; a null value leaves the name out.
	 */
	public JSONObject getJSONFromUrl(String url, List<BasicNameValuePair> params) {
		return getJSONFromUrl(url, params, null);
	}

	/**
	 * As getJSONFromUrl(url, params), plus param's name mapped to a JSON array of its longs.
	 */
	public JSONObject getJSONFromUrl(String url, List<BasicNameValuePair> params,
			JsonParam param) {
		try {
			JSONObject body = new JSONObject();
			for (BasicNameValuePair pair : params) {
				body.put(pair.getName(), pair.getValue());
			}
			if (param != null) {
				JSONArray array = new JSONArray();
				if (param.values != null) {
					for (Long value : param.values) {
						array.put(value.longValue());
					}
				}
				body.put(param.name, array);
			}
			return request(url, "POST", "application/json; charset=utf-8",
					body.toString().getBytes(UTF8));
		} catch (JSONException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * HTTP POST of params as application/x-www-form-urlencoded (UTF-8).
	 */
	public JSONObject getJSONFromUrlForm(String url, List<BasicNameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (BasicNameValuePair pair : params) {
				if (pair.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), UTF8)).append('=')
						.append(URLEncoder.encode(pair.getValue(), UTF8));
			}
			return request(url, "POST",
					"application/x-www-form-urlencoded; charset=utf-8",
					body.toString().getBytes(UTF8));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * HTTP POST of multipart/form-data: one text part per param and, when bitmap is not null, a
	 * file part "image" (image.jpg, JPEG quality 90).
	 */
	public JSONObject postMultipartForm(String url, List<BasicNameValuePair> params,
			Bitmap bitmap) {
		String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (BasicNameValuePair pair : params) {
				if (pair.getValue() == null) {
					continue;
				}
				body.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ pair.getValue() + "\r\n").getBytes(UTF8));
			}
			if (bitmap != null) {
				body.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
						+ "Content-Type: image/jpeg\r\n\r\n").getBytes(UTF8));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, body);
				body.write("\r\n".getBytes(UTF8));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(UTF8));
			return request(url, "POST", "multipart/form-data; boundary=" + boundary,
					body.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Sends the request and parses the reply, error statuses included, so a JSON refusal still
	 * reaches the caller.
	 */
	private JSONObject request(String url, String method, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept", "application/json");
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(new String(reply.toByteArray(), UTF8));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
