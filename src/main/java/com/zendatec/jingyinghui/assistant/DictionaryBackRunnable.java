/*
 * Delayed task posted by DictionaryBackListener that finishes the dictionary activity, reaching it
 * through the listener's activity field.
 */
package com.zendatec.jingyinghui.assistant;

final class DictionaryBackRunnable implements Runnable
{
    private DictionaryBackListener listener;
    
    DictionaryBackRunnable(DictionaryBackListener listener)
    {
        this.listener = listener;
    }
    
    public final void run()
    {
        this.listener.activity.finish();
    }
}
