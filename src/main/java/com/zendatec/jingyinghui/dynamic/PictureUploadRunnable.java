package com.zendatec.jingyinghui.dynamic;

import android.graphics.Bitmap;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.request.FileUploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Off the main thread: reads each picture of the draft (an http URL is downloaded first; a local
 * picture is scaled to at most 720x720 and re-encoded as JPEG) and uploads it. The results come
 * back through PictureUploadCallback.
 */
final class PictureUploadRunnable implements Runnable {
	private SendDynamicActivity activity;
	private final List<String> paths;

	PictureUploadRunnable(SendDynamicActivity activity, List<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public final void run() {
		for (String path : paths) {
			byte[] data = null;
			try {
				String local = path;
				// Any path starting with "http", in any case (so https too), is downloaded to a
				// local jpg first.
				if (path.toLowerCase().startsWith("http")) {
					local = FileHelper.downloadFile(path, "jpg", null, null);
				}
				Bitmap bitmap = AppUtils.decodeRgbScaledBitmap(local, 90, 720, 720);
				if (bitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					data = out.toByteArray();
				} else {
					// A picture that cannot be decoded is sent as its raw file bytes.
					data = FileHelper.readBytes(new File(local));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An unreadable picture is still uploaded, as zero bytes, so every path yields exactly
			// one result and the count completes.
			if (data == null) {
				data = new byte[0];
			}
			// Each picture gets its own callback, and all of them carry paths.size() as the total.
			new FileUploader(data, new PictureUploadCallback(activity, paths.size()));
		}
	}
}
