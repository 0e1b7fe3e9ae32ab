/*
 * Runs the four periodic table jobs the way a user reaches them: opening the table from the tool
 * list, element detail, the index and the search. Screens are chained with follow, which takes the
 * intent the last click started, checks its target class and builds that activity with the same
 * intent so its extras arrive. openTable builds the table screen directly. The adapter, marks,
 * click and openTable helpers are also used by TableRulesTest through static imports.
 */
package com.obralio.chemistry.periodictable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obralio.chemistry.gzhx.ToolListActivity;
import com.obralio.chemistry.periodictable.model.Element;
import com.obralio.chemistry.periodictable.model.ElementUtil;
import com.obralio.chemistry.periodictable.widget.MyButton2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The four periodic table jobs, reached the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each started activity
	 * can be followed only once. If nothing was started, the intent is null and the next line
	 * fails.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	static <T extends Activity> T click(Activity a, int id, Class<T> type) {
		a.findViewById(id).performClick();
		return follow(a, type);
	}

	static RelativeLayoutActivity openTable() {
		return Robolectric.buildActivity(RelativeLayoutActivity.class).setup().get();
	}

	/**
	 * Assumes a ListFragment in R.id.container. The adapter is null until that fragment has been
	 * given a list, and the search tests rely on this.
	 */
	static ListAdapter adapter(FragmentActivity a) {
		return ((ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container)).getListAdapter();
	}

	/**
	 * Joins the text covered by each span of the given type, in getSpans order. For "Al2O3" with
	 * subscript spans this gives "2,3".
	 */
	static String marks(CharSequence s, Class<?> type) {
		StringBuilder sb = new StringBuilder();
		Spanned sp = (Spanned) s;
		for (Object o : sp.getSpans(0, s.length(), type)) {
			sb.append(sb.length() > 0 ? "," : "").append(s.subSequence(sp.getSpanStart(o), sp.getSpanEnd(o)));
		}
		return sb.toString();
	}

	/**
	 * Compares backgrounds by the drawable resource they were created from, not by pixels, so two
	 * cells match only if they use the same resource.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void table() {
		Activity tools = Robolectric.buildActivity(ToolListActivity.class).setup().get();
		ListView list = (ListView) tools.findViewById(android.R.id.list);
		assertEquals("元素周期表", list.getAdapter().getItem(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		RelativeLayoutActivity t = follow(tools, RelativeLayoutActivity.class);

		String[] types = t.getResources().getStringArray(R.array.elementTypes);
		Set<Integer> colours = new HashSet<Integer>();
		// The legend cells have ids 200 to 209, show R.array.elementTypes in order and each use a
		// different background. Ten distinct resource ids prove this.
		for (int k = 0; k < 10; k++) {
			TextView cell = (TextView) t.findViewById(200 + k);
			assertEquals(types[k], cell.getText().toString());
			colours.add(bg(cell));
		}
		assertEquals(10, colours.size());
		// Each element button's id equals its atomic number. Its background must match the legend
		// cell of its class: the class's index in types plus 200.
		for (int i = 1; i <= 118; i++) {
			MyButton2 b = (MyButton2) t.findViewById(i);
			Element e = ElementUtil.getElement(t, i);
			assertEquals(i, b.getSequence());
			assertEquals(i + "\n" + e.getSymbol(), b.getText().toString());
			int type = Arrays.asList(types).indexOf(e.getCla());
			assertEquals(bg(t.findViewById(200 + type)), bg(b));
		}
		// The lanthanide and actinide placeholders have the ids 5771 and 89103.
		assertEquals("57-71\n*", ((TextView) t.findViewById(5771)).getText().toString());
		assertEquals("89-103\n**", ((TextView) t.findViewById(89103)).getText().toString());
		// Every cell is w by h, the size of cell 1, so a cell at column c and row r sits at (c*w,
		// r*h). For example, {5, 12, 1} puts element 5 in column 12 of row 1. The two detached
		// series sit in rows 7 and 8.
		int w = t.findViewById(1).getWidth(), h = t.findViewById(1).getHeight();
		int[][] cells = {{1, 0, 0}, {2, 17, 0}, {5, 12, 1}, {18, 17, 2}, {36, 17, 3}, {5771, 2, 5},
				{72, 3, 5}, {89103, 2, 6}, {118, 17, 6}, {57, 2, 7}, {71, 16, 7}, {103, 16, 8}};
		for (int[] c : cells) {
			assertEquals(c[1] * w, t.findViewById(c[0]).getLeft());
			assertEquals(c[2] * h, t.findViewById(c[0]).getTop());
		}

		// Clicking button 26 must pass sequence 26 to the detail screen; button3 closes the table.
		assertEquals(26, click(t, 26, DetailActivity.class).getIntent().getIntExtra("sequence", 0));
		click(t, R.id.button1, IndexActivity.class);
		click(t, R.id.button2, SearchActivity.class);
		t.findViewById(R.id.button3).performClick();
		assertTrue(t.isFinishing());
	}

	@Test
	public void detail() {
		// The detail screen is opened for element 13 through a real click, so the sequence extra
		// comes from the table.
		DetailActivity d = click(openTable(), 13, DetailActivity.class);
		Element e = ElementUtil.getElement(d, 13);
		int[] ids = {R.id.sequenceText, R.id.symbolText, R.id.enNameText, R.id.cnNameText, R.id.findText,
				R.id.sourceText, R.id.usageText, R.id.claText, R.id.colorText, R.id.atomicWeightText,
				R.id.stateText, R.id.electronsText, R.id.protonsText, R.id.neutronsText,
				R.id.electronShellsText, R.id.hardnessText, R.id.elecNegText, R.id.atomicRadiusText,
				R.id.meltingPointText, R.id.boilingPointText, R.id.fusionHeatText, R.id.ioniEnergy1Text,
				R.id.electronConfigText, R.id.densityText, R.id.elecConductText, R.id.polarVolumeText,
				R.id.heatCapacityText, R.id.oxideText, R.id.chlorideText, R.id.hydrideText};
		// The find, source and usage texts are taken from the Element itself, and every other
		// field is compared as a literal. These are plain strings; exponents and indices are
		// checked separately as spans.
		String[] values = {"13", "Al", "Aluminium", "铝 (lü)", e.getFind(), e.getSource(), e.getUsage(),
				"其他金属", "银白色", "26.98", "固态", "13", "13", "14", "2,8,3", "2.75", "1.61", "143 pm",
				"660.32 ℃", "2470 ℃", "10.71 kJ/mol", "577.5 kJ/mol", "[Ne] 3s2 3p1", "2.70 g/cm3",
				"3.77×107 S/m", "6.8 Å3", "0.897 J/(g·K)", "Al2O3", "AlCl3", "AlH3"};
		for (int k = 0; k < ids.length; k++) {
			assertEquals(values[k], ((TextView) d.findViewById(ids[k])).getText().toString());
		}
		// In "[Ne] 3s2 3p1" only the shell counts "2" and "1" are superscript, and in "3.77×107
		// S/m" only the "7" is. The density label carries the same superscript "3" as its value.
		assertEquals("2,1", marks(((TextView) d.findViewById(R.id.electronConfigText)).getText(), SuperscriptSpan.class));
		assertEquals("3", marks(((TextView) d.findViewById(R.id.densityText)).getText(), SuperscriptSpan.class));
		assertEquals("3", marks(((TextView) d.findViewById(R.id.densityLabel)).getText(), SuperscriptSpan.class));
		assertEquals("7", marks(((TextView) d.findViewById(R.id.elecConductText)).getText(), SuperscriptSpan.class));
		assertEquals("2,3", marks(((TextView) d.findViewById(R.id.oxideText)).getText(), SubscriptSpan.class));
		d.findViewById(R.id.returnButton).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void index() {
		RelativeLayoutActivity t = openTable();
		IndexActivity ix = click(t, R.id.button1, IndexActivity.class);
		ListView list = (ListView) ix.findViewById(android.R.id.list);
		TextView switcher = (TextView) ix.findViewById(R.id.switchButton);
		// The index opens in Chinese order. The switch button names the other mode, "英文索引".
		assertEquals("英文索引", switcher.getText().toString());
		assertEquals("砹", ((Element) list.getAdapter().getItem(0)).getCnName());
		View row = list.getChildAt(0);
		assertEquals("A", ((TextView) row.findViewById(R.id.initial)).getText().toString());
		assertEquals("砹", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The second row shares the first row's initial, so its section header is hidden.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.initial).getVisibility());
		// In Chinese order, the second entry is element 89.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(89, follow(ix, DetailActivity.class).getIntent().getIntExtra("sequence", 0));

		// The looper must run before the new order shows. The button then reads "中文索引" and rows
		// show English names.
		switcher.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("中文索引", switcher.getText().toString());
		assertEquals("Astatine", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// A freshly opened index keeps the English order that was chosen. Its first entry is
		// element 13, matching "Aluminium".
		ix = click(t, R.id.button1, IndexActivity.class);
		list = (ListView) ix.findViewById(android.R.id.list);
		assertEquals("中文索引", ((TextView) ix.findViewById(R.id.switchButton)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(13, follow(ix, DetailActivity.class).getIntent().getIntExtra("sequence", 0));
		ix.findViewById(R.id.returnButton).performClick();
		assertTrue(ix.isFinishing());
	}

	@Test
	public void search() {
		SearchActivity s = click(openTable(), R.id.button2, SearchActivity.class);
		// An empty condition shows a toast and sets no list adapter.
		s.findViewById(R.id.searchButton).performClick();
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
		assertNull(adapter(s));
		((EditText) s.findViewById(R.id.conditionInput)).setText("铝");
		s.findViewById(R.id.searchButton).performClick();
		ListView list = (ListView) s.findViewById(android.R.id.list);
		// Rows are created only once the main looper has run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		// A result row shows sequence, symbol, Chinese name and English name.
		assertEquals("13 Al 铝 Aluminium", ((TextView) row.findViewById(R.id.sequence)).getText() + " "
				+ ((TextView) row.findViewById(R.id.symbol)).getText() + " "
				+ ((TextView) row.findViewById(R.id.cnName)).getText() + " "
				+ ((TextView) row.findViewById(R.id.enName)).getText());
		list.performItemClick(row, 0, 0);
		assertEquals(13, follow(s, DetailActivity.class).getIntent().getIntExtra("sequence", 0));
		s.findViewById(R.id.returnButton).performClick();
		assertTrue(s.isFinishing());
	}
}
