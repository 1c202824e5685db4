/*
 * Parcelable creator that rebuilds a GetDictionaryInvokeItem.Dictionary by reading two strings
 * from the parcel.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Parcel;
import android.os.Parcelable;

final class DictionaryParcelCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel source) {
		GetDictionaryInvokeItem.Dictionary d = new GetDictionaryInvokeItem.Dictionary();
		// Parcel reads are positional, so id then name must match the order in which the two
		// strings were written.
		d.id = source.readString();
		d.name = source.readString();
		return d;
	}

	@Override
	public final Object[] newArray(int size) {
		return null;
	}

}
