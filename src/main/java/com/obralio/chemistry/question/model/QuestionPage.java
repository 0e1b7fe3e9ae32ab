package com.obralio.chemistry.question.model;

import java.util.List;

/**
 * One page of a question query as the service replies it.
 */
public class QuestionPage {

	private int pageNum;
	private int pageSize;
	private int totalCount;
	// Null when the service did not answer.
	private List<Question> questions;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
}
