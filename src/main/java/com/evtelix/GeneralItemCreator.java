/*
 * Parcelable creator that rebuilds a GeneralItem from a parcel and allocates GeneralItem arrays,
 * with typed helpers behind the untyped interface methods.
 */
package com.evtelix;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneralItemCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return createItem(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createItemArray(size);
	}

	public GeneralItem createItem(Parcel in) {
		return new GeneralItem(in);
	}

	public GeneralItem[] createItemArray(int size) {
		// Every element starts as null.
		return new GeneralItem[size];
	}
}
