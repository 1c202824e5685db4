/*
 * Serializable pair of total and downloaded size counts, both starting at zero.
 */
package com.zendatec.jingyinghui.entities;

import java.io.Serializable;

public class DownloadFileEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public long totalSize;
	public long downloadedSize;
}
