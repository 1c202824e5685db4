/*
 * Serves the contacts provider in Robolectric tests: install registers it under the contacts
 * authority for the test's application and fills it with name and number pairs, and each query
 * returns one row per pair. The URI, selection, arguments and sort order are ignored, so every
 * query sees the whole list, and inserts, updates and deletes throw.
 */
package com.zendatec.jingyinghui.personal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's phone book (the contacts provider): one row per number, with its contact's name. */
public final class PhoneBook extends ContentProvider {

    /**
     * Each entry holds a name at index 0 and its number at index 1; install fills it after the
     * provider is created.
     */
    private final List<String[]> numbers = new ArrayList<String[]>();

    /** Installs the phone book for this test's application, holding these name, number pairs. */
    static PhoneBook install(String... nameNumber) {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        PhoneBook book = Robolectric.buildContentProvider(PhoneBook.class).create(info).get();
        // Arguments are read two at a time; with an odd count the last name, which has no number,
        // is dropped, e.g. three arguments give one pair.
        for (int i = 0; i + 1 < nameNumber.length; i += 2) book.numbers.add(new String[] { nameNumber[i], nameNumber[i + 1] });
        return book;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor has exactly the requested columns: in each row the display-name column gets
        // the name, the number column gets the number, and any other column null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] n : numbers) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? n[0] : Phone.NUMBER.equals(projection[i]) ? n[1] : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
