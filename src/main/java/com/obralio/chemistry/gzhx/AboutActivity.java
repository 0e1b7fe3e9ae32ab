/*
 * Shows the about screen by handing an AboutFragment to BaseActivity's container.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;

public class AboutActivity extends BaseActivity {

	@Override
	protected Fragment getFragment() {
		return new AboutFragment();
	}

}
