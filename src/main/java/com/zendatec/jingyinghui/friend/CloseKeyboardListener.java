/*
 * Hides the soft keyboard for the search box, then finishes ClassmatesActivity 300 ms later
 * through FinishRunnable.
 */
package com.zendatec.jingyinghui.friend;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CloseKeyboardListener implements View.OnClickListener {
	ClassmatesActivity activity ;
	CloseKeyboardListener(ClassmatesActivity activity){
		this.activity = activity ;
	}
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE) ;
        imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0) ;
        // A Handler created here binds to the calling thread's Looper, which is the UI thread for
        // a click.
        Handler handler = new Handler() ;
        handler.postDelayed(new FinishRunnable(this), 300) ;
	}

}
