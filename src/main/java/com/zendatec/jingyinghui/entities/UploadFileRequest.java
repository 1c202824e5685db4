/*
 * Name and value pair naming a file to upload and its path.
 */
package com.zendatec.jingyinghui.entities;

public final class UploadFileRequest {
	/**
	 * 要上传的文件ID
	 */
	public String name;
	
	/**
	 * 要上传的文件路径
	 */
	public String value;
}
