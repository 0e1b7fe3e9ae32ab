package com.obralio.chemistry.periodictable.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.obralio.chemistry.periodictable.R;
import com.obralio.chemistry.periodictable.model.Element;
import com.obralio.chemistry.periodictable.model.ElementUtil;

import java.util.Arrays;

/**
 * One cell of the periodic table: the atomic number over the symbol and, when switched on, the
 * atomic weight under it, on the colour of the element's category. The two placeholder cells show
 * their range ("57-71") over their mark ("*").
 */
public class MyButton2 extends Button {

    /**
     * Cell backgrounds in the order of the categories in R.array.elementTypes.
     */
    private static final int[] TYPE_BACKGROUNDS = {R.drawable.alkali_inset,
            R.drawable.alkaline_earth_inset,
            R.drawable.transition_metal_inset,
            R.drawable.other_metal_inset,
            R.drawable.lanthanide_inset,
            R.drawable.actinide_inset,
            R.drawable.metalloid_inset,
            R.drawable.nonmetal_inset,
            R.drawable.halogen_inset,
            R.drawable.noble_gas_inset};

    // 0 for the placeholder cells
    private int sequence;
    private String topText;
    private String mainText;
    // null for the placeholder cells
    private String weight;
    private boolean showWeight;

    public MyButton2(Context context) {
        super(context);
        // The cells are about 1/18 of the screen width, so the text is small and unpadded.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
        setIncludeFontPadding(false);
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);
        setPadding(0, 0, 0, 0);
    }

    /**
     * The cell of one element; its view id is the atomic number.
     */
    public static MyButton2 valueOf(Context context, int sequence, String symbol) {
        Element ele = ElementUtil.getElement(context, sequence);
        MyButton2 b = new MyButton2(context);
        b.setId(sequence);
        b.sequence = sequence;
        b.topText = String.valueOf(sequence);
        b.mainText = symbol;
        b.weight = ele.getAtomicWeight();
        b.setTypeBackground(ele.getCla());
        b.updateText();
        return b;
    }

    /**
     * A placeholder cell standing for the series subText ("57-71"); it takes the colour of the
     * series' first element.
     */
    public static MyButton2 valueOf(Context context, int id, String text, String subText) {
        MyButton2 b = new MyButton2(context);
        b.setId(id);
        b.topText = subText;
        b.mainText = text;
        Element first = ElementUtil.getElement(context, Integer.valueOf(subText.split("-")[0]));
        b.setTypeBackground(first.getCla());
        b.updateText();
        return b;
    }

    public int getSequence() {
        return sequence;
    }

    public void setShowWeight(boolean showWeight) {
        this.showWeight = showWeight;
        updateText();
    }

    private void setTypeBackground(String cla) {
        String[] types = getResources().getStringArray(R.array.elementTypes);
        int index = Arrays.asList(types).indexOf(cla);
        if (index >= 0) {
            setBackgroundResource(TYPE_BACKGROUNDS[index]);
        }
        // A new background brings its own padding.
        setPadding(0, 0, 0, 0);
    }

    private void updateText() {
        SpannableStringBuilder sb = new SpannableStringBuilder(topText);
        sb.append('\n');
        int start = sb.length();
        sb.append(mainText);
        sb.setSpan(new RelativeSizeSpan(1.25f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (showWeight && weight != null) {
            sb.append('\n').append(weight);
        }
        setText(sb);
    }
}
