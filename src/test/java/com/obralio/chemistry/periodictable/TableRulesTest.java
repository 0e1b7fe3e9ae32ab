/*
 * Checks the rules behind the periodic table jobs: how RegexUtil styles units, electron
 * configurations and formulas; how search input is matched; how the index is sorted and sectioned
 * in both languages; and how the atomic weight checkbox persists. Screens are reached through the
 * helpers of TableJobsTest. Two tests change shared state: one edits Element objects and restores
 * them in a finally block, and one flips the "showWeight" preference and reads it back on freshly
 * built table screens.
 */
package com.obralio.chemistry.periodictable;

import static com.obralio.chemistry.periodictable.TableJobsTest.adapter;
import static com.obralio.chemistry.periodictable.TableJobsTest.click;
import static com.obralio.chemistry.periodictable.TableJobsTest.marks;
import static com.obralio.chemistry.periodictable.TableJobsTest.openTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obralio.chemistry.periodictable.model.Element;
import com.obralio.chemistry.periodictable.model.ElementUtil;
import com.obralio.chemistry.periodictable.util.RegexUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules under the periodic table jobs: formats, search matching, index orders, weight toggle. */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {

	@Test
	public void formats() {
		// The "^" is dropped and the "-5" after it is superscripted. Exponents written straight
		// after a unit, as in "cm3", "Å3" and "mol-1", are also superscripted. The minus sign of
		// "-259.16" is not styled.
		CharSequence s = RegexUtil.formatUnit("8.988×10^-5 g/cm3, 0.667 Å3, 2 mol-1, -259.16 ℃");
		assertEquals("8.988×10-5 g/cm3, 0.667 Å3, 2 mol-1, -259.16 ℃", s.toString());
		assertEquals("-5,3,3,-1", marks(s, SuperscriptSpan.class));
		assertEquals("", marks(s, SubscriptSpan.class));
		// Only the electron counts after the orbital letters are superscripted: 10, 2 and 3.
		s = RegexUtil.formatElectronConfig2("[Ar] 3d10 4s2 4p3");
		assertEquals("[Ar] 3d10 4s2 4p3", s.toString());
		assertEquals("10,2,3", marks(s, SuperscriptSpan.class));
		// Digits after an element or a closing bracket are subscripted; "HCl" has none.
		s = RegexUtil.formatFormula("Ca(OH)2, Al2O3, HCl");
		assertEquals("Ca(OH)2, Al2O3, HCl", s.toString());
		assertEquals("2,2,3", marks(s, SubscriptSpan.class));
		assertEquals("", marks(s, SuperscriptSpan.class));
		// Null input gives empty text from each formatter, not null.
		assertEquals("", RegexUtil.formatUnit(null).toString());
		assertEquals("", RegexUtil.formatElectronConfig2(null).toString());
		assertEquals("", RegexUtil.formatFormula(null).toString());
	}

	/**
	 * Returns null when the search set no adapter; otherwise it returns the result symbols in
	 * adapter order, separated by spaces.
	 */
	static String search(SearchActivity s, String q) {
		((EditText) s.findViewById(R.id.conditionInput)).setText(q);
		s.findViewById(R.id.searchButton).performClick();
		ListAdapter a = adapter(s);
		if (a == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(((Element) a.getItem(i)).getSymbol()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void searchMatching() {
		SearchActivity s = click(openTable(), R.id.button2, SearchActivity.class);
		// A query of spaces counts as empty and only shows the toast.
		assertNull(search(s, "   "));
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
		// A number matches the atomic number exactly, so "1" finds only H and not 10 or 11.
		// Symbols match regardless of case, a Chinese name matches, "oxy" reaches Oxygen, and
		// surrounding spaces are ignored.
		assertEquals("H", search(s, "1"));
		assertEquals("Cl", search(s, "cL"));
		assertEquals("O", search(s, "氧"));
		assertEquals("O", search(s, "oxy"));
		assertEquals("Na", search(s, " na "));
		// "c" gives every symbol starting with C, in atomic-number order. Sc is absent even though
		// both its symbol and its name contain a c.
		assertEquals("C Cl Ca Cr Co Cu Cd Cs Ce Cm Cf Cn", search(s, "c"));
		assertEquals("", search(s, "xyz"));
	}

	@Test
	public void indexOrders() {
		IndexActivity ix = click(openTable(), R.id.button1, IndexActivity.class);
		ListView list = (ListView) ix.findViewById(android.R.id.list);
		TextView header = (TextView) ix.findViewById(R.id.initial);
		// Pass 0 checks the Chinese order by pinyin initial and pass 1 the English order by
		// initial. In both, initials never decrease, and a row shows its section header exactly
		// when its initial differs from the row before.
		for (int pass = 0; pass < 2; pass++) {
			ListAdapter a = list.getAdapter();
			assertEquals(118, a.getCount());
			String prev = "";
			for (int i = 0; i < 118; i++) {
				Element e = (Element) a.getItem(i);
				String initial = pass == 0 ? e.getPinyinInitial() : e.getInitial();
				assertTrue(prev.compareTo(initial) <= 0);
				// A null convertView forces a fresh row, so header visibility is checked without
				// recycled views.
				View row = a.getView(i, null, list);
				TextView section = (TextView) row.findViewById(R.id.initial);
				assertEquals(!initial.equals(prev), section.getVisibility() == View.VISIBLE);
				if (!initial.equals(prev)) {
					assertEquals(initial, section.getText().toString());
				}
				assertEquals(pass == 0 ? e.getCnName() : e.getEnName(),
						((TextView) row.findViewById(R.id.name)).getText().toString());
				prev = initial;
			}
			// After selecting item 45 and running the looper, the pinned header shows that item's
			// initial.
			list.setSelection(45);
			shadowOf(Looper.getMainLooper()).idle();
			Element top = (Element) a.getItem(45);
			assertEquals(pass == 0 ? top.getPinyinInitial() : top.getInitial(), header.getText().toString());
			// The switch is clicked at the end of each pass. The second click returns to Chinese,
			// which is why "cn" is stored afterwards.
			ix.findViewById(R.id.switchButton).performClick();
		}
		assertEquals("cn", PreferenceManager.getDefaultSharedPreferences(ix).getString("indexType", ""));
	}

	@Test
	public void elementsWithoutPinyinSortLast() {
		RelativeLayoutActivity t = openTable();
		// getElements returns Element objects that IndexActivity also reads, so the edits below
		// affect its order. That is why they are undone in the finally block.
		List<Element> all = ElementUtil.getElements(t);
		Map<Element, String> saved = new HashMap<Element, String>();
		for (Element e : all) {
			// Every element whose atomic number is a multiple of 3 loses its pinyin initial.
			if (e.getSequence() % 3 == 0) {
				saved.put(e, e.getPinyinInitial());
				e.setPinyinInitial(null);
			}
		}
		try {
			ListAdapter a = adapter(click(t, R.id.button1, IndexActivity.class));
			String prev = "";
			for (int i = 0; i < a.getCount(); i++) {
				String initial = ((Element) a.getItem(i)).getPinyinInitial();
				initial = initial == null ? "\uffff" : initial;
				assertTrue(prev.compareTo(initial) <= 0);
				prev = initial;
			}
			assertEquals("\uffff", prev);
		} finally {
			for (Map.Entry<Element, String> e : saved.entrySet()) {
				e.getKey().setPinyinInitial(e.getValue());
			}
		}
	}

	@Test
	public void weightToggle() {
		RelativeLayoutActivity t = openTable();
		// The weight checkbox starts unchecked. Clicking it stores "showWeight" as true and adds a
		// third line with the atomic weight to every button.
		CheckBox cb = checkBox(t);
		assertFalse(cb.isChecked());
		cb.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(t).getBoolean("showWeight", false));
		assertWeights(t, true);
		// A new table screen reads the stored preference, so it opens checked and shows weights.
		// Unchecking hides them again for later screens.
		t = openTable();
		assertTrue(checkBox(t).isChecked());
		assertWeights(t, true);
		checkBox(t).performClick();
		assertWeights(t, false);
		assertFalse(checkBox(openTable()).isChecked());
	}

	/**
	 * Returns the first CheckBox among the container's children and checks its label.
	 */
	static CheckBox checkBox(RelativeLayoutActivity t) {
		ViewGroup c = (ViewGroup) t.findViewById(R.id.container);
		for (int i = 0; ; i++) {
			if (c.getChildAt(i) instanceof CheckBox) {
				assertEquals("显示原子量", ((CheckBox) c.getChildAt(i)).getText().toString());
				return (CheckBox) c.getChildAt(i);
			}
		}
	}

	static void assertWeights(RelativeLayoutActivity t, boolean shown) {
		for (int i = 1; i <= 118; i++) {
			Element e = ElementUtil.getElement(t, i);
			// Each button reads "number\nsymbol", followed by "\nweight" when weights are shown.
			assertEquals(i + "\n" + e.getSymbol() + (shown ? "\n" + e.getAtomicWeight() : ""),
					((TextView) t.findViewById(i)).getText().toString());
		}
		// The lanthanide placeholder never gets a weight line.
		assertEquals("57-71\n*", ((TextView) t.findViewById(5771)).getText().toString());
	}
}
