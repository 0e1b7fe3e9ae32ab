/*
 * Turns chemistry text with inline markup into a SpannableString shown in a TextView. Regex passes
 * find each markup form and lay spans over the whole matched text, markers included. span() scans
 * for @image{...} tags first. If it finds any, it starts one background load per tag and holds
 * back every text span until the first image arrives; otherwise it adds the text spans and sets
 * the text at once. getTextSpan is a separate static path that needs no TextView.
 */
package com.obralio.chemistry.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.obralio.chemistry.common.widget.FormulaEqualSpan;
import com.obralio.chemistry.common.widget.FormulaSpecialEqualSpan;
import com.obralio.chemistry.common.widget.FormulaSpecialEqualSpan.EqualType;
import com.obralio.chemistry.common.widget.FractionSpan;
import com.obralio.chemistry.common.widget.OxbrSpan;
import com.obralio.chemistry.common.widget.SubSpan;
import com.obralio.chemistry.common.widget.SupSpan;
import com.obralio.chemistry.common.widget.TopHalfLineHeightSpan;
import com.obralio.chemistry.common.widget.TwoLineHeightSpan;
import com.obralio.chemistry.common.widget.UpDownSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * !!!!!!Attention!!!!!!
 * 
 * 	1. you must invoke span() !!!!!
 * 
 * 	images are loaded on background threads (AsyncTask), the text spans are added after an image arrives
 *  
 *  
 * 	文本格式化 includ(fraction(分数), oxbr, eq(等号),
 * 
 *  sup sub, az(上下排列), image src)
 * 
 *  for example: A@fraction{up(III)down(SO3)}CH2=CH2B
 */
public class ChemistryTextSpan {
	
	private static final String IMAGE_PATH = "images/";
	/**
	 * Characters allowed between the two = signs of a plain equal sign and inside eqa(...),
	 * eqb(...) or eqc(...). It is placed inside a regex character class, so a-zA-Z0-9 act as
	 * ranges and \\| is a literal bar.
	 */
	private static final String REACTION_CONDITION_CHARS = "点燃放通电解加热高温减压催化剂℃△a-zA-Z0-9\\|";
	
	private Context context;
	private TextView textView;
	private String text;
	private SpannableString spanText;
	/**
	 * whether the text spans have already been added after an image was loaded
	 */
	private volatile boolean isHandle;
	private ChemistryTextSpan(Context context, String text) {
		this.context = context;
		this.text = text;
		spanText = new SpannableString(text);
	}
	
	/**
	 * Builds only the sub, sup and plain equal-sign spans. Fraction, oxbr, az, eqa/eqb/eqc and
	 * image markup stay as plain text in the returned string.
	 */
	public static SpannableString getTextSpan(Context context,String text){
		ChemistryTextSpan ts = new ChemistryTextSpan(context,text);
		ts.addFsub();
		ts.addFsup();
		ts.addFequal();

		return ts.spanText;
	}

	public ChemistryTextSpan(Context context, TextView textView, String text) {
		this.context = context;
		this.textView = textView;
		this.text = text;
		// A null text becomes an empty spannable here, and span() checks text for null before any
		// regex runs on it.
		this.spanText = new SpannableString(text == null ? "" : text);
		this.isHandle = false;
	}
	
