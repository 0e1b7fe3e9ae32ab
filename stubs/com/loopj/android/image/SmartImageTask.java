// Stand-in for the unserved smart-image library's SmartImageTask: loads one image URL off the main thread.
package com.loopj.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches and decodes the URL afresh on every run, giving null on any status but 200 or any
 * failure, then posts the result to the main looper; unlike the library, nothing is cached.
 */
public class SmartImageTask implements Runnable {

	public interface OnCompleteListener {
		void onComplete();
	}

	/** Receives the decoded image on the main thread; null when it could not be loaded. */
	interface ResultHandler {
		void onResult(Bitmap bitmap);
	}

	private static final int TIMEOUT = 10000;

	private final String url;
	private final ResultHandler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	SmartImageTask(String url, ResultHandler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		final Bitmap bitmap = load(url);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onResult(bitmap);
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
