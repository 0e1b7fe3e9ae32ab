package com.obralio.chemistry.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格: column weights and the rows, each row its cells joined by "|".
 */
public class TableModel {
	private int[] weights;
	private List<String> data = new ArrayList<String>();

	public int[] getWeights() {
		return weights;
	}

	public void setWeights(int[] weights) {
		this.weights = weights;
	}

	public List<String> getData() {
		return data;
	}
}
