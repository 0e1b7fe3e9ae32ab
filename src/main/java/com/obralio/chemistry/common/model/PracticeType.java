/*
 * Holds the fixed set of four practice question types, each a key such as single paired with a
 * Chinese display label. getTypes builds the shared list on first use, and getMap and
 * getKeyByValue both read through it, so they see the same four entries in the same order.
 */
package com.obralio.chemistry.common.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeType {
	private String key;
	private String value;
	
	public static final String SINGLE = "single";
	public static final String MULTI = "multi";
	public static final String FILL = "fill";
	public static final String ESSAY = "essay";
	
	/**
	 * Filled once by the first getTypes call and reused after that; callers only receive a
	 * read-only view of it.
	 */
	private static List<PracticeType> types;
	
	public static PracticeType valueOf(String key,String value){
		PracticeType rt = new PracticeType();
		rt.key = key;
		rt.value = value;
		return rt;
	}
	
	private static Map<String,String> map;
	
	public static List<PracticeType> getTypes(){
		if(types == null){
			types = new ArrayList<PracticeType>();
			types.add(PracticeType.valueOf(SINGLE, "单选"));
			types.add(PracticeType.valueOf(MULTI, "多选"));
			types.add(PracticeType.valueOf(FILL, "填空"));
			types.add(PracticeType.valueOf(ESSAY, "问答"));
		}
		return  Collections.unmodifiableList(types);
	}
	
	public static Map<String,String> getMap(){
		if(map == null){
			map = new HashMap<String, String>();
			
			List<PracticeType> list = getTypes();
			for (PracticeType pt : list) {
				map.put(pt.getKey(), pt.getValue());
			}
		}
		return map;
	}
	
	/**
	 * Linear scan of the four labels; an unknown label, or null, falls through and returns null.
	 */
	public static String getKeyByValue(String value){
		List<PracticeType> list = getTypes();
		for (PracticeType pt : list) {
			if(pt.getValue().equals(value)){
				return pt.getKey();
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
