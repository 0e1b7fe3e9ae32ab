/*
 * Lets the user look elements up by typed text and open one in detail. The activity is a
 * full-screen host that adds SearchFragment only on first creation, so a fragment restored after
 * recreation is not added twice. On each search the fragment scans the full list from ElementUtil
 * and shows the matches through SearchAdapter. Tapping a match opens DetailActivity with that
 * element's sequence, and the return button finishes the activity.
 */
package com.obralio.chemistry.periodictable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obralio.chemistry.periodictable.model.Element;
import com.obralio.chemistry.periodictable.model.ElementUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FragmentActivity {
	private LinearLayout linearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_search);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new SearchFragment()).commit();
		}
	}
	/**
	 * Searches elements by sequence, symbol, Chinese name or English name prefix.
	 */
	public static class SearchFragment extends ListFragment {
		private EditText conditionInput;
		private Button searchButton,returnButton;
		public SearchFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_search, container,
					false);
			conditionInput = (EditText) view.findViewById(R.id.conditionInput);
			searchButton = (Button) view.findViewById(R.id.searchButton);
			returnButton = (Button) view.findViewById(R.id.returnButton);
			return view;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimming makes input made only of spaces count as empty.
					String condition = conditionInput.getText().toString().trim();
					// Input that is empty after trimming only shows a toast.
					if("".equals(condition)){
						Toast.makeText(getActivity(), R.string.query_condition_confirm, Toast.LENGTH_SHORT).show();
					}else{
						List<Element> list = ElementUtil.getElements(getActivity());
						List<Element> result = new ArrayList<Element>();
						for(Element ele:list){
							// An element matches if the text equals its sequence, equals its
							// symbol ignoring case, equals its Chinese name exactly, or starts its
							// English name ignoring case; input c matches a symbol C and every
							// English name starting with C. Each element is checked once, so it is
							// added at most once.
							if(condition.equals(String.valueOf(ele.getSequence())) ||
							   condition.toUpperCase().equals(ele.getSymbol().toUpperCase()) ||
							   condition.equals(ele.getCnName()) ||
							   ele.getEnName().toUpperCase().startsWith(condition.toUpperCase())){
								result.add(ele);
							}
						}
						// Each search replaces the adapter, so an empty result clears the list;
						// the item listener reads the tapped element from the current adapter by
						// position.
						setListAdapter(new SearchAdapter(getActivity(),R.layout.search_item,result));
						getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								Element ele = (Element) parent.getAdapter().getItem(position);
								Intent i = new Intent(getActivity(),DetailActivity.class);
								i.putExtra("sequence", ele.getSequence());
								startActivity(i);
							}
						});
					}
				}
			});
			returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * Binds an element to the four text fields of a row; getView always inflates search_item,
	 * whatever resource was passed to the constructor.
	 */
	private static class SearchAdapter extends ArrayAdapter<Element> {
		private List<Element> elements;
		private Context context;
		public SearchAdapter(Context context,int resource, List<Element> objects) {
			super(context, resource, objects);
			this.elements = objects;
			this.context = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A row is inflated only when no recycled view is offered; its fields are cached in a
			// ViewHolder tag so recycled rows skip findViewById.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.search_item, parent, false);
				vh = new ViewHolder();
				vh.sequence=(TextView) convertView.findViewById(R.id.sequence);
				vh.symbol=(TextView) convertView.findViewById(R.id.symbol);
				vh.cnName=(TextView) convertView.findViewById(R.id.cnName);
				vh.enName=(TextView) convertView.findViewById(R.id.enName);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			Element ele = elements.get(position);
			vh.sequence.setText(String.valueOf(ele.getSequence()));
			vh.symbol.setText(ele.getSymbol());
			vh.cnName.setText(ele.getCnName());
			vh.enName.setText(ele.getEnName());
			return convertView;
		}
		static class ViewHolder {
			public TextView sequence;
			public TextView symbol;
			public TextView cnName;
			public TextView enName;
		}
	}
}
