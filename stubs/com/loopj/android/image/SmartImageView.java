// Stand-in for the unserved smart-image library's SmartImageView: an ImageView that loads its picture from a URL.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

	// The URL last asked for: a reply for an older URL is not shown.
	private String currentUrl;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	/**
	 * Loads the image in the background and sets it on the main thread; the listener is called
	 * afterwards, also when loading failed.
	 */
	public void setImageUrl(final String url, final SmartImageTask.OnCompleteListener completeListener) {
		currentUrl = url;
		EXECUTOR.execute(new SmartImageTask(url, new SmartImageTask.ResultHandler() {
			@Override
			public void onResult(Bitmap bitmap) {
				if (bitmap != null && url.equals(currentUrl)) {
					setImageBitmap(bitmap);
				}
				if (completeListener != null) {
					completeListener.onComplete();
				}
			}
		}));
	}
}
