/*
 * Robolectric checks of the rules the study screens depend on. ChapterService must return chapters
 * and knowledge in reading order, ChemistryTextSpan must put each markup span on the right
 * character range, and TableModelUtil must parse tables and lay them out. A MyDBhelper upgrade
 * must also keep every row. The spans and span helpers turn styled output into one sorted string,
 * so a whole set of spans is compared at once.
 */
package com.obralio.chemistry.gzhx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.common.model.Knowledge;
import com.obralio.chemistry.common.model.TableModel;
import com.obralio.chemistry.common.model.TableModelUtil;
import com.obralio.chemistry.common.util.ChemistryTextSpan;
import com.obralio.chemistry.gzhx.db.MyDBhelper;
import com.obralio.chemistry.gzhx.service.ChapterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wsstub.RunningService;

/** Rules the study screens rest on: chapter order, markup spans and table parsing. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The text must be a Spanned, or the cast fails. Each span becomes "SimpleName@start-end", for
	 * example "SubSpan@2-14". Sorting the entries makes the result independent of the order
	 * getSpans returns them in.
	 */
	private static String spans(CharSequence text) {
		Spanned s = (Spanned) text;
		List<String> out = new ArrayList<String>();
		for (Object span : s.getSpans(0, s.length(), Object.class)) {
			out.add(span.getClass().getSimpleName() + "@" + s.getSpanStart(span) + "-" + s.getSpanEnd(span));
		}
		Collections.sort(out);
		return TextUtils.join(",", out);
	}

	/**
	 * ChemistryTextSpan writes its result into the TextView rather than returning it, so the view
	 * is returned and its text is read afterwards.
	 */
	private TextView span(String text) {
		TextView tv = new TextView(context);
		new ChemistryTextSpan(context, tv, text).span();
		return tv;
	}

	@Test
	public void chapterServiceOrder() {
		List<String> got = new ArrayList<String>();
		// The list mixes types: a Chapter contributes its code and a Knowledge its title. The
		// expected string therefore shows each sub-chapter of "1.2" followed by its knowledge
		// items.
		for (Object o : ChapterService.getInstance().getChapterWithKnowledge(context, "1.2")) {
			got.add(o instanceof Chapter ? ((Chapter) o).getCode() : ((Knowledge) o).getTitle());
		}
		assertEquals("[1.2.1, 物质的分类, 胶体, 1.2.2, 电解质与电离, 离子方程式, 1.2.3, 氧化还原反应的特征和本质, 氧化剂和还原剂]",
				got.toString());
		// An unknown chapter code gives an empty list, not null.
		assertEquals(0, ChapterService.getInstance().getChapterWithKnowledge(context, "9").size());

		got.clear();
		for (Chapter c : ChapterService.getInstance().getChapterForPracticeGroup(context, "2")) {
			// Only level-0 chapters get their content appended, which produces expected entries
			// such as "2.1复习题" next to the plain codes.
			got.add(c.getCode() + (c.getLevel() == 0 ? c.getContent() : ""));
		}
		assertEquals("[2.1, 2.1.1, 2.1.2, 2.1.3, 2.1复习题, 2.2, 2.2.1, 2.2.2, 2.2.3, 2.2复习题, "
				+ "2.3, 2.3.1, 2.3.2, 2.3.3, 2.3.4, 2.3复习题, 2.4, 2.4.1, 2.4.2, 2.4复习题]", got.toString());
	}

	@Test
	public void markupRanges() {
		String text = "Fe<sub>2</sub>O<sup>2-</sup>X<sub>2-</sub>=点燃=@fraction{up(m)down(M)}"
				+ "@oxbr{Fe(+3)}eqa(高温|催化剂)eqb{光照}az(235/92)";
		int frac = text.indexOf("@fraction");
		int ox = text.indexOf("@oxbr");
		int eqa = text.indexOf("eqa");
		int eqb = text.indexOf("eqb");
		int az = text.indexOf("az(");
		// Ranges are offsets into the raw markup, not into shortened text. "=点燃=" is 4 characters,
		// so its FormulaEqualSpan runs from frac-4 to frac. Each later construct runs up to the
		// start of the next one, and the az construct runs to the end of the text. The fraction
		// and oxbr constructs each carry an extra line-height span, and az carries both
		// RelativeSizeSpan and UpDownSpan.
		assertEquals("FormulaEqualSpan@" + (frac - 4) + "-" + frac
				+ ",FormulaSpecialEqualSpan@" + eqa + "-" + eqb
				+ ",FormulaSpecialEqualSpan@" + eqb + "-" + az
				+ ",FractionSpan@" + frac + "-" + ox
				+ ",OxbrSpan@" + ox + "-" + eqa
				+ ",RelativeSizeSpan@" + az + "-" + text.length()
				+ ",RelativeSizeSpan@15-28,RelativeSizeSpan@2-14"
				+ ",SubSpan@2-14,SupSpan@15-28"
				+ ",TopHalfLineHeightSpan@" + ox + "-" + eqa
				+ ",TwoLineHeightSpan@" + frac + "-" + ox
				+ ",UpDownSpan@" + az + "-" + text.length(), spans(span(text).getText()));
		// getTextSpan yields only the equal-sign, sub and sup spans for the same text; the
		// fraction, oxbr, eqa, eqb and az constructs add nothing here.
		assertEquals("FormulaEqualSpan@" + (frac - 4) + "-" + frac
				+ ",RelativeSizeSpan@15-28,RelativeSizeSpan@2-14,SubSpan@2-14,SupSpan@15-28",
				spans(ChemistryTextSpan.getTextSpan(context, text)));
		// Null input must leave the view with empty text instead of throwing.
		assertEquals("", span(null).getText().toString());
	}

	@Test
	public void imageMarkupWaitsForTheImage() throws Exception {
		// With image markup, the view stays empty until the image has loaded, so the test polls
		// until text appears.
		final TextView tv = span("H<sub>2</sub>@image{distillation.png}");
		assertEquals("", tv.getText().toString());
		RunningService.waitFor(() -> tv.getText().length() > 0);
		// "H<sub>2</sub>" is 13 characters and "@image{distillation.png}" is 24, which puts the
		// ImageSpan at 13-37.
		assertEquals("ImageSpan@13-37,RelativeSizeSpan@1-13,SubSpan@1-13", spans(tv.getText()));
	}

	@Test
	public void readXmlTable() {
		// The title "1|2" becomes the column weights {1, 2}. Upper-case SUB tags come back
		// lower-case, and each row's cells are joined with "|".
		TableModel t = TableModelUtil.readXML(new ByteArrayInputStream(("<table title=\"1|2\"><tr><td>物质</td>"
				+ "<td>N<SUB>A</SUB>个</td></tr><tr><td>a</td><td>b</td></tr></table>").getBytes()));
		assertArrayEquals(new int[] {1, 2}, t.getWeights());
		assertEquals("[物质|N<sub>A</sub>个, a|b]", t.getData().toString());
		// A table with no title attribute is rejected with null.
		assertNull(TableModelUtil.readXML(new ByteArrayInputStream("<table><tr><td>a</td></tr></table>".getBytes())));
	}

	/**
	 * Collects the text of every child of a table row; each child is assumed to be a TextView.
	 */
	private static String cells(ViewGroup row) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			out.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return out.toString();
	}

	@Test
	public void tablesThatDoNotFitTheirTitle() {
		LinearLayout box = new LinearLayout(context);
		String broken = "<table title=\"x\"><tr><td>b</td></tr></table>";
		// The table titled "x" cannot be used as a table, so addText keeps it as plain text at
		// index 1. The table titled "1|1" becomes a real view at index 3.
		TableModelUtil.addText("a" + broken + "c<table title=\"1|1\"><tr><td>d</td><td>e|f</td></tr>"
				+ "<tr><td>1</td><td>2</td><td>3</td></tr></table>", context, box);
		assertEquals(5, box.getChildCount());
		assertEquals(broken, ((TextView) box.getChildAt(1)).getText().toString());
		ViewGroup table = (ViewGroup) box.getChildAt(3);
		// A "|" inside a cell stays literal text: "e|f" is one cell.
		assertEquals("[d, e|f]", cells((ViewGroup) table.getChildAt(0)));
		// The row has three cells but the title has two weights, so the surplus cell is folded
		// into the last column as "2|3".
		assertEquals("[1, 2|3]", cells((ViewGroup) table.getChildAt(1)));
	}

	@Test
	public void upgradeRebuildsTheTables() {
		// The first getWritableDatabase creates and fills the tables; row counts are taken before
		// the upgrade and compared after it.
		MyDBhelper helper = new MyDBhelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] tables = {"chapter", "knowledge", "practice"};
		long[] rows = new long[tables.length];
		for (int i = 0; i < tables.length; i++) {
			rows[i] = DatabaseUtils.queryNumEntries(db, tables[i]);
		}
		// The upgrade from version 1 to 2 is called directly on the open database. Every table
		// must come back with the same number of rows.
		helper.onUpgrade(db, 1, 2);
		for (int i = 0; i < tables.length; i++) {
			assertEquals(rows[i], DatabaseUtils.queryNumEntries(db, tables[i]));
		}
		db.close();
	}
}
