package com.alvotor.cache;

import android.graphics.Bitmap;

import com.alvotor.callback.DetailedCallback;
import com.alvotor.ui.MaskImageView;

/**
 * Applies a finished load to the view that requested it.
 */
final class BitmapLoadCallback implements DetailedCallback
{

	private final MaskImageView view;

	private BitmapCache owner;
	
	
	BitmapLoadCallback(BitmapCache owner, MaskImageView view)
	{
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public final void onStatus(boolean fromCache, String msg)
	{
		view.showPlaceholder();
		if (msg != null)
		{
			if (this.view.loadListener != null) 
			{
				this.view.loadListener.onDismiss();
			}
		}
	}

	@Override
	public final void onDetail(String sizeKey, String url)
	{
		Bitmap temp = this.owner.getBitmap(url, sizeKey);
		// A result is shown only if the view still wants this url and is not force-reloading;
		// otherwise the loaded bitmap is recycled unless another view still shows it.
		if (temp != null && url.equals(this.view.url) && !this.view.forceReload) 
		{
			this.owner.adjustRefCount(temp, 1);
			this.view.setBitmap(temp);
		}
		else if (temp != null && this.owner.getRefCount(temp) <= 0)
		{
			temp.recycle();
		}
		else if (temp == null && this.view.loadListener != null)
		{
			this.view.loadListener.onDismiss();
		}
	}

}
