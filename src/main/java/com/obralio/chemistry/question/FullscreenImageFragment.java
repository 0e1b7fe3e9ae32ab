/*
 * Dialog that shows one image across the whole screen. getInstance puts the URL into the fragment
 * arguments, and onCreateView loads the image into a SmartImageView. The progress bar is hidden
 * once loading completes, and a tap anywhere on the root view dismisses the dialog.
 */
package com.obralio.chemistry.question;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

public class FullscreenImageFragment extends DialogFragment {

	public static FullscreenImageFragment getInstance(String imageUrl){
		FullscreenImageFragment fg = new FullscreenImageFragment();
		Bundle args = new Bundle();
		// The URL is kept in the arguments, not a field, so it is still there when the framework
		// re-creates the fragment through the empty constructor.
		args.putString("imageUrl", imageUrl);
		fg.setArguments(args);
		return fg;
	}

	public FullscreenImageFragment() {
		// Empty constructor required for DialogFragment
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set here, before the dialog is built, so the dialog fills the screen with
		// no title bar.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final String imageUrl = getArguments().getString("imageUrl");
		View v = inflater.inflate(R.layout.fragment_fullscreen_imageview, container, false);
		final SmartImageView image = (SmartImageView) v.findViewById(R.id.imageView);
		final ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar);
		image.setImageUrl(imageUrl, new SmartImageTask.OnCompleteListener() {
			@Override
			public void onComplete() {
				pb.setVisibility(View.GONE);
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FullscreenImageFragment.this.dismiss();
			}
		});

		return v;
	}
}
