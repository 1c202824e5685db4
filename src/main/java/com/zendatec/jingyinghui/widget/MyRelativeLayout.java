/*
 * A checkable list row that inflates its own content into itself and shows its tick icon only
 * while checked. This lets a ListView in a choice mode drive the row's state through setChecked
 * and toggle.
 */
package com.zendatec.jingyinghui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendatec.jingyinghui.R;

public class MyRelativeLayout extends RelativeLayout implements Checkable {

	private ImageView checkIcon;
	private Context context;
	private boolean checked;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;

        // Passing this as the parent attaches the inflated views as children of this layout, which
        // the findViewById lookups below depend on.
        LayoutInflater.from(this.context).inflate(R.layout.adapter_selectedlist, this);
        findViewById(R.id.selectedlist_self_icon);//自定义画像
        findViewById(R.id.selectedlist_nick);//自定义昵称
        checkIcon = (ImageView) findViewById(R.id.selectedlist_self_icon_checked);//打勾图标


    }

	@Override
	public void setChecked(boolean checked) {
		// GONE rather than INVISIBLE also frees the icon's space while the row is unchecked.
		this.checked = checked;
		// Set the checked state of the image
		if (checked) {
			checkIcon.setVisibility(View.VISIBLE);
		} else {
			checkIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Flips the stored state and goes through setChecked so the icon follows it.
	 */
	@Override
	public void toggle() {
		// If the layout was clicked, toggle state of the checkbox
		setChecked(!checked);
	}


}
