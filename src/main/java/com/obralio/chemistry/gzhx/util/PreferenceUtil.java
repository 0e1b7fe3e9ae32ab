/*
 * Remembers, in one private preferences file, the last chapter picked for knowledge browsing and
 * the last textbook picked for practice; each getter falls back to a fixed default code when
 * nothing has been stored yet.
 */
package com.obralio.chemistry.gzhx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String DEFAULT_TEXTBOOK_CODE = "1";
    private static final String DEFAULT_CHAPTER_CODE = "1.1";
    private static final String PREFERENCE = "preference";
    private static final String PREF_KNOWLEDGE = "knowledge";
    private static final String PREF_PRACTICE= "practice";

    public static String getChapterForKnowledge(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(PREF_KNOWLEDGE, DEFAULT_CHAPTER_CODE);
    }

    public static void setChapterForKnowledge(Context context, String chapterCode) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new value is already stored when this returns.
        sp.edit().putString(PREF_KNOWLEDGE, chapterCode).commit();
    }

    public static String getTextBookForPractice(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // Uses the same file as the knowledge chapter but a separate key, so the two choices never
        // overwrite each other.
        return sp.getString(PREF_PRACTICE, DEFAULT_TEXTBOOK_CODE);
    }

    public static void setTextBookForPractice(Context context, String textBookCode) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        sp.edit().putString(PREF_PRACTICE, textBookCode).commit();
    }
}
