/*
 * Shows a dialog whose radio group reflects the stored font size. Choosing a size saves it at once
 * and closes the dialog. The close button dismisses without any change.
 */
package com.obralio.chemistry.gzhx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.obralio.chemistry.gzhx.util.FontSizeUtil;

/**
 * 用于设置当前文本大小
 * 
 */
public class FontSizeSettingFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_fontsize_setting, null);
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.sizeGroup);
		// The group is checked before the listener is attached, so the initial selection is not
		// saved back and does not close the dialog at once. A stored value matching none of the
		// three sizes leaves nothing checked.
		String fontSize = FontSizeUtil.getFontSize(getActivity());
		if (FontSizeUtil.SIZE_SMALL.equals(fontSize)) {
			rg.check(R.id.sizeSmall);
		} else if (FontSizeUtil.SIZE_NORMAL.equals(fontSize)) {
			rg.check(R.id.sizeNormal);
		} else if (FontSizeUtil.SIZE_BIG.equals(fontSize)) {
			rg.check(R.id.sizeBig);
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.sizeSmall) {
					FontSizeUtil.setFontSizeSmall(getActivity());
				} else if (checkedId == R.id.sizeNormal) {
					FontSizeUtil.setFontSizeNormal(getActivity());
				} else if (checkedId == R.id.sizeBig) {
					FontSizeUtil.setFontSizeBig(getActivity());
				}

				// Any checked id, even one matching none of the three sizes, still closes the
				// dialog.
				dismiss();
			}
		});

		builder.setTitle(R.string.fontsize_set);
		builder.setView(view);

		builder.setPositiveButton(R.string.action_close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				});

		return builder.create();
	}

}
