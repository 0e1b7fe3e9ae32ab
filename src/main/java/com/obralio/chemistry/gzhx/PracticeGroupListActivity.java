/*
 * Lets the user pick a textbook for practice. The chapter drawer lists textbooks from ChapterDao.
 * Picking one stores its code in preferences and replaces the content fragment, and getFragment
 * reads that stored code back to set the subtitle and build the group list.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.gzhx.db.ChapterDao;
import com.obralio.chemistry.gzhx.util.PreferenceUtil;

import java.util.ArrayList;

public class PracticeGroupListActivity extends BaseActivityWithChapterDrawer {
    @Override
    protected ArrayList<Chapter> getChapterList() {
        ChapterDao chapterDao = ChapterDao.getInstance(this);
        return chapterDao.findTextBooks();
    }

    @Override
    protected void showByChapter(Chapter chapter) {
        // The code must be saved before getFragment runs, because getFragment takes the textbook
        // from preferences, not from this argument.
        PreferenceUtil.setTextBookForPractice(this, chapter.getCode());
        getFragmentManager().beginTransaction().replace(R.id.container, getFragment()).commit();
    }

    @Override
    protected int getMenuTitle() {
        return R.string.select_textbook;
    }

    @Override
    protected boolean isGroupTitle(Chapter ch) {
        // No textbook entry is treated as a group heading.
        return false;
    }

    @Override
    protected Fragment getFragment() {
        String textBookCode = PreferenceUtil.getTextBookForPractice(this);
        ChapterDao dao = ChapterDao.getInstance(this);
        // The subtitle uses the stored textbook's content, so a stored code that matches no
        // chapter would fail here on a null chapter.
        Chapter chapter = dao.getByCode(textBookCode);
        getSupportActionBar().setSubtitle(chapter.getContent());
        return PracticeGroupListFragment.newInstance(textBookCode);
    }
}
