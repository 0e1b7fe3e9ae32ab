package com.obralio.chemistry.periodictable.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the plain-text values of the element data into display text: the digits that the data
 * writes on the line ("cm3", "3s2", "Al2O3") are raised or lowered with spans. The characters stay
 * as they are, except the caret of "10^7", which is dropped.
 */
public class RegexUtil {

    /**
     * A power right after a unit letter ("cm3", "mol-1", "\u00C53") or after a caret ("10^-5").
     * Group 1 is the power; the caret belongs to the match but not to the group.
     */
    private static final Pattern UNIT_POWER = Pattern.compile("(?:(?<=[A-Za-z\u00C5])|\\^)(-?\\d+)");

    /** The electron count after a subshell letter, as in "3d10" or "4s2". */
    private static final Pattern ELECTRON_COUNT = Pattern.compile("(?<=[spdf])(\\d+)");

    /** The atom count after an element symbol or a closing bracket, as in "Al2O3" or "(OH)2". */
    private static final Pattern FORMULA_COUNT = Pattern.compile("(?<=[A-Za-z)\\]])(\\d+)");

    public static CharSequence formatUnit(String text) {
        return format(text, UNIT_POWER, true);
    }

    public static CharSequence formatElectronConfig2(String text) {
        return format(text, ELECTRON_COUNT, true);
    }

    public static CharSequence formatFormula(String text) {
        return format(text, FORMULA_COUNT, false);
    }

    /**
     * Copies text, putting group 1 of every match in a smaller superscript (raise) or subscript
     * span and leaving out the rest of the match. null gives an empty string.
     */
    private static CharSequence format(String text, Pattern pattern, boolean raise) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher m = pattern.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(text, last, m.start());
            int start = sb.length();
            sb.append(m.group(1));
            sb.setSpan(raise ? new SuperscriptSpan() : new SubscriptSpan(), start, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RelativeSizeSpan(0.7f), start, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = m.end();
        }
        sb.append(text, last, text.length());
        return sb;
    }
}
