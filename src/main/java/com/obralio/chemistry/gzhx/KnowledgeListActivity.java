/*
 * Lists the knowledge of the chapter saved in preferences, with top-level chapters in the drawer.
 * Choosing a chapter saves its code and replaces the fragment. getFragment also updates the
 * subtitle from the chapter's content, so start-up and chapter switches share one path.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.gzhx.db.ChapterDao;
import com.obralio.chemistry.gzhx.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 知识点章节列表
 * 
 */
public class KnowledgeListActivity extends BaseActivityWithChapterDrawer {

	@Override
	protected Fragment getFragment() {
		String chapterCode = PreferenceUtil.getChapterForKnowledge(this);

		ChapterDao dao = ChapterDao.getInstance(this);
		Chapter chapter = dao.getByCode(chapterCode);
		getSupportActionBar().setSubtitle(chapter.getContent());

		return KnowledgeListFragment.newInstance(chapterCode);
	}

	@Override
	protected ArrayList<Chapter> getChapterList() {
		ChapterDao chapterDao = ChapterDao.getInstance(this);

		return chapterDao.findTopLevel();
	}

	@Override
	protected void showByChapter(Chapter chapter) {
		PreferenceUtil.setChapterForKnowledge(this, chapter.getCode());
		getFragmentManager().beginTransaction()
				.replace(R.id.container, getFragment()).commit();
	}

	@Override
	protected int getMenuTitle() {
		return R.string.select_chapter;
	}

	@Override
	protected boolean isGroupTitle(Chapter ch) {
		// Level-1 chapters are shown as headings in the drawer rather than as selectable entries.
		return ch.getLevel() == 1;
	}


}
