/*
 * Grid cell that inflates its own layout holding the image and the check icon. It implements
 * Checkable by swapping the icon between the on and off checkbox drawables. checked reflects only
 * the last setChecked call, and the adapter sets it from the PhotoItem on each bind.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;

public class PhotoGridItem extends RelativeLayout implements Checkable {

    public MaskImageView photoImage;
    public ImageView checkIcon;
    
    private boolean checked;
    private Context context;

    
    public PhotoGridItem(Context context) {
        this(context, null);
    }

    public PhotoGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflated into this layout itself, so both child views exist once construction ends.
        LayoutInflater.from(this.context).inflate(R.layout.pl_gl_item, this);
        photoImage = (MaskImageView) findViewById(R.id.photo_image);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_on));
        } else {
            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_off));
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Flips the state through setChecked so the icon stays in step with it.
        setChecked(checked ? false : true);
    }
}
