/*
 * Acts on the register-type choice. Index 0 opens personal registration, and any other index,
 * including a negative one, opens company registration. Both are started from the activity held by
 * the click listener.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class RegisterTypeChoiceListener implements IndexSelectListener {
    private RegisterTypeClickListener listener;
    RegisterTypeChoiceListener(RegisterTypeClickListener listener){
        this.listener = listener;
    }
    @Override
    public final void onIndexSelected(int index) {
        if (index == 0) {
            // 个人注册
            Intent i = new Intent(listener.activity, RegisterFirstActivity.class);
            listener.activity.startActivity(i);
        } else {
            // 企业注册
            Intent i = new Intent(listener.activity, CompanyRegisterActivity.class);
            listener.activity.startActivity(i);
        }

    }
}
