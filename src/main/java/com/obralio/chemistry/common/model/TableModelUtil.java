/*
 * Turns rich text with embedded table markup into a vertical run of views inside a LinearLayout.
 * addText cuts the content at each table match, sending the text between matches to addTextView
 * and each table to addTableView, so the views keep the source order. addTableView depends on
 * readXML, which pulls the markup into a TableModel of column weights and row strings whose cells
 * are joined with |. readTdContent gives each cell its inner markup as lowercase tags plus text,
 * for ChemistryTextSpan to render.
 */
package com.obralio.chemistry.common.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obralio.chemistry.common.util.ChemistryTextSpan;
import com.obralio.chemistry.common.widget.FontSizeTextView;
import com.obralio.chemistry.gzhx.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 表格工具类
 */
public class TableModelUtil {

	public static void addText(String content,Context context,LinearLayout container){
		// The lazy *? ends each match at the first closing table tag, so two tables give two
		// matches; [^>]+ needs something after table, so a bare <table> stays in the text.
		String regex = "<(table)([^>]+)>(.|\n)*?</table>";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(content);
		// startPoint is the end of the last table handled. For a<table title="1">…</table>b this
		// adds a text view for a, the table, then one for b; an empty text view is still added
		// when a table starts or ends the content.
		int startPoint = 0;
		while(matcher.find()){
			//添加表格之前的text
			addTextView(content.substring(startPoint, matcher.start()), context, container);
			
			System.out.println(matcher.group());
			//添加表格
			addTableView(matcher.group(), context, container);
			startPoint = matcher.end();
		}
		
		//匹配完继续添加text
		addTextView(content.substring(startPoint), context, container);
	}
	
	private static void addTextView(String text,Context context,LinearLayout container){
		FontSizeTextView tv = new FontSizeTextView(context);
		new ChemistryTextSpan(context, tv, text).span();
		
		int padding = context.getResources().getDimensionPixelSize(R.dimen.small_padding);
		tv.setPadding(padding, padding, padding, padding);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		container.addView(tv,params);
	}
	
	private static void addTableView(String text,Context context,LinearLayout container){
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int padding = context.getResources().getDimensionPixelSize(R.dimen.small_padding);
		
		LinearLayout table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		TableModel model = TableModelUtil.readXML(new ByteArrayInputStream(text.getBytes()));
		// A table that cannot be parsed stays in the text, as an unmatched one does.
		if (model == null) {
			addTextView(text, context, container);
			return;
		}
		for (String str : model.getData()) {
			Log.i("str", str);
			// The table_cell_shape background goes on the row as a whole; the cell views get only
			// padding.
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(padding, padding, padding, padding);
			row.setBackgroundResource(R.drawable.table_cell_shape);
			
			int i = 0;
			// Cells were joined with | in readXML. The split makes no more columns than there are
			// weights: what follows the last split, extra cells or a | in a cell's text, stays in
			// the last column.
			String columns[] = str.split("\\|", model.getWeights().length);
			// LinearLayout has no weightSum here, so a row with fewer cells than weights spreads
			// its cells over the full width by their own weights.
			for (String tdStr : columns) {
				FontSizeTextView tv = new FontSizeTextView(context);
				new ChemistryTextSpan(context, tv, tdStr).span();
				// Zero width plus weight shares the row in proportion: title 1|2 gives the columns
				// one third and two thirds.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, 
						ViewGroup.LayoutParams.WRAP_CONTENT,
						model.getWeights()[i++]);
				tv.setPadding(padding, padding, padding, padding);
				row.addView(tv,params);
			}
			table.addView(row,rowParams);
		}
		container.addView(table,rowParams);
	}
	
	/**
	 * 从输入流读取表格数据.
	 * 
	 * @param inStream xml输入流
	 * @return 返回一个表格对象
	 */
	public static TableModel readXML(InputStream inStream) {
		// Pull loop: the model is made at START_DOCUMENT, the weights come from the table tag's
		// title (like 1|2), and each tr starts a fresh cell list. Any exception, such as a missing
		// title, a non-numeric weight or a td outside a tr, turns the whole result into null.
		XmlPullParser parser = Xml.newPullParser();
		TableModel model = null;
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			
			List<String> rowData = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					model = new TableModel();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("table")) {
						String strArray[] = parser.getAttributeValue(null, "title").split("\\|");
						int weights[] = new int[strArray.length];
						for (int i = 0; i < weights.length; i++) {
							weights[i] = Integer.valueOf(strArray[i]);
						}
						model.setWeights(weights);
					} else if (name.equalsIgnoreCase("tr")) {
						rowData = new ArrayList<String>();
					} else if (name.equalsIgnoreCase("td")) {
						// readTdContent moves the parser past the closing td, so this loop never
						// sees the cell's inner tags or its end tag.
						String colContent = readTdContent(parser);
						rowData.add(colContent);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("tr")) {
						// Cells a and b give a|b; a tr with no td adds an empty string, which
						// addTableView shows as one empty column.
						StringBuilder rowStr = new StringBuilder();
						int len = rowData.size();
						for (int i = 0; i < len; i++) {
							if (i < len - 1) {
								rowStr.append(rowData.get(i) + "|");
							} else {
								rowStr.append(rowData.get(i));
							}
						}
						model.getData().add(rowStr.toString());
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			model = null;
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 * 获取 td 标签内容,包括富文本内容
	 */
	private static String readTdContent(XmlPullParser parser){
		// Attributes are dropped and tag names are lowercased, so <SUB class=x>2</SUB> becomes
		// <sub>2</sub>. A parse error inside a cell returns an empty string, not the partial text.
		try {
			int eventType = parser.next();
			StringBuilder content = new StringBuilder();
			while(!(eventType == XmlPullParser.END_TAG && "td".equalsIgnoreCase(parser.getName()))){
				if(eventType == XmlPullParser.TEXT){
					content.append(parser.getText());
				} else if(eventType == XmlPullParser.START_TAG){
					content.append("<" + parser.getName().toLowerCase() +">");
				} else if(eventType == XmlPullParser.END_TAG){
					content.append("</" + parser.getName().toLowerCase() +">");
				}
				eventType = parser.next();
			}
			return content.toString();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