	/**
	 * called first; when an image is found, the text spans are added once it has loaded
	 * @throws IOException 
	 */
	private boolean addImageSpan() throws IOException{
		String regex = "(@image\\{)([^\\}]+)(\\})";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		boolean isFind = false;
		while(matcher.find()){
			String imageSrc = matcher.group(2);
			Log.i("imageSrc", imageSrc);
			// Each @image{name} match starts its own task carrying the match offsets, so the
			// ImageSpan later covers the whole tag, braces included. The tasks can finish in any
			// order.
			new ImageGetterAsyncTask(matcher.start(), matcher.end()).execute(imageSrc);
			isFind = true;
		}
		return isFind; 
	}
	
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Bitmap>{
		int start,end;
		public ImageGetterAsyncTask(int start,int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String source = params[0];
			return fetchBitmap(source);
		}
		
		@Override
		protected void onPostExecute(Bitmap bm) {
			// This runs on the UI thread. The first image to arrive also adds all text spans, with
			// isHandle stopping later arrivals from adding them again, and each arrival re-sets
			// the text so the images loaded so far appear.
			spanText.setSpan(new ImageSpan(context, bm), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (!isHandle) {
				addTextSpan();
				isHandle = true;	
			}
			textView.setText(spanText);
		}
		
		public Bitmap fetchBitmap(String imagePath) {
			Bitmap bitmap = null;
			try {
				// Reads images/<name> from the app assets and fits it within the screen size less
				// 20 pixels each way through ImageUtil.handleImage. On an IOException the result
				// stays null.
				InputStream in = context.getAssets().open(IMAGE_PATH+imagePath);
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				bitmap = ImageUtil.handleImage(bm, dm.widthPixels - 20, dm.heightPixels - 20);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
	}
	
	private void addFsub(){
		// Only letters, digits and + may sit between the tags, so <sub>2</sub> matches but
		// <sub>2-</sub> does not. The span covers the tags as well as the content.
		String regex = "(<sub>)([a-zA-Z0-9+]+)(</sub>)";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		while(matcher.find()){
			sub(matcher);
		}
	}
	
	private void sub(Matcher matcher){
		int start = matcher.start();
		int end = matcher.end();
		spanText.setSpan(new SubSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
		// Both spans share one range, and this one draws the matched text at 70 percent of the
		// surrounding size.
		spanText.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
	}
	
	private void addFsup(){
		// Same shape as the sub pattern but it also accepts -, so charges such as <sup>2-</sup>
		// match.
		String regex = "(<sup>)([a-zA-Z0-9\\+\\-]+)(</sup>)";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		while(matcher.find()){
			sup(matcher.start(),matcher.end());
		}
	}
	
	private void sup(int start,int end){
		spanText.setSpan(new SupSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
		spanText.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
	}
	
	private void addFequal(){
		// Matches an = pair with optional conditions between, e.g. =点燃= or =加热|高温=. In CH2=CH2 the
		// single = has no closing = and is left alone.
		String regex = "=["+REACTION_CONDITION_CHARS+"]*=";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		// The screen density is passed as the stroke width, so the lines are about one
		// density-independent pixel thick.
		float density = context.getResources().getDisplayMetrics().density;
		while(matcher.find()){
			spanText.setSpan(new FormulaEqualSpan(density), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
		}
	}
	
	/**
	 * @fraction{up(III)down(SO3)}
	 */
	private void addFraction(){
		// Neither group may contain a closing brace. @fraction{up(III)down(SO3)} gives III as the
		// numerator and SO3 as the denominator.
		String regex = "@fraction\\{up\\(([^\\}]+)\\)down\\(([^\\}]+)\\)\\}";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		while(matcher.find()){
			spanText.setSpan(new FractionSpan(matcher.group(1),matcher.group(2)), 
					matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
			spanText.setSpan(new TwoLineHeightSpan(), 
					matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
	
	
	private void addOxbr(){
		// Expects one or two letters and a signed one- or two-digit number, e.g. @oxbr{Fe(+3)}.
		// Fe(3) and Fe(+100) are not matched.
		String regex = "@oxbr\\{([a-zA-Z]{1,2})\\(([+-]{1}[0-9]{1,2})\\)\\}";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		while(matcher.find()){
			spanText.setSpan(new OxbrSpan(matcher.group(1),matcher.group(2)), 
					matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
			spanText.setSpan(new TopHalfLineHeightSpan(), 
					matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
	
	private void addSpecialFequal(){
		// The parenthesis form allows only condition characters inside. The a, b or c after eq
		// picks the arrow style through EqualType.instanceOf.
		String regex = "eq([abc]{1})\\((["+REACTION_CONDITION_CHARS+"]*)\\)";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		float density = context.getResources().getDisplayMetrics().density;
		while(matcher.find()){
			spanText.setSpan(new FormulaSpecialEqualSpan(EqualType.instanceOf(matcher.group(1)), matcher.group(2), density), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
		}
	}
	
	private void addAZ(){
		// Both sides of the slash must be digits, e.g. az(235/92), and the match is drawn at 60
		// percent size.
		String regex = "az\\(([0-9]+)/([0-9]+)\\)";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		while(matcher.find()){
			spanText.setSpan(new UpDownSpan(matcher.group(1),matcher.group(2)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
			spanText.setSpan(new RelativeSizeSpan(0.6f), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
		}
	}
	
	private void addSpecialFequal2(){
		// The brace form accepts any characters except } as the condition, e.g. eqb{加热/高温}, where
		// / separates the upper and lower labels.
		String regex = "eq([abc]{1})\\{([^\\}]*)\\}";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(text);
		float density = context.getResources().getDisplayMetrics().density;
		while(matcher.find()){
			spanText.setSpan(new FormulaSpecialEqualSpan(EqualType.instanceOf(matcher.group(1)), matcher.group(2), density), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
		}
	}
	
	/**
	 * Each pass scans the original text, not spanText, and setting spans never changes the
	 * characters, so no pass shifts the offsets another pass uses.
	 */
	private void addTextSpan(){
		addFraction();
		addAZ();
		addOxbr();
		addFsub();
		addFsup();
		addFequal();
		addSpecialFequal();
		addSpecialFequal2();
	}
	
	public void span(){
		// A null text shows an empty view and adds no spans.
		if(text == null){
			textView.setText("");
		}else{
			try {
				boolean isFound = addImageSpan();
				// When images were found, nothing is shown here; the text spans and setText wait
				// for the first onPostExecute.
				if(!isFound){
					addTextSpan();
					textView.setText(spanText);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
