package com.alvotor.cache;

/**
 * Disk cache of response texts (one file per request key), read by TextFetchTask.parseChunk and
 * written by TaskManager after a network fetch.
 */
public class TextCacheManager extends DiskCache
{

	private static volatile TextCacheManager _instance;    
    public static TextCacheManager getInstance()
    {
        // The second check under the lock keeps racing threads to one instance, and volatile
        // publishes it fully.
        if (_instance == null)
        {
            synchronized (TextCacheManager.class)
            {
                if (_instance == null)
                {
                    _instance = new TextCacheManager();
                }
            }
        }
        return _instance;
    }
}
