/*
 * Builds a clickable periodic table at run time inside a full-screen RelativeLayout instead of an
 * XML grid. initContainer sizes one cell from the screen width. It then lays out element buttons
 * row by row, placing each by a relative rule against a neighbour already added and named by its
 * sequence number. A legend of element type colours, three navigation buttons and a weight
 * checkbox follow. Each button built by newButton shares this activity as click listener and is
 * kept in elementButtons so the checkbox can update them all; tapping one opens DetailActivity
 * with its sequence.
 */
package com.obralio.chemistry.periodictable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obralio.chemistry.periodictable.model.ElementUtil;
import com.obralio.chemistry.periodictable.widget.MyButton2;

import java.util.ArrayList;
import java.util.List;

/**
 * 采用相对布局
 *
 */
public class RelativeLayoutActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Root view that the generated buttons, legend labels and checkbox are added to.
	 */
	private RelativeLayout container;
	/**
	 * Element buttons made by newButton, in creation order; the two range placeholder cells are
	 * not in it.
	 */
	private List<MyButton2> elementButtons;
	/**
	 * Cell size in pixels, set once in initContainer before any layout params are built;
	 * initParams reads both.
	 */
	private int buttonWidth,buttonHeight;
	private long currentBackPressedTime = 0;
	private static final int BACK_PRESSED_INTERVAL = 2000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	    		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ralativelayout);
		container = (RelativeLayout) findViewById(R.id.container);
		container.setBackgroundColor(getResources().getColor(R.color.main_bgcolor));
		initContainer();
	}

	private void initContainer() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels, height = dm.heightPixels;
		// Eighteen columns fill the screen width: on a 1080 px wide screen a cell is 1080 / 18 =
		// 60 px wide and (int)(60 * 0.95) = 57 px high.
		buttonWidth = width / 18;
		buttonHeight = (int) (buttonWidth * 0.95);
		elementButtons = new ArrayList<MyButton2>();
		// Order matters because each row anchors on ids added earlier: row 4 (19 to 36) comes
		// before the right-hand blocks, which are built upward from element 36 through 18, 10 and
		// 2. addCheckBox runs last because it walks elementButtons, which has to be full by then.
		addRow1();
		addRow2();
		addRow3();
		addRow4();
		addRow3Right();
		addRow2Right();
		addRow1Right();
		addRow5();
		addRow6();
		addRow7();
		addRow8();
		addRow9();
		addActionButton();
		addTypesColor();
		addCheckBox();
	}
	private void addRow1(){
		MyButton2 b1 = newButton(1);
		b1.setLayoutParams(getParam1());
		container.addView(b1);
	}
	private void addRow2(){
		// Anchors are passed as sequence numbers and used directly as view ids in the layout
		// rules, so this puts element 3 under element 1 and element 4 to its right.
		addBelow(3,1);
		addRight(4, 3);
	}
	private void addRow3(){
		addBelow(11,3);
		addRight(12, 11);
	}
	private void addRow4(){
		addBelow(19,11);
		for(int i=20;i<=36;i++){
			addRight(i, i-1);
		}
	}
	private void addRow3Right(){
		// Element 18 sits above 36 in the last column, then 17 down to 13 are chained leftward
		// from it, leaving the columns between 4 and 13 empty on this row.
		addAbove(18, 36);
		addLeft(17, 18);
		addLeft(16, 17);
		addLeft(15, 16);
		addLeft(14, 15);
		addLeft(13, 14);
	}
	
	private void addRow2Right(){
		addAbove(10, 18);
		addLeft(9, 10);
		addLeft(8, 9);
		addLeft(7, 8);
		addLeft(6, 7);
		addLeft(5, 6);
	}
	
	private void addRow1Right(){
		addAbove(2, 10);
	}
	
	private void addRow5(){
		addBelow(37, 19);
		for(int i=38;i<=54;i++){
			addRight(i, i-1);
		}
	}
	private void addRow6(){
		addBelow(55, 37);
		addRight(56, 55);
		// Placeholder cell for the lanthanide range, given id 5771 so element 72 can anchor on it;
		// it is not made by newButton, so it has no click listener and is not in elementButtons.
		MyButton2 b = MyButton2.valueOf(this, 5771, "*","57-71");
		b.setLayoutParams(getParamRight(56));
		container.addView(b);
		addRight(72, 5771);
		for(int i=73;i<=86;i++){
			addRight(i, i-1);
		}
	}
	private void addRow7(){
		addBelow(87, 55);
		addRight(88, 87);
		// Same kind of placeholder for the actinide range, id 89103, which element 104 anchors on.
		MyButton2 b = MyButton2.valueOf(this, 89103, "**","89-103");
		b.setLayoutParams(getParamRight(88));
		container.addView(b);
		addRight(104, 89103);
		for(int i=105;i<=118;i++){
			addRight(i, i-1);
		}
	}
	private void addRow8(){
		// The lanthanide row hangs below the actinide placeholder, so it starts one row under row
		// 7 in that placeholder's column; row 9 then follows below element 57.
		addBelow(57, 89103);
		for(int i=58;i<=71;i++){
			addRight(i, i-1);
		}
	}
	private void addRow9(){
		addBelow(89, 57);
		for(int i=90;i<=103;i++){
			addRight(i, i-1);
		}
	}
	private void addActionButton(){
		Button b = (Button) getLayoutInflater().inflate(R.layout.small_button, null);
		b.setId(R.id.button1);
		b.setText(R.string.index);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RelativeLayoutActivity.this,IndexActivity.class);
				startActivity(i);
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The first button pins to the bottom-left corner; the next two chain right of it by id,
		// and all three share the same margins from dimension resources.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int left = getResources().getDimensionPixelSize(R.dimen.actionbutton_left);
	    int right = getResources().getDimensionPixelSize(R.dimen.actionbutton_right);
	    int top = getResources().getDimensionPixelSize(R.dimen.actionbutton_top);
	    int bottom = getResources().getDimensionPixelSize(R.dimen.actionbutton_bottom);
		params.setMargins(left, top, right, bottom);
		b.setLayoutParams(params);
		container.addView(b);
		
		b = (Button) getLayoutInflater().inflate(R.layout.small_button, null);
		b.setId(R.id.button2);
		b.setText(R.string.search);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RelativeLayoutActivity.this,SearchActivity.class);
				startActivity(i);
			}
		});
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF , R.id.button1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(left, top, right, bottom);
		b.setLayoutParams(params);
		container.addView(b);
		
		b = (Button) getLayoutInflater().inflate(R.layout.small_button, null);
		b.setId(R.id.button3);
		b.setText(R.string.action_return);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF , R.id.button2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(left, top, right, bottom);
		b.setLayoutParams(params);
		container.addView(b);
	}
	
	private void addTypesColor(){
		String[] types = getResources().getStringArray(R.array.elementTypes);
		// Drawables indexed in step with the elementTypes string array; both need at least ten
		// entries, since indices 0 to 9 are read.
		int[] bgcolors = {R.drawable.alkali_inset,
						  R.drawable.alkaline_earth_inset,
						  R.drawable.transition_metal_inset,
						  R.drawable.other_metal_inset,
						  R.drawable.lanthanide_inset,
						  R.drawable.actinide_inset,
						  R.drawable.metalloid_inset,
						  R.drawable.nonmetal_inset,
						  R.drawable.halogen_inset,
						  R.drawable.noble_gas_inset};
		TextView tv0 = new TextView(this);
		tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		Paint paint = new Paint();
		paint.set(tv0.getPaint());
		// Every legend label gets the width of the second type name plus one letter, measured with
		// the paint of a 12 sp TextView, so the labels line up in columns.
		int width =(int) paint.measureText(types[1]+"a");
		LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The first label sits at the top, left-aligned with element 22; labels form rows of four,
		// four and two with ids 200 to 209, each row under the first label of the row above.
		params.addRule(RelativeLayout.ALIGN_LEFT, 22);
		addTypeColorTv(params, 200, types[0], bgcolors[0]);
		params = getTypeColorRightParams(width,200);
		addTypeColorTv(params, 201, types[1], bgcolors[1]);
		params = getTypeColorRightParams(width,201);
		addTypeColorTv(params, 202, types[2], bgcolors[2]);
		params = getTypeColorRightParams(width,202);
		addTypeColorTv(params, 203, types[3], bgcolors[3]);
		
		params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,200);
		params.addRule(RelativeLayout.ALIGN_LEFT,200);
		addTypeColorTv(params, 204, types[4], bgcolors[4]);
		params = getTypeColorRightParams(width,204);
		addTypeColorTv(params, 205, types[5], bgcolors[5]);
		params = getTypeColorRightParams(width,205);
		addTypeColorTv(params, 206, types[6], bgcolors[6]);
		params = getTypeColorRightParams(width,206);
		addTypeColorTv(params, 207, types[7], bgcolors[7]);
		
		params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,204);
		params.addRule(RelativeLayout.ALIGN_LEFT,204);
		addTypeColorTv(params, 208, types[8], bgcolors[8]);
		params = getTypeColorRightParams(width,208);
		addTypeColorTv(params, 209, types[9], bgcolors[9]);
	}
	private LayoutParams getTypeColorRightParams(int width,int leftid){
		LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,leftid);
		params.addRule(RelativeLayout.ALIGN_TOP,leftid);
		return params;
	}
	private void addTypeColorTv(LayoutParams params,int id,String text,int colorResource){
		TextView tv0 = new TextView(this);
		tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv0.setText(text);
		tv0.setId(id);
		tv0.setBackgroundResource(colorResource);
		tv0.setLayoutParams(params);
		container.addView(tv0);
	}
	
	private void addCheckBox(){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed right of the last label in the first legend row, id 203, and bottom-aligned with
		// it.
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 203);
		params.addRule(RelativeLayout.RIGHT_OF, 203);
		params.setMargins(5, 0, 0, 0);
		CheckBox weightCb = (CheckBox) getLayoutInflater().inflate(R.layout.mycheckbox, null);
		weightCb.setText(R.string.showAtomicWeight);
		weightCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		weightCb.setLayoutParams(params);
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Each toggle saves the choice under showWeight and applies it to every element button.
		weightCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				prefs.edit().putBoolean("showWeight", isChecked).commit();
				for (MyButton2 mb : elementButtons) {
					mb.setShowWeight(isChecked);
				}
			}
		});
		// The listener is already attached, so restoring a saved true here also fires it and
		// commits the same value again; the loop below covers the default false, which fires
		// nothing.
		boolean showWeight = prefs.getBoolean("showWeight", false);
		weightCb.setChecked(showWeight);
		for (MyButton2 mb : elementButtons) {
			mb.setShowWeight(showWeight);
		}
		container.addView(weightCb);
	}
	
	private void addLeft(int sequence,int right){
		MyButton2 b = newButton(sequence);
		b.setLayoutParams(getParamLeft(right));
		container.addView(b);
	}
	private void addRight(int sequence,int left){
		MyButton2 b = newButton(sequence);
		b.setLayoutParams(getParamRight(left));
		container.addView(b);
	}
	private void addBelow(int sequence,int top){
		MyButton2 b = newButton(sequence);
		b.setLayoutParams(getParamBelow(top));
		container.addView(b);
	}
	private void addAbove(int sequence,int below){
		MyButton2 b = newButton(sequence);
		b.setLayoutParams(getParamAbove(below));
		container.addView(b);
	}
	private MyButton2 newButton(int sequence){
		// The symbol comes from ElementUtil; the button is registered with this activity's onClick
		// and recorded for the weight toggle.
		MyButton2 b = MyButton2.valueOf(this, sequence, getSymbol(sequence));
		b.setOnClickListener(this);
		elementButtons.add(b);
		return b;
	}
	private LayoutParams getParam1() {
		LayoutParams params = initParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		return params;
	}

	private LayoutParams getParam2() {
		LayoutParams params = initParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		return params;
	}
	private LayoutParams getParamBelow(int upid){
		LayoutParams params = initParams();
		params.addRule(RelativeLayout.BELOW, upid);
		params.addRule(RelativeLayout.ALIGN_LEFT, upid);
		return params;
	}
	private LayoutParams getParamAbove(int belowid){
		LayoutParams params = initParams();
		params.addRule(RelativeLayout.ABOVE, belowid);
		params.addRule(RelativeLayout.ALIGN_LEFT, belowid);
		return params;
	}
	/**
	 * RIGHT_OF plus ALIGN_TOP keeps a cell on its neighbour's row; the other helpers pair a
	 * direction with the matching alignment in the same way.
	 */
	private LayoutParams getParamRight(int leftid){
		LayoutParams params = initParams();
		params.addRule(RelativeLayout.RIGHT_OF, leftid);
		params.addRule(RelativeLayout.ALIGN_TOP, leftid);
		return params;
	}
	private LayoutParams getParamLeft(int rightid){
		LayoutParams params = initParams();
		params.addRule(RelativeLayout.LEFT_OF, rightid);
		params.addRule(RelativeLayout.ALIGN_TOP, rightid);
		return params;
	}
	private LayoutParams initParams(){
		return new LayoutParams(buttonWidth, buttonHeight);
	}
	private String getSymbol(int sequence) {
		return ElementUtil.getElement(this, sequence).getSymbol();
	}
	@Override
	public void onClick(View v) {
		// Only element buttons react, and the sequence they carry goes to DetailActivity as the
		// extra named sequence.
		if(v instanceof MyButton2){
			MyButton2 b = (MyButton2) v;
			int sequence = b.getSequence();
			Intent i = new Intent(this,DetailActivity.class);
			i.putExtra("sequence", sequence);
			startActivity(i);
		}
	}
}
