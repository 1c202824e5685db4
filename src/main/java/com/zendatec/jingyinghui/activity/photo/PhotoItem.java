/*
 * One gallery image: its MediaStore id, its file path, and whether the user has picked it,
 * starting unpicked.
 */
package com.zendatec.jingyinghui.activity.photo;

import java.io.Serializable;

public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 8682674788506891598L;
	private int photoId;
	/**
	 * Shared by the album lists and the picker's selection lists, and changed in place by
	 * onPhotoSelected.
	 */
	private boolean selected;
	private String path;

	public PhotoItem(int photID, String path)
	{
		this.photoId = photID;
		this.selected = false;
		this.path = path;
	}

	public final String getPath()
	{
		return path;
	}

	public final boolean isSelected()
	{
		return selected;
	}

	public final void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	@Override
	public String toString()
	{
		return "PhotoItem [photoID=" + photoId + ", select=" + selected + "]";
	}

}
