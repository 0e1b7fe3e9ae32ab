package com.obralio.chemistry.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obralio.chemistry.common.util.AlphabetUtil;
import com.obralio.chemistry.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习题. The options are stored as one string, each option separated by "##", e.g.
 * "Na##Mg##Al##Si". Fill-in and essay questions have none.
 */
public class Practice implements Parcelable {
	private static final String OPTION_SEPARATOR = "##";

	private int id;
	private String parentCode;
	private String question;
	private String type;
	private String options;
	private String answer;
	private String explain;

	public Practice() {
	}

	private Practice(Parcel in) {
		id = in.readInt();
		parentCode = in.readString();
		question = in.readString();
		type = in.readString();
		options = in.readString();
		answer = in.readString();
		explain = in.readString();
	}

	public static final Parcelable.Creator<Practice> CREATOR = new Parcelable.Creator<Practice>() {
		@Override
		public Practice createFromParcel(Parcel in) {
			return new Practice(in);
		}

		@Override
		public Practice[] newArray(int size) {
			return new Practice[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(parentCode);
		dest.writeString(question);
		dest.writeString(type);
		dest.writeString(options);
		dest.writeString(answer);
		dest.writeString(explain);
	}

	/**
	 * The options in stored order, each trimmed; null when there are none.
	 */
	public List<String> getOptionList() {
		if (StringUtil.isBlank(options)) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String option : options.split(OPTION_SEPARATOR)) {
			list.add(option.trim());
		}
		return list;
	}

	/**
	 * All options on one line with their letters, e.g. "A Na  B Mg"; null when there are none.
	 */
	public String getOptionsText() {
		List<String> list = getOptionList();
		if (list == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append("  ");
			}
			sb.append(AlphabetUtil.getByIndex(i)).append(" ").append(list.get(i));
		}
		return sb.toString();
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
