/*
 * Builds the requests for the app-user web service. Each public method packs its arguments into
 * name/value pairs, or into a query string for getCollectIds. It hands them, with one fixed
 * endpoint URL, to the instance's JSONParser and returns that parser's JSONObject unchanged. All
 * endpoint URLs come from one base address fixed when the class loads. The only shared pieces are
 * these static URLs and the parser created for each instance.
 */
package com.obralio.chemistry.user.wsclient;

import com.obralio.chemistry.user.AppUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ClientFunctions {
		
	/**
	 * The base address is read from the ws.context system property once, when the class
	 * initializes. Setting the property later changes no URL, because the endpoint strings below
	 * are joined at that same moment.
	 */
	private final static String CONTEXT = 
			System.getProperty("ws.context", "https://api.example");
	
	private static final int PAGE_SIZE = 15;
	
	/**
	 * Each endpoint is the base address followed by a fixed path, joined with no check for a
	 * separator.
	 */
	private static String loginURL = CONTEXT + "/ws/appuser/login";
	private static String registerURL = CONTEXT + "/ws/appuser/reg";
	private static String userEditURL = CONTEXT + "/ws/appuser/edit";
	private static String practiceQueryURL = CONTEXT + "/ws/practice/query";
	private static String practiceGetURL = CONTEXT + "/ws/practice/get";
	private static String forpassURL = CONTEXT + "/ws/appuser/resetpsw";
	private static String chgpassURL = CONTEXT + "/ws/appuser/chgpsw";
	private static String chgemailURL = CONTEXT + "/ws/appuser/chgemail";
	private static String resendEmailCheckURL = CONTEXT + "/ws/appuser/resendemailcheck";
	private static String uploadCollectionURL = CONTEXT + "/ws/collection/add";
	private static String deleteCollectionURL = CONTEXT + "/ws/collection/del";
	private static String getCollectionIdsURL = CONTEXT + "/ws/collection/collectids";
	private static String getPracticeByIdsURL = CONTEXT + "/ws/practice/getbyids";
	
	private static String login_tag = "login";
	private static String register_tag = "register";
	private static String forpass_tag = "forpass";
	private static String chgpass_tag = "chgpass";
	
	// constructor
	public ClientFunctions() {
		// Each instance gets its own parser, and every request method below relies on it. The
		// field is assigned here even though it is declared after the constructor.
		jsonParser = new JSONParser();
	}
	
	private JSONParser jsonParser;
	
	public JSONObject loginUser(String email, String password) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	    params.add(new BasicNameValuePair("email", email));
	    params.add(new BasicNameValuePair("psw", password)); //not encrypt
		JSONObject json = jsonParser.getJSONFromUrl(loginURL,
				params);

		return json;
	}
	
	public JSONObject chgPass(String loginName, String oldPsw, String newPsw) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	    params.add(new BasicNameValuePair("loginName", loginName));
	    params.add(new BasicNameValuePair("oldPsw", oldPsw)); //not encrypt
	    params.add(new BasicNameValuePair("newPsw", newPsw)); //not encrypt
		JSONObject json = jsonParser.getJSONFromUrl(chgpassURL,
				params);

		return json;
	}
	
	public JSONObject chgEmail(String loginName, String email, String psw) {
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	    params.add(new BasicNameValuePair("loginName", loginName));
	    params.add(new BasicNameValuePair("email", email));
	    params.add(new BasicNameValuePair("psw", psw)); 
		JSONObject json = jsonParser.getJSONFromUrl(chgemailURL,
				params);

		return json;
	}
	
	public JSONObject forPass(String email) 
	{
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	    params.add(new BasicNameValuePair("email", email));
	    
		// Uses getJSONFromUrlForm rather than getJSONFromUrl. Only this method and
		// resendEmailCheck go through it.
		JSONObject json = jsonParser.getJSONFromUrlForm(forpassURL,
				params);

		return json;
	}
	
	public JSONObject resendEmailCheck(String email) 
	{
		// Building Parameters
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	    params.add(new BasicNameValuePair("email", email));	    
		JSONObject json = jsonParser.getJSONFromUrlForm(resendEmailCheckURL,
				params);

		return json;
	}

	public JSONObject registerUser(String email, String uname, String password) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("email", email));
	    params.add(new BasicNameValuePair("loginName", uname));
	    params.add(new BasicNameValuePair("psw", password));
		JSONObject json = jsonParser.getJSONFromUrl(registerURL,
				params);
		return json;
	}
	
	/**
	 * Sends every profile field on each call, with loginName and recordId alongside. Getter values
	 * are passed unchanged, so a null field becomes a pair whose value is null.
	 */
	public JSONObject editUser(AppUser user) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	    params.add(new BasicNameValuePair("realName", user.getRealName()));
	    params.add(new BasicNameValuePair("gender", user.getGender()));
	    params.add(new BasicNameValuePair("birthday", user.getBirthday()));
	    params.add(new BasicNameValuePair("mobilePhone", user.getMobilePhone()));
	    params.add(new BasicNameValuePair("qq", user.getQq()));
	    params.add(new BasicNameValuePair("loginName", user.getLoginName()));
	    params.add(new BasicNameValuePair("recordId", user.getRecordId()));
		JSONObject json = jsonParser.getJSONFromUrl(userEditURL,
				params);
		return json;
	}
	
	public JSONObject uploadCollection(String loginName, String recordId,
			List<Long> practiceIds) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("recordId", recordId));
		// The id list can't be a single string pair. It goes to the three-argument getJSONFromUrl
		// as a separate JsonParam named practiceIds, next to the two string pairs.
		JSONObject json = jsonParser.getJSONFromUrl(uploadCollectionURL,
				params, new JSONParser.JsonParam("practiceIds", practiceIds));
		return json;
	}
	
	public JSONObject deleteCollection(String loginName, String recordId,
			List<Long> practiceIds) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("recordId", recordId));
		// Same request shape as uploadCollection; only the endpoint differs.
		JSONObject json = jsonParser.getJSONFromUrl(deleteCollectionURL,
				params, new JSONParser.JsonParam("practiceIds", practiceIds));
		return json;
	}
	
	public JSONObject getCollectIds(String loginName, String recordId
			) {
		// Unlike the other calls, the arguments go into the URL itself. Each value is encoded so
		// that characters like & or = can't break the query, e.g. loginName "a b&c" becomes
		// loginName=a+b%26c.
		String queryURL = getCollectionIdsURL 
				+ "?loginName=" + encodeQueryValue(loginName)
				+"&recordId=" + encodeQueryValue(recordId);
		
		// This single-argument overload passes no pairs, because everything is already in
		// queryURL.
		JSONObject json = jsonParser.getJSONFromUrl(queryURL);
		return json;
	}
	
	// Encodes a query parameter value; null is kept as the literal "null"
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return "null";
		}
		try {
			// URLEncoder turns spaces into + and other reserved characters into %XX escapes of
			// their UTF-8 bytes.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This fallback returns the raw value. Java platforms are required to support UTF-8,
			// so this branch is not expected to run.
			return value;
		}
	}

}
