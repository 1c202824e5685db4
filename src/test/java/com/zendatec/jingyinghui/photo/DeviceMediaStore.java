/*
 * Acts as the "media" content provider in Robolectric tests. install() registers it, and photo()
 * and record() add scanner-style image rows through the app's content resolver. query(), insert()
 * and openFile() then answer the app the way the device's store would. Every row sits in one list
 * that is only appended to, so a row's position equals its id minus one. saved() counts the rows
 * the app inserted itself, which carry no bucket id, apart from rows recorded here.
 */
package com.zendatec.jingyinghui.photo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.zendatec.jingyinghui.dynamic.Feeds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's media store (authority "media") as the photo picker reads it: one row per image
 * with its file on the storage, the way the device's media scanner records them.
 */
public final class DeviceMediaStore extends ContentProvider {

    /**
     * Rows in insertion order; the row with _ID n sits at index n - 1, which insert() assigns and
     * openFile() relies on.
     */
    private final List<ContentValues> rows = new ArrayList<ContentValues>();

    /** Installs the store for this test's application. */
    public static DeviceMediaStore install() {
        ProviderInfo info = new ProviderInfo();
        // The provider answers under MediaStore.AUTHORITY, so the app's media queries and inserts
        // reach this instance once create() registers it.
        info.authority = MediaStore.AUTHORITY;
        // the small thumbnail the device keeps of each picture
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        return Robolectric.buildContentProvider(DeviceMediaStore.class).create(info).get();
    }

    /** A JPEG under DCIM/bucket on the storage, recorded by the media store; returns its path. */
    public static String photo(String bucket, String name, int width, int height, long dateAdded) throws Exception {
        // Files go under the external storage directory; for example, bucket "Camera" and name
        // "a.jpg" give DCIM/Camera/a.jpg there.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), Feeds.jpeg(width, height));
        // The recorded size is the real length of the bytes just written, so the row matches the
        // file.
        record(bucket, file.getAbsolutePath(), file.length(), dateAdded);
        return file.getAbsolutePath();
    }

    /** A row as the scanner left it (size and path as given, whether or not the file is there). */
    public static void record(String bucket, String path, long size, long dateAdded) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, new File(path).getName());
        v.put(MediaStore.Images.ImageColumns.DATA, path);
        // Derived from the name, so photos recorded with the same bucket share one id; the key's
        // presence also marks a row as recorded here, which saved() uses.
        v.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(bucket.hashCode()));
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateAdded);
        // Both dates take dateAdded; query() orders by DATE_ADDED alone.
        v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateAdded);
        v.put(MediaStore.Images.ImageColumns.SIZE, size);
        // Goes through the resolver, so install() must have run first; the row lands in insert()
        // and gets the next _ID.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Sorts a copy: reordering rows itself would break the position-equals-id-minus-one rule
        // that openFile() looks rows up by.
        List<ContentValues> sorted = new ArrayList<ContentValues>(rows);
        // Newest first. The stable sort keeps insertion order among equal dates, and a row without
        // a date counts as 0 and falls to the end. Uri, selection, arguments and sortOrder are not
        // read.
        Collections.sort(sorted, (a, b) -> Long.compare(dateAdded(b), dateAdded(a)));
        // The projection must be non-null, since its length sizes every row.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            // A requested column the row lacks comes out as null.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static long dateAdded(ContentValues row) {
        Long date = row.getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED);
        return date == null ? 0 : date;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Copied, so later changes to the caller's values don't reach the stored row.
        ContentValues row = new ContentValues(values);
        // Ids run 1, 2, 3 in insertion order; with three rows stored, the next gets 4.
        long id = rows.size() + 1;
        row.put(MediaStore.Images.ImageColumns._ID, id);
        // A row without DATA gets a cache-dir file named after its id (id 4 gives media4), so
        // openFile() has a path to open.
        if (!row.containsKey(MediaStore.Images.ImageColumns.DATA)) {
            row.put(MediaStore.Images.ImageColumns.DATA, new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + id).getAbsolutePath());
        }
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri's trailing id picks the row at index id - 1.
        ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
        // Opens the row's DATA path in the requested mode, such as "w" for the app to write its
        // picture; reading a recorded path with no file behind it throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Images.ImageColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    /** The rows saved by the app (not by the scanner). */
    public synchronized int saved() {
        int n = 0;
        // record() always sets BUCKET_ID, so only rows inserted by the app itself are counted.
        for (ContentValues row : rows) if (!row.containsKey(MediaStore.Images.ImageColumns.BUCKET_ID)) n++;
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Reports one row changed without altering any stored values.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Reports nothing deleted and keeps every row, which keeps ids equal to positions plus
        // one.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
