package com.obralio.chemistry.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识点. Parcelable, so it can travel in Intents and fragment arguments.
 */
public class Knowledge implements Parcelable {
	private int id;
	private String parentCode;
	private String title;
	private String content;

	public Knowledge() {
	}

	private Knowledge(Parcel in) {
		id = in.readInt();
		parentCode = in.readString();
		title = in.readString();
		content = in.readString();
	}

	public static final Parcelable.Creator<Knowledge> CREATOR = new Parcelable.Creator<Knowledge>() {
		@Override
		public Knowledge createFromParcel(Parcel in) {
			return new Knowledge(in);
		}

		@Override
		public Knowledge[] newArray(int size) {
			return new Knowledge[size];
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
		dest.writeString(title);
		dest.writeString(content);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
