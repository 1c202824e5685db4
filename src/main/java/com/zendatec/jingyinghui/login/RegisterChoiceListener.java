/*
 * Handles the pick from the registration dialog: index 0 opens personal registration, and any
 * other index opens company registration, following the order RegisterOptionsClickListener adds
 * its options.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class RegisterChoiceListener implements IndexSelectListener {
	private RegisterOptionsClickListener owner;
	
	RegisterChoiceListener(RegisterOptionsClickListener listener) { owner = listener; }
	
	@Override
	public final void onIndexSelected(int index) {
		if (index == 0) {
			// 个人注册
			Intent intent = new Intent(owner.activity, RegisterFirstActivity.class);
			owner.activity.startActivity(intent);
		} else {
			// 公司注册
			Intent intent = new Intent(owner.activity, CompanyRegisterActivity.class);
			owner.activity.startActivity(intent);
		}
	}
}
