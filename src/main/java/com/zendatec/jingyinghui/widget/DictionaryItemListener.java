package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.callbacks.DictionariesListener;
import com.zendatec.jingyinghui.entities.Dictionaries;

/**
 * Dismisses the dialog and passes the clicked Dictionaries item to the listener.
 */
final class DictionaryItemListener implements AdapterView.OnItemClickListener {	
	
	/** The dialog. */
	private final Dialog dialog;
	
	/** The listener. */
	private final DictionariesListener listener;
	
	/**
	 * Instantiates a new dictionary item listener.
	 *
	 * @param dialog the dialog
	 * @param listener the listener
	 */
	DictionaryItemListener(Dialog dialog, DictionariesListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog without this one staying on screen above it.
        dialog.dismiss();
        Adapter adapter = parent.getAdapter();
        // The adapter's items must be Dictionaries objects, or this cast throws
        // ClassCastException.
        Dictionaries dictionaries = (Dictionaries) adapter.getItem(position);
        listener.onDictionaries(dictionaries);
    }
}
