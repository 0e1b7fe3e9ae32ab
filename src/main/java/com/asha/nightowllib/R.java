package com.asha.nightowllib;

public final class R {
    public static final class attr {
        public static final int night_background=0x7f010055;
        public static final int night_alpha=0x7f010056;
        public static final int night_src=0x7f010049;
        public static final int night_listSelector=0x7f01004a;
        public static final int night_divider=0x7f01004b;
        public static final int night_textColor=0x7f01004c;
        public static final int night_textColorHint=0x7f01004d;
        public static final int night_colorPrimary=0x7f01004e;
        public static final int night_colorPrimaryDark=0x7f01004f;
        public static final int night_colorAccent=0x7f010050;
        public static final int night_navigationBarColor=0x7f010051;
        public static final int night_statusBarColor=0x7f010052;
        public static final int night_additionThemeDay=0x7f010053;
        public static final int night_additionThemeNight=0x7f010054;
    }
    public static final class string {
        /** Application name
         */
        public static final int app_name=0x7f060064;
    }
    public static final class styleable {
        /**
          @attr ref com.asha.nightowllib.R.attr#night_src
         */
        public static final int[] NightOwl_ImageView = {
            0x7f010049
        };
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_src}
          attribute's value can be found in the {@link #NightOwl_ImageView} array.

          @attr name com.asha.nightowllib:night_src
        */
        public static final int NightOwl_ImageView_night_src = 0;
        /**
          @attr ref com.asha.nightowllib.R.attr#night_divider
@attr ref com.asha.nightowllib.R.attr#night_listSelector
         */
        public static final int[] NightOwl_ListView = {
            0x7f01004a,0x7f01004b
        };
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_listSelector}
          attribute's value can be found in the {@link #NightOwl_ListView} array.

          @attr name com.asha.nightowllib:night_listSelector
        */
        public static final int NightOwl_ListView_night_listSelector = 0;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_divider}
          attribute's value can be found in the {@link #NightOwl_ListView} array.

          @attr name com.asha.nightowllib:night_divider
        */
        public static final int NightOwl_ListView_night_divider = 1;
        /**
          @attr ref com.asha.nightowllib.R.attr#night_textColor
@attr ref com.asha.nightowllib.R.attr#night_textColorHint
        */
        public static final int[] NightOwl_TextView = {
            0x7f01004c,0x7f01004d
        };
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_textColor}
          attribute's value can be found in the {@link #NightOwl_TextView} array.

          @attr name com.asha.nightowllib:night_textColor
        */
        public static final int NightOwl_TextView_night_textColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_textColorHint}
          attribute's value can be found in the {@link #NightOwl_TextView} array.

          @attr name com.asha.nightowllib:night_textColorHint
        */
        public static final int NightOwl_TextView_night_textColorHint = 1;
        /**
          @attr ref com.asha.nightowllib.R.attr#night_additionThemeDay
@attr ref com.asha.nightowllib.R.attr#night_additionThemeNight
@attr ref com.asha.nightowllib.R.attr#night_colorAccent
@attr ref com.asha.nightowllib.R.attr#night_colorPrimary
@attr ref com.asha.nightowllib.R.attr#night_colorPrimaryDark
@attr ref com.asha.nightowllib.R.attr#night_navigationBarColor
@attr ref com.asha.nightowllib.R.attr#night_statusBarColor
         */
        public static final int[] NightOwl_Theme = {
            0x7f01004e,0x7f01004f,0x7f010050,0x7f010051,
            0x7f010052,0x7f010053,0x7f010054
        };
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_additionThemeDay}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_additionThemeDay
        */
        public static final int NightOwl_Theme_night_additionThemeDay = 5;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_additionThemeNight}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_additionThemeNight
        */
        public static final int NightOwl_Theme_night_additionThemeNight = 6;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_colorAccent}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_colorAccent
        */
        public static final int NightOwl_Theme_night_colorAccent = 2;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_colorPrimary}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_colorPrimary
        */
        public static final int NightOwl_Theme_night_colorPrimary = 0;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_colorPrimaryDark}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_colorPrimaryDark
        */
        public static final int NightOwl_Theme_night_colorPrimaryDark = 1;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_navigationBarColor}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_navigationBarColor
        */
        public static final int NightOwl_Theme_night_navigationBarColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_statusBarColor}
          attribute's value can be found in the {@link #NightOwl_Theme} array.

          @attr name com.asha.nightowllib:night_statusBarColor
        */
        public static final int NightOwl_Theme_night_statusBarColor = 4;
        /** Attributes that can be used with a View.
Includes the following attributes:
        <table class="jd-sumtable"><tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #NightOwl_View_night_alpha com.asha.nightowllib:night_alpha}</code></td><td></td></tr>
        <tr><td><code>{@link #NightOwl_View_night_background com.asha.nightowllib:night_background}</code></td><td></td></tr>
        </table>
@see #NightOwl_View_night_alpha
@see #NightOwl_View_night_background
   */
        public static final int[] NightOwl_View = {
            0x7f010055, 0x7f010056
        };
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_alpha}
          attribute's value can be found in the {@link #NightOwl_View} array.

          @attr name com.asha.nightowllib:night_alpha
        */
        public static final int NightOwl_View_night_alpha = 1;
        /**
          <p>This symbol is the offset where the {@link com.asha.nightowllib.R.attr#night_background}
          attribute's value can be found in the {@link #NightOwl_View} array.

          @attr name com.asha.nightowllib:night_background
        */
        public static final int NightOwl_View_night_background = 0;
    }
}
