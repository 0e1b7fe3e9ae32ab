/*
 * Holds one entry of a discussion tree together with its nested replies, and carries the whole
 * tree between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. Children are written and read through CREATOR, so
 * each level of nesting travels inside its parent.
 */
package com.obralio.chemistry.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A question, an answer or a comment: answers are the children of a question, comments the
 * children of an answer.
 */
public class Question implements Parcelable {

	private Long id;
	private String author;
	private String content;
	private Date createTime;
	private String ctgcode;
	private String imgUrl;
	private String tmbImgUrl;
	// Never null, so callers can loop over it directly.
	private List<Question> children = new ArrayList<Question>();

	public Question() {
	}

	protected Question(Parcel in) {
		// A nullable Long is written with writeValue, so an unset id comes back as null and not as
		// 0.
		id = (Long) in.readValue(Long.class.getClassLoader());
		author = in.readString();
		content = in.readString();
		// The date travels as epoch milliseconds in a nullable Long. A Date of 1000 ms is written
		// as 1000 and rebuilt as new Date(1000), while a null date stays null instead of becoming
		// the epoch.
		Long time = (Long) in.readValue(Long.class.getClassLoader());
		createTime = time == null ? null : new Date(time);
		ctgcode = in.readString();
		imgUrl = in.readString();
		tmbImgUrl = in.readString();
		// Fills the list the field initializer already created. CREATOR rebuilds each child with
		// this same constructor, so grandchildren are restored as well.
		in.readTypedList(children, CREATOR);
	}

	public static final Creator<Question> CREATOR = new Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes must match the reads in the Parcel constructor, or every later field
		// is read from the wrong position.
		dest.writeValue(id);
		dest.writeString(author);
		dest.writeString(content);
		dest.writeValue(createTime == null ? null : Long.valueOf(createTime.getTime()));
		dest.writeString(ctgcode);
		dest.writeString(imgUrl);
		dest.writeString(tmbImgUrl);
		// writeTypedList calls each child's writeToParcel, which writes that child's own children,
		// so the whole subtree is written recursively.
		dest.writeTypedList(children);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCtgcode() {
		return ctgcode;
	}

	public void setCtgcode(String ctgcode) {
		this.ctgcode = ctgcode;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTmbImgUrl() {
		return tmbImgUrl;
	}

	public void setTmbImgUrl(String tmbImgUrl) {
		this.tmbImgUrl = tmbImgUrl;
	}

	/**
	 * Returns the field itself, so adding to the result changes this question's children.
	 */
	public List<Question> getChildren() {
		return children;
	}
}
