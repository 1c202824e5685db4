/*
 * Provides the shared DiskCache instance. Clearing an entry also drops in-memory bitmaps whose url
 * equals the journal key.
 */
package com.alvotor.cache;

public class DiskCacheManager extends DiskCache
{

	private static volatile DiskCacheManager _instance;    
    public static DiskCacheManager getInstance()
    {
        if (_instance == null)
        {
            synchronized (DiskCacheManager.class)
            {
                if (_instance == null)
                {
                    _instance = new DiskCacheManager();
                }
            }
        }
        return _instance;
    }
    

    public final boolean exists(String journalKey)
    {
    	return exists2(journalKey);
    }

    /**
     * The journal key doubles as the BitmapCache url, so every cached size of that image is
     * recycled as well.
     */
    public final void clearEntry(String journalKey)
    {
    	this.deleteEntry(journalKey);
    	BitmapCache.getInstance().removeBitmaps(journalKey);
    }
}
