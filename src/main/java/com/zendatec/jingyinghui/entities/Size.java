package com.zendatec.jingyinghui.entities;

import java.io.Serializable;

/**
 * A picture size in pixels and the file-name suffix of the copy made at that size
 * (e.g. ".small" for the thumbnail, "" for the main copy).
 */
public class Size implements Serializable {
	/**
	 * A fixed version id keeps serialized sizes readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	public int width;
	public int height;
	public String suffix;

	public Size(int width, int height, String suffix) {
		this.width = width;
		this.height = height;
		this.suffix = suffix;
	}
}
