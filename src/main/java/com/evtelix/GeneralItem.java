/*
 * An article record that can travel inside Intents as a Parcelable. Most fields are final; only
 * the favourite, read and read-later flags can change. The Parcel constructor reads values in
 * exactly the order writeToParcel writes them. Any new field must therefore be added at the same
 * position in both places, or every later value is read into the wrong field.
 */
package com.evtelix;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralItem implements Parcelable {

	/**
	 * The platform finds the creator by this exact field name when it rebuilds items from a
	 * parcel.
	 */
	public static final Parcelable.Creator CREATOR = new GeneralItemCreator();

	private final long id;
	private final String title;
	private final String content;
	private final String contentUrl;
	private final String originalUrl;
	private final String imageUrl;
	private boolean isFavorite;
	private final long date;
	/**
	 * getCommentCount returns this value.
	 */
	private final long totalScore;
	private final String iconUrl;
	private boolean isRead;
	private boolean isReadLater;
	private final String shareUrl;

	public GeneralItem(long id, String title, String content, String contentUrl, String originalUrl, String imageUrl,
			boolean isFavorite, long date, long totalScore, String iconUrl, boolean isRead, boolean isReadLater, String shareUrl) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.contentUrl = contentUrl;
		this.originalUrl = originalUrl;
		this.imageUrl = imageUrl;
		this.isFavorite = isFavorite;
		this.date = date;
		this.totalScore = totalScore;
		this.iconUrl = iconUrl;
		this.isRead = isRead;
		this.isReadLater = isReadLater;
		this.shareUrl = shareUrl;
	}

	GeneralItem(Parcel in) {
		// Java evaluates the arguments left to right, so the reads follow the write order below.
		// Booleans come back true for any non-zero int.
		this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readInt() != 0, in.readLong(), in.readLong(), in.readString(), in.readInt() != 0, in.readInt() != 0, in.readString());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(title);
		out.writeString(content);
		out.writeString(contentUrl);
		out.writeString(originalUrl);
		out.writeString(imageUrl);
		// Parcel has no boolean method used here, so flags are stored as 1 or 0.
		out.writeInt(isFavorite ? 1 : 0);
		out.writeLong(date);
		out.writeLong(totalScore);
		out.writeString(iconUrl);
		out.writeInt(isRead ? 1 : 0);
		out.writeInt(isReadLater ? 1 : 0);
		out.writeString(shareUrl);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getDate() {
		return date;
	}

	public long getCommentCount() {
		return totalScore;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isRead() {
		return isRead;
	}

	public void markRead() {
		isRead = true;
	}

	public boolean isReadLater() {
		return isReadLater;
	}

	public void setReadLater(boolean isReadLater) {
		this.isReadLater = isReadLater;
	}
}
