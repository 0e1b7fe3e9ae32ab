/*
 * Keeps the user's font size choice as one of three strings in a private preferences file and maps
 * it to a dimension resource id; the three setters write it, getFontSize reads it with normal as
 * the default, and getFontSizeDimen translates it.
 */
package com.obralio.chemistry.gzhx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralio.chemistry.gzhx.R;

public class FontSizeUtil {
  /**
   * Serves as both the preferences file name and the key inside it.
   */
  private static final String SIZE_SET = "size_set";
  public static final String SIZE_SMALL = "small";
  public static final String SIZE_NORMAL = "normal";
  public static final String SIZE_BIG = "big";

  private static void setFontSize(Context context, String size) {
    SharedPreferences sp = context.getSharedPreferences(SIZE_SET, Context.MODE_PRIVATE);
    sp.edit().putString(SIZE_SET, size).commit();
  }

  public static void setFontSizeSmall(Context context) {
    setFontSize(context, SIZE_SMALL);
  }

  public static void setFontSizeNormal(Context context) {
    setFontSize(context, SIZE_NORMAL);
  }

  public static void setFontSizeBig(Context context) {
    setFontSize(context,SIZE_BIG);
  }

  public static String getFontSize(Context context) {
    SharedPreferences sp = context.getSharedPreferences(SIZE_SET, Context.MODE_PRIVATE);
    return sp.getString(SIZE_SET, SIZE_NORMAL);
  }

  public static int getFontSizeDimen(Context context) {
    // Starts at the normal size, so a stored value matching none of the three strings also yields
    // normal; the result is a resource id, not a pixel size.
    int dimen = R.dimen.fontsize_normal;
    String font = FontSizeUtil.getFontSize(context);
    if (SIZE_SMALL.equals(font)) {
      dimen = R.dimen.fontsize_small;
    } else if (SIZE_NORMAL.equals(font)) {
      dimen = R.dimen.fontsize_normal;
    } else if (SIZE_BIG.equals(font)) {
      dimen = R.dimen.fontsize_big;
    }
    return dimen;
  }
}
