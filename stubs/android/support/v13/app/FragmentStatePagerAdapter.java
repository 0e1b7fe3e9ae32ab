// Stand-in for android.support.v13.app.FragmentStatePagerAdapter (support-v13), which no registry here serves.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of android.app.Fragment: each page is created by getItem when the pager needs it and
 * removed when the pager drops it. The changes of one update go in one transaction.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction curTransaction;
	private Fragment currentPrimaryItem;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		Fragment fragment = getItem(position);
		// Pages stay hidden from the menu and the user until setPrimaryItem picks one.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		curTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		curTransaction.remove((Fragment) object);
		if (object == currentPrimaryItem) {
			currentPrimaryItem = null;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
