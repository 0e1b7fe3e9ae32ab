/*
 * Talks to the question web service. Ask, answer and comment are sent as multipart posts carrying
 * form fields plus a bitmap, while list queries and single lookups are GETs whose replies become
 * Question and QuestionPage models. Every call goes through the one JSONParser the instance holds,
 * against URLs sharing a context prefix. All three list queries hit the same query endpoint and
 * differ only in the parameters they add. json2QuestionPage reads the paging fields and hands each
 * item to json2Question, which recurses into nested children.
 */
package com.obralio.chemistry.question.wsclient;

import android.graphics.Bitmap;

import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.model.QuestionPage;
import com.obralio.chemistry.user.wsclient.JSONParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientFunctions {

	private JSONParser jsonParser = new JSONParser();

	/**
	 * Read once when the class loads, from the "ws.context" system property with a built-in
	 * default, so the property must be set before this class is first touched; every endpoint
	 * below is prefixed with it.
	 */
	private static final String CONTEXT = System.getProperty("ws.context", "http://chem.example");
	
	private static String questionAskURL = CONTEXT + "/ws/question/ask";
	private static String questionAnswerURL = CONTEXT + "/ws/question/answer";
	private static String questionCommentURL = CONTEXT + "/ws/question/comment";
	private static String questionQueryURL = CONTEXT + "/ws/question/query";
	private static String questionGetURL = CONTEXT + "/ws/question/get";
	
	//大类
	private static final String BIG_CATEGORY = "GZ";
    private static final int PAGE_SIZE=15;
    
	// constructor
	public ClientFunctions() {
	}

	public JSONObject askQuestion(String loginName, String recordId, String content, Bitmap bitmap) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("recordId", recordId));
		params.add(new BasicNameValuePair("content", content));
		// Only a new question carries the category; answers and comments are tied to their
		// question through parentId instead.
		params.add(new BasicNameValuePair("bigCategory", BIG_CATEGORY));
		// getting JSON Object
		JSONObject json = jsonParser.postMultipartForm(questionAskURL, params, bitmap);
		
		return json;
	}

	public JSONObject answerQuestion(String loginName, String recordId, Long parentId, String content, Bitmap bitmap) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("recordId", recordId));
		// String.valueOf on a null Long sends the literal text "null" as parentId.
		params.add(new BasicNameValuePair("parentId", String.valueOf(parentId)));
		params.add(new BasicNameValuePair("content", content));
		// getting JSON Object
		JSONObject json = jsonParser.postMultipartForm(questionAnswerURL, params,bitmap);
		return json;
	}
	
	public JSONObject commentQuestion(String loginName, String recordId, Long parentId, String content, Bitmap bitmap) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("recordId", recordId));
		params.add(new BasicNameValuePair("parentId", String.valueOf(parentId)));
		params.add(new BasicNameValuePair("content", content));
		// getting JSON Object
		JSONObject json = jsonParser.postMultipartForm(questionCommentURL, params,bitmap);
		return json;
	}
	
	public QuestionPage questionQuery(int pageNum) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bigCategory", BIG_CATEGORY));
		params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(questionQueryURL, params);
		return json2QuestionPage(json);
	}
	
	public QuestionPage myquestionQuery(String loginName, int pageNum) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bigCategory", BIG_CATEGORY));
		params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
		// This is the same request as questionQuery plus loginName; participateQuery below also
		// adds participateType "1".
		params.add(new BasicNameValuePair("loginName", loginName));
		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(questionQueryURL, params);
		return json2QuestionPage(json);
	}
	
	public QuestionPage participateQuery(String loginName, int pageNum) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("bigCategory", BIG_CATEGORY));
		params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("participateType", "1"));
		// getting JSON Object
		JSONObject json = jsonParser.getJSONFromUrl(questionQueryURL,params);
		
		return json2QuestionPage(json);
	}
	
	/**
	 * Any JSONException, from a missing paging key or a bad list item, is printed and swallowed.
	 * The caller still gets a page, holding only the fields set before the failure.
	 */
	private QuestionPage json2QuestionPage(JSONObject json){
		QuestionPage page = new QuestionPage();
		try {
			page.setPageNum(json.getInt("pageNum"));
			page.setPageSize(json.getInt("pageSize"));
			page.setTotalCount(json.getInt("totalCount"));
			
			// Items are collected in a local list and attached only after all of them parse, so
			// one bad item leaves the page with no questions rather than a partial list.
			JSONArray array = json.getJSONArray("questions");
			int len = array.length();
			List<Question> list = new ArrayList<Question>();
			for(int i = 0; i<len;i++){
				JSONObject jo = array.getJSONObject(i);
				list.add(json2Question(jo));
			}
			page.setQuestions(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}
	
	/**
	 * Missing optional keys read as empty strings, or 0 for id, through the opt getters.
	 * createTime goes through getLong and throws JSONException when it is absent or not numeric.
	 */
	public Question json2Question(JSONObject json) throws JSONException {
		Question po = new Question();
		po.setAuthor(json.optString("author"));
		po.setContent(json.optString("content"));
		po.setCreateTime(new Date(json.getLong("createTime")));
		po.setId(json.optLong("id"));
		po.setCtgcode(json.optString("ctgcode"));
		po.setImgUrl(json.optString("imgUrl"));
		po.setTmbImgUrl(json.optString("tmbImgUrl"));
		// Children are parsed by this same method and appended in array order to the list
		// getChildren returns, so nesting of any depth is followed and an error in any child
		// aborts the whole question.
		if(json.has("children")){
			JSONArray carray = json.getJSONArray("children");
			int len = carray.length();
			for(int i = 0 ;i<len;i++){
				JSONObject cjo = carray.getJSONObject(i);
				po.getChildren().add(json2Question(cjo));
			}
		}
		
		return po;
		
	}
	
	/**
	 * The id becomes a path segment, so id 42 requests the get URL followed by "/42"; a reply
	 * lacking createTime throws JSONException out to the caller.
	 */
	public Question questionGet(Long id) throws JSONException {
		JSONObject json = jsonParser.getJSONFromUrl(questionGetURL + "/" + id);
		// No reply gives null, as a parse error does in the caller.
		return json == null ? null : json2Question(json);
	}

}
