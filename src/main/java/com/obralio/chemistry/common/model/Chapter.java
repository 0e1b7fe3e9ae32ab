package com.obralio.chemistry.common.model;

/**
 * 章节: code is a dot-separated path ("1", "1.2", "1.2.3") and level its depth.
 */
public class Chapter {
	private int id;
	private String code;
	private int level;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
