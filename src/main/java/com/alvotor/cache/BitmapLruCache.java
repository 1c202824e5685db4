/*
 * Supplies the LRU store behind BitmapCache, sizing entries by their pixel byte count. When an
 * entry leaves, it recycles the bitmap only if it was evicted for space and no view holds it, then
 * removes the size key from the owner's keyIndex.
 */
package com.alvotor.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.util.HashMap;

final class BitmapLruCache extends LruCache
{
	private BitmapCache owner;
	
	
	BitmapLruCache(BitmapCache owner, int maxSize) 
	{
		super(maxSize);
		this.owner = owner;
	}

	/**
	 * Explicit remove and put replacement arrive with evicted false and are never recycled here.
	 * Callers such as putBitmap and removeBitmaps recycle on their own.
	 */
	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) 
	{
		String cacheKey = (String) key;
		Bitmap bitmap = (Bitmap) oldValue;
		
		super.entryRemoved(evicted, cacheKey, bitmap, (Bitmap) newValue);
		
		int refCount = this.owner.getRefCount(bitmap);
		
		// clear memory object
		if (evicted && refCount <= 0 && bitmap != null && !bitmap.isRecycled()) 
		{
			bitmap.recycle();
		}

		if (cacheKey != null)
		{
			// The key is split at its first "&" to recover the url part used in keyIndex.
			int seperator = cacheKey.indexOf("&");
			if (seperator >= 0)
			{
				String url = cacheKey.substring(0, seperator);
				String eKey = cacheKey.substring(seperator + 1, cacheKey.length() -1);
				HashMap<String, String> keyMap = owner.getOrCreateKeyMap(url, null);
				if (keyMap != null)
				{
					keyMap.remove(eKey);
					// Dropping an empty url set keeps keyIndex from growing with urls that have no
					// cached sizes.
					if (keyMap.isEmpty()) 
					{
						owner.keyIndex.remove(url);
					}
				}
			}
		}
    }

	@Override
	protected final int sizeOf(Object key, Object value) 
	{
		final Bitmap bitmap = (Bitmap) value;
        // getByteCount needs API 12. Below that, rowBytes times height gives the same figure, for
        // example 400 × 50 = 20000 for 100×50 ARGB_8888.
        return Build.VERSION.SDK_INT >= 12 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
	}
}
