/*
 * Consumes every key event by returning true, so keys such as back cannot dismiss the dialog this
 * listener is set on.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBlockListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
