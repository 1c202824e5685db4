package com.zendatec.jingyinghui.activity.talk;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that toggles the soft keyboard for inputField. toggleSoftInput hides it if it is
 * already shown.
 */
final class IntroduceShowKeyboardTask extends TimerTask {

	private EditGroupIntroduceActivity activity;
	
	IntroduceShowKeyboardTask(EditGroupIntroduceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE, and run() executes on the
		// Timer thread.
		InputMethodManager imm = (InputMethodManager) activity.inputField.getContext().getSystemService( "input_method" );
		imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
	}
}
