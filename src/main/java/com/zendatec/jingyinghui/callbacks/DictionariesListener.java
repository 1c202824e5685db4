/*
 * Callback handed a Dictionaries object when it is ready.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.entities.Dictionaries;

public interface DictionariesListener {
	
	public void onDictionaries(Dictionaries dictionaries);
	
}
