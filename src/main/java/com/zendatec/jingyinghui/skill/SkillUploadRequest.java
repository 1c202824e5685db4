/*
 * Multipart upload task that only forwards url, path, key and tag to MultipartUploadTask.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.cache2.MultipartUploadTask;

final class SkillUploadRequest extends MultipartUploadTask {
	
	SkillUploadRequest(String url, String path, String key, String tag) {
		super(url, path, key, tag);
	}
}
