/*
 * Holds one album: its display name, an image count kept as a string, the MediaStore id of its
 * thumbnail image, and its PhotoItems.
 */
package com.zendatec.jingyinghui.activity.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAibum implements Serializable 
{

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Set by whoever fills the album rather than derived from the list, so it must be updated
	 * alongside the list.
	 */
	private String count;


	private int thumbnailId;

	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	/**
	 * Returns the live list, so items a caller adds go straight into the album.
	 */
	public final List<PhotoItem> getPhotos()
	{
		return bitList;
	}

	public final void addPhoto(PhotoItem item)
	{
		bitList.add(item);
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getCount()
	{
		return count;
	}

	public final void setCount(String count)
	{
		this.count = count;
	}

	public final int getThumbnailId()
	{
		return thumbnailId;
	}

	public final void setThumbnailId(int thumbnailId)
	{
		this.thumbnailId = thumbnailId;
	}

	@Override
	public String toString()
	{
		return "PhotoAibum [name=" + name + ", count=" + count + ", bitmap=" + thumbnailId + ", bitList=" + bitList + "]";
	}

}
