package com.zendatec.jingyinghui.chat;

import com.selrelio.chat.common.tran.bean.TransferBean;

/**
 * Told once when a ChatFileUploader upload ends.
 */
public interface UploadListener {
	/**
	 * @param transfer the uploaded file's URL (content) and size; empty when the upload failed
	 * @param failed true when the upload did not succeed
	 */
	void onUploadComplete(TransferBean transfer, boolean failed);
}
