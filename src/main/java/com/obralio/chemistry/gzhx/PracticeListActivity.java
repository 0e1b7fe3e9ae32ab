/*
 * Looks up the chapter named by the "parentCode" extra, shows its content as the action bar
 * subtitle, and returns a PracticeListFragment for that code.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.gzhx.db.ChapterDao;

public class PracticeListActivity extends BaseActivity {

	@Override
	protected Fragment getFragment() {
		String parentCode = getIntent().getStringExtra("parentCode");
		ChapterDao dao = ChapterDao.getInstance(this);
		Chapter chapter = dao.getByCode(parentCode);
		String subTitle = chapter.getContent();
		// For a level-2 chapter, the practice_review string is appended to the subtitle.
		if(chapter.getLevel() == 2){
			subTitle = subTitle+ getResources().getString(R.string.practice_review);
		}
		getSupportActionBar().setSubtitle(subTitle);
		return PracticeListFragment.newInstance(parentCode);
	}

}
