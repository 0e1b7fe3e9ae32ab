/*
 * Builds flat lists for chapter screens by combining ChapterDao and KnowledgeDao lookups. The
 * lazily created single instance holds no state, so both methods depend only on their arguments
 * and the database.
 */
package com.obralio.chemistry.gzhx.service;

import android.content.Context;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.common.model.Knowledge;
import com.obralio.chemistry.gzhx.R;
import com.obralio.chemistry.gzhx.db.ChapterDao;
import com.obralio.chemistry.gzhx.db.KnowledgeDao;

import java.util.ArrayList;

public class ChapterService {
    private static ChapterService service;

    private ChapterService(){}

    public static ChapterService getInstance() {
        if (service == null) {
            service = new ChapterService();
        }
        return service;
    }

    /**
     * The result mixes types: each child chapter of chapterCode is followed directly by its
     * knowledge items, e.g. chapter 1.1, its items, chapter 1.2, its items. Callers must therefore
     * check each entry's type.
     */
    public ArrayList<Object> getChapterWithKnowledge(Context context, String chapterCode) {
        ArrayList<Object> result = new ArrayList<Object>();
        ChapterDao cdao = ChapterDao.getInstance(context);
        KnowledgeDao kdao = KnowledgeDao.getInstance(context);
        ArrayList<Chapter> clist = cdao.findAllByParentCode(chapterCode);
        for (Chapter c : clist) {
            result.add(c);
            ArrayList<Knowledge> klist = kdao.findAllByParentCode(c.getCode());
            result.addAll(klist);
        }
        return result;
    }

    public ArrayList<Chapter> getChapterForPracticeGroup(Context context, String textBookCode) {
        ArrayList<Chapter> result = new ArrayList<Chapter>();
        ChapterDao cdao = ChapterDao.getInstance(context);
        ArrayList<Chapter> chapters = cdao.findChapterByTextBook(textBookCode);
        for(Chapter chapter: chapters) {
            result.add(chapter);
            result.addAll(cdao.findAllByParentCode(chapter.getCode()));
            // Each textbook chapter ends with a synthetic review entry that reuses the chapter's
            // code and only sets its content, so that text is what tells it apart from the chapter
            // itself.
            Chapter review = new Chapter();
            review.setCode(chapter.getCode());
            review.setContent(context.getString(R.string.practice_review));
            result.add(review);
        }
        return result;
    }
}
