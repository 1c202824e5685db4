package com.zendatec.jingyinghui.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ItemInfo;

import java.util.ArrayList;

/**
 * Phone book and SIM state of the device.
 */
public final class PhoneUtils {

	/**
	 * "NO_SIM" when no SIM card is in the device, "READY" when one is usable, otherwise
	 * "UNKNOWN" (locked, not ready or an unknown state).
	 */
	public static String getSimState() {
		TelephonyManager tm = (TelephonyManager) JingYingHuiApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the device is treated as having no SIM.
		if (tm == null) {
			return "NO_SIM";
		}
		switch (tm.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			return "NO_SIM";
		case TelephonyManager.SIM_STATE_READY:
			return "READY";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * Every phone number in the phone book, one item each: title is the contact's name,
	 * subtitle the number. Empty when the phone book cannot be read.
	 */
	public static ArrayList<ItemInfo> getContacts() {
		ArrayList<ItemInfo> contacts = new ArrayList<ItemInfo>();
		ContentResolver resolver = JingYingHuiApplication.getInstance()
				.getApplicationContext().getContentResolver();
		Cursor cursor = null;
		try {
			// Columns are read by position, so their order here must match getString(0) and
			// getString(1).
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cursor != null) {
				// A contact with several numbers yields one item per number. A missing name or
				// number leaves that field null.
				while (cursor.moveToNext()) {
					ItemInfo item = new ItemInfo();
					item.title = cursor.getString(0);
					item.subtitle = cursor.getString(1);
					contacts.add(item);
				}
			}
		} catch (Exception e) {
			// A failed query, e.g. without the contacts permission, ends here. The method then
			// returns what was read so far, often nothing.
			e.printStackTrace();
		} finally {
			// Closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}
}
