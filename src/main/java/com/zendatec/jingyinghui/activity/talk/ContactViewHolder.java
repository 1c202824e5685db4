/*
 * Plain holder for one contact row, keeping the row's user id together with the avatar, icon and
 * name views that display it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;

public final class ContactViewHolder {
    public String userId;
    public MaskImageView avatar;
    public ImageView icon;
    public TextView nameView;
}
