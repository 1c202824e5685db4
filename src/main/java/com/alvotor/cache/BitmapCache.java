/*
 * Keeps decoded bitmaps in memory as a single shared cache, keyed by an image url plus a size key
 * that encodes the target width and height. The LRU store is capped at an eighth of the maximum
 * heap, counted in bytes. keyIndex records which size keys exist for each url, so that
 * removeBitmaps can drop every size at once. refCounts tracks how many views currently show a
 * bitmap, and BitmapLruCache reads it on eviction so that only unheld bitmaps are recycled.
 * displayCached serves from memory at once, while loadImage hands the work to TaskManager and gets
 * the result back through BitmapLoadCallback.
 */
package com.alvotor.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alvotor.cache2.ImageTaskBuilder;
import com.alvotor.cache2.TaskManager;
import com.alvotor.ui.MaskImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BitmapCache
{
	
	/**
	 * Entries are stored under cacheKey(url, sizeKey), and capacity is counted in bytes through
	 * BitmapLruCache.sizeOf.
	 */
	private LruCache<String, Bitmap> memoryCache; 
    
    /**
     * Bitmap to holder count. An absent bitmap counts as zero, and eviction recycles a bitmap only
     * when its count is zero or less.
     */
    private HashMap<Bitmap, Integer> refCounts = new HashMap<Bitmap, Integer>();

	/**
	 * Maps a url to its set of size keys, with each key stored as both key and value.
	 * BitmapLruCache prunes it when an entry leaves the LRU.
	 */
	HashMap<String, HashMap<String, String>> keyIndex = new HashMap<String, HashMap<String, String>>();


	/**
	 * Creates the set only when eKey is non-empty. With a null or empty eKey this is a pure lookup
	 * that returns null for an unknown url, and removeBitmaps and BitmapLruCache rely on that so
	 * they never create empty sets.
	 */
	final HashMap<String, String> getOrCreateKeyMap(String url, String eKey)
	{
		HashMap<String, String> keyMap = keyIndex.get(url);
		if (keyMap == null && !TextUtils.isEmpty(eKey)) 
		{
			keyMap = new HashMap<String, String>(); 
			keyIndex.put(url, keyMap);
		}
		
		if (keyMap != null && !TextUtils.isEmpty(eKey)) 
		{
			keyMap.put(eKey, eKey);
		}
		
		return keyMap;
	}
	

	private BitmapCache()
	{
		// maxMemory is in bytes, so a 256 MB heap gives 268435456 and a cache of 33554432 bytes.
		final int memClass = (int) (Runtime.getRuntime().maxMemory());
		final int cacheSize = memClass / 8;
		this.memoryCache  = new BitmapLruCache(this, cacheSize);
	}
	

	private static volatile BitmapCache _instance;    
    /**
     * Double-checked locking. volatile makes the fully built instance visible to other threads.
     */
    public static BitmapCache getInstance()
    {
        if (_instance == null)
        {
            synchronized (BitmapCache.class)
            {
                if (_instance == null)
                {
                    _instance = new BitmapCache();
                }
            }
        }
        return _instance;
    }
    
    
	public final void putBitmap(Bitmap bitmap, String url, String key, boolean forceReload) 
	{
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)|| bitmap == null) 
		{
			return;
		}
		
		getOrCreateKeyMap(url, key);
		
		// getBitmap also drops a recycled entry, so a recycled bitmap counts as absent and is
		// replaced.
		Bitmap temp = getBitmap(url, key);
		if (temp == null || forceReload ) 
		{
			// Explicit recycle is needed because replacing through put reaches entryRemoved with
			// evicted false, and that path never recycles.
			if (forceReload && temp != null && !temp.isRecycled()) 
			{
				temp.recycle();
			}
			this.memoryCache.put(cacheKey(url, key), bitmap);
		}
	}
	
	
	private static String cacheKey(String dlPath, String eKey) 
	{
		return new StringBuilder(String.valueOf(dlPath)).append("&").append(eKey).toString();
	}
	
	
	/**
	 * Returns null for empty arguments, a missing entry or a recycled bitmap. A recycled entry is
	 * also removed from the LRU and from refCounts, so a dead bitmap is never handed out.
	 */
	public final Bitmap getBitmap(String dlPath, String eKey) 
	{
		if (TextUtils.isEmpty(dlPath) || TextUtils.isEmpty(eKey)) 
		{
			return null;
		}
		
		Bitmap bitmap = this.memoryCache.get(cacheKey(dlPath, eKey));
		if (bitmap == null || bitmap.isRecycled()) 
		{
			this.memoryCache.remove(cacheKey(dlPath, eKey));
			if (bitmap != null && bitmap.isRecycled()) 
			{
				this.refCounts.remove(bitmap);
			}
			return null;
		} 
		else
		{
			return bitmap;
		}
	}

	/**
	 * Adds adjust to the tracked count and returns the result, removing the entry once it reaches
	 * zero or less. For example, a count of 1 with adjust -1 gives 0, removes the entry and
	 * returns 0. An untracked bitmap with a non-negative adjust is stored as is, and a negative
	 * one returns 0.
	 */
	int adjustRefCount(Bitmap bitmap, int adjust) 
	{
    	synchronized (this.refCounts) 
    	{
    		if (bitmap == null) 
    		{
    			// NOOP
    			adjust = 0;
    		}
    		else if (this.refCounts.containsKey(bitmap)) 
    		{
    			adjust += this.refCounts.get(bitmap);
    			if (adjust <= 0) 
    			{
    				this.refCounts.remove(bitmap);
    			} 
    			else 
    			{
    				this.refCounts.put(bitmap, adjust);
    			}
    		}
    		else if(adjust >= 0)
    		{
				// add bitmap
				this.refCounts.put(bitmap, adjust);
			}
    		else
    		{
				// untracked bitmap, nothing to release
    			adjust = 0;
			}
    		return adjust;
    	}
	}

	

	/**
	 * Recycles every cached size of path whatever its ref count. Each memoryCache.remove triggers
	 * BitmapLruCache.entryRemoved, which prunes keyIndex.
	 */
	public final void removeBitmaps(String path) 
	{
    	synchronized (this.keyIndex) 
    	{
    		HashMap<String, String> keyMap = getOrCreateKeyMap(path, null);
	    	if (keyMap != null) 
	    	{
	    		Set<Map.Entry<String, String>> entries = keyMap.entrySet();
	    		for (Map.Entry<String, String> entry : entries) 
				{
					String eKey = entry.getValue();
	    			Bitmap bitmap = getBitmap(path, eKey);
	    			if (bitmap != null) 
	    			{
						if (!bitmap.isRecycled()) 
						{
							this.refCounts.remove(bitmap);
							bitmap.recycle();
						}
					}
					this.memoryCache.remove(cacheKey(path, eKey));
				}
			}
		}
	}

	public final int getRefCount(Bitmap bitmap) 
	{
    	if (bitmap == null) 
		{
			return 0;
		}
		return this.refCounts.containsKey(bitmap) ? this.refCounts.get(bitmap) : 0;
	}

	/**
	 * Clears stale counts first, then decrements and returns the remaining count, or 0 for null.
	 */
	public final int decrementRef(Bitmap bitmap) 
	{
    	synchronized (this.refCounts) 
    	{
    		purgeUnused();
    		return bitmap == null ? 0 : adjustRefCount(bitmap, -1);
    	}
    }

    /**
     * With isForce the bitmap is only untracked, not recycled, and 0 is returned.
     */
    public final int releaseBitmap(Bitmap bitmap, boolean isForce)
	{
		
		int result = 0;
		if (!isForce)
		{
			result = decrementRef(bitmap);
		}
		else
		{
			// force remove bitmap
			synchronized (this.refCounts) 
	    	{
	    		purgeUnused();
	    		if (bitmap != null) 
	    		{
	    			this.refCounts.remove(bitmap);				
				}
	    	}
		}

		return result;
	}
	
	/**
	 * Iterates over a copy because removing from refCounts while walking its own entrySet would
	 * throw ConcurrentModificationException.
	 */
	private void purgeUnused()
	{
		HashMap<Bitmap, Integer> tempMap = new HashMap<Bitmap, Integer>();
		tempMap.putAll(this.refCounts);

		Set<Map.Entry<Bitmap, Integer>> set = tempMap.entrySet();
		for (Map.Entry<Bitmap, Integer> entry : set)
		{
			Bitmap bitmap = entry.getKey();
			if (entry.getValue() <= 0 || bitmap == null || bitmap.isRecycled())
			{
				this.refCounts.remove(bitmap);
			}
		}
		tempMap.clear();
	}
    
    public final void loadImage(MaskImageView img, String dlPath, boolean isForceReload) 
	{
		if (TextUtils.isEmpty(dlPath) || dlPath.length() < 4) 
		{
			img.showPlaceholder();
			return;
		}
		
		int imageWidth = img.getTargetWidth();
		int imageHeight = img.getTargetHeight();
		// The size key is width_height, for example "120_80". It matches displayCached so both
		// read the same entries.
		String eKey = new StringBuilder().append(imageWidth).append("_").append(imageHeight).toString();
		ImageTaskBuilder builder = new ImageTaskBuilder(dlPath, eKey, img, isForceReload)
				.setMode(1).setCacheWeek();
		// BitmapLoadCallback looks the result up in this cache by url and size key, and raises the
		// ref count when it shows it.
		TaskManager.getInstance().executeKeyed(img, builder.chain(), new BitmapLoadCallback(this, img));
	}
	
	/**
	 * Returns true when the view is handled, either a placeholder for an empty path or a cached
	 * bitmap shown with its count raised. False means the caller must load.
	 */
	public final boolean displayCached(MaskImageView img, String dlPath) 
	{
		if (TextUtils.isEmpty(dlPath)) 
		{
			img.showPlaceholder();
			return true;
		}
		
		boolean isAdjusted = true;
		
		int imageWidth = img.getTargetWidth();
		int imageHeight = img.getTargetHeight();
	
		String eKey = new StringBuilder().append(imageWidth).append("_").append(imageHeight).toString();
		Bitmap bitmap = getBitmap(dlPath, eKey);
		if (bitmap == null) 
		{
			isAdjusted = false;
		}
		else
		{
			adjustRefCount(bitmap, 1);
			img.setBitmap(bitmap);
		}
		return isAdjusted;
	}
	
}
