/*
 * Lists all elements in a full-screen index ordered either by pinyin initial or by English
 * initial. IndexFragment copies the element list, reads the saved mode from default shared
 * preferences and calls switchIndex. switchIndex sorts the shared list in place, binds a fresh
 * ElementAdapter over it and attaches tap and scroll listeners; the switch button flips the mode,
 * saves it and calls switchIndex again. Tapping a row opens DetailActivity with that element's
 * sequence, scrolling keeps a header showing the initial of the top visible row, and each row
 * shows its initial only when it starts a new group.
 */
package com.obralio.chemistry.periodictable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralio.chemistry.periodictable.model.Element;
import com.obralio.chemistry.periodictable.model.ElementUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexActivity extends FragmentActivity {

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏，并隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_index);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager already restores the
            // fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new IndexFragment())
                    .commit();
        }
    }

    public static class IndexFragment extends ListFragment {
        public static final String TYPE_CN = "cn";
        public static final String TYPE_EN = "en";
        /**
         * The adapter, the tap listener and the header all index this same list, so on-screen
         * positions match positions here only because sorting happens before each adapter is
         * built.
         */
        private List<Element> elements;

        private TextView sectionView;

        private Button returnButton;
        private Button switchButton;

        private String currentType;

        // 列表顶部可见项的位置
        private int topVisiblePosition = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_index, container, false);

            sectionView = (TextView) view.findViewById(R.id.initial);

            returnButton = (Button) view.findViewById(R.id.returnButton);

            switchButton = (Button) view.findViewById(R.id.switchButton);

            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            initElements();
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            currentType = prefs.getString("indexType", TYPE_CN);
            switchIndex(currentType);

            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentType.equals(TYPE_CN)) {
                        currentType = TYPE_EN;
                    } else {
                        currentType = TYPE_CN;
                    }
                    // The new mode is saved before rebuilding, so it is restored the next time the
                    // fragment is created.
                    prefs.edit().putString("indexType", currentType).commit();
                    switchIndex(currentType);
                }
            });

            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        private void setTopHeader(int firstVisibleItem) {
            Element ele = elements.get(firstVisibleItem);
            sectionView.setText(getInitial(ele, currentType));
        }

        // 初始化元素表
        private void initElements() {
            // Copied into a new list so that in-place sorting does not reorder the list
            // ElementUtil returned.
            elements = new ArrayList<Element>(ElementUtil.getElements(getActivity()));
        }

        private void sortElements(String type) {
            if (type.equals(TYPE_CN)) {
                Collections.sort(elements, new Comparator<Element>() {
                    @Override
                    public int compare(Element lhs, Element rhs) {
                        // Elements without a pinyin initial sort after all others and tie with
                        // each other; e.g. initials B, null, A order as A, B, null.
                        // Collections.sort is stable, so within one initial the order left by the
                        // previous sort is kept.
                        return lhs.getPinyinInitial() == null
                                ? (rhs.getPinyinInitial() == null ? 0 : 1)
                                : rhs.getPinyinInitial() == null ? -1 : lhs.getPinyinInitial()
                                        .compareTo(rhs.getPinyinInitial());
                    }
                });
            } else {
                Collections.sort(elements, new Comparator<Element>() {
                    @Override
                    public int compare(Element lhs, Element rhs) {
                        return lhs.getInitial().compareTo(rhs.getInitial());
                    }
                });
            }
        }

        // 切换索引方式
        private void switchIndex(String type) {
            if (type.equals(TYPE_CN)) {
                // The button is labelled with the mode it will switch to, not the current one.
                switchButton.setText(R.string.en_index);
            } else {
                switchButton.setText(R.string.cn_index);
            }

            sortElements(type);

            ElementAdapter adapter = new ElementAdapter(getActivity(), elements, type);
            setListAdapter(adapter);

            // Replaces the listeners set by any earlier switch; each new listener reads the
            // freshly sorted list.
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Element ele = elements.get(position);
                    Intent i = new Intent(getActivity(), DetailActivity.class);
                    i.putExtra("sequence", ele.getSequence());
                    startActivity(i);
                }

            });

            getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    if (firstVisibleItem != topVisiblePosition) {
                        topVisiblePosition = firstVisibleItem;
                        setTopHeader(firstVisibleItem);
                    }
                }
            });
            // Set directly because after a switch the top row may already be 0, equal to
            // topVisiblePosition, and onScroll would then skip the refresh.
            setTopHeader(0);
        }

        private String getInitial(Element ele, String type) {
            return type.equals(TYPE_CN) ? getPinyinInitial(ele) : ele.getInitial();
        }

        private String getName(Element ele, String type) {
            return type.equals(TYPE_CN) ? getCnName(ele) : ele.getEnName();
        }

        private String getPinyinInitial(Element ele) {
            // Elements lacking a pinyin initial are grouped under the label 未知, which lines up
            // with the comparator placing them last.
            return ele.getPinyinInitial() == null ? "未知" : ele.getPinyinInitial();
        }

        private String getCnName(Element ele) {
            // Without a Chinese name the row falls back to the element symbol.
            return ele.getCnName() == null ? ele.getSymbol() : ele.getCnName();
        }

        private class ElementAdapter extends ArrayAdapter<Element> {
            private String type;

            public ElementAdapter(Context context, List<Element> list, String type) {
                // The layout and text view id are passed to the superclass, but getView below
                // builds each row itself.
                super(context, R.layout.index_item, R.id.name, list);
                this.type = type;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and every field is set again below, so no earlier
                // row's state shows through.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.index_item, parent, false);
                }

                final Element element = getItem(position);
                final TextView sectionView = (TextView) convertView.findViewById(R.id.initial);
                final TextView name = (TextView) convertView.findViewById(R.id.name);
                name.setText(getName(element, type));

                // A row shows its section initial only when the previous row's initial differs;
                // initials A, A, B give show, hide, show. Visibility is set in both branches
                // because a recycled row may carry the other state.
                if (position != 0
                        && getInitial(getItem(position - 1), type).equals(
                                getInitial(element, type))) {
                    sectionView.setVisibility(View.GONE);
                } else {
                    sectionView.setVisibility(View.VISIBLE);
                    sectionView.setText(getInitial(element, type));
                }

                return convertView;
            }
        }
    }
}
