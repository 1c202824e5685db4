/*
 * Receives a GIF's file path as a string and shows it in the view as a new GifDrawable. The view's
 * previous drawable is recycled afterwards unless it already is. If the drawable cannot be built,
 * the IOException is printed and the view stays as it was.
 */
package com.zendatec.jingyinghui.adapter;

import android.view.View;

import com.alvotor.ui.GifDrawable;
import com.alvotor.ui.GifImageView;
import com.zendatec.jingyinghui.callbacks.StringListener;

import java.io.IOException;

final class GifLoadCallback implements StringListener
{
	private final GifImageView gifView;

	GifLoadCallback(GifImageView gv)
	{
		this.gifView = gv;
	}
	@Override
	public final void onResult(String result)
	{
		try
		{
			// The current drawable must be a GifDrawable or null, or this cast throws. It is kept
			// so it is recycled only after its replacement is in place.
			GifDrawable pre = (GifDrawable) this.gifView.getDrawable();
			this.gifView.setImageDrawable(new GifDrawable(result));
			this.gifView.setVisibility(View.VISIBLE);
			if (pre != null)
				if (pre.isRecycled() == false)
					pre.recycle();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
