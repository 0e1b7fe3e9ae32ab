package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 关于：显示应用名称和版本
 * 
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		TextView nameText = (TextView) view.findViewById(R.id.appNameText);
		nameText.setText(R.string.app_name);
		TextView versionText = (TextView) view.findViewById(R.id.versionText);
		versionText.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
		return view;
	}
}
