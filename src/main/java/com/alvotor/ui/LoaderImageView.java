/*
 * Wraps a MaskImageView in a centered layout with a progress spinner drawn above it, configured
 * from plain XML attributes with no namespace. The constructor reads url, scaleType and src, then
 * initViews builds both children and hands the image view a LoadCallback built on this layout.
 * When a url is given, it shows the spinner and starts the load.
 */
package com.alvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alvotor.R;
import com.alvotor.common.CommonUtils;

public class LoaderImageView extends RelativeLayout{

    private MaskImageView maskView;
    private ProgressBar progressBar;
    /**
     * Package-visible; hidden at first and made visible only when a url load starts.
     */
    RelativeLayout loadingContainer;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int srcResId;

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String url = attrs.getAttributeValue(null, "url");
        if(attrs.getAttributeValue(null, "scaleType") != null){
            // valueOf needs the exact enum constant name, such as CENTER_CROP, and throws
            // IllegalArgumentException for any other text.
            scaleType = ImageView.ScaleType.valueOf(attrs.getAttributeValue(null, "scaleType"));
        }
        // Zero when src is absent; MaskImageView then keeps no placeholder.
        srcResId = attrs.getAttributeResourceValue(null, "src", 0);
        if(url != null){
            initViews(context, url);
        }else{
            initViews(context, null);
        }

    }

    private void initViews(Context context, String url) {
        setGravity(Gravity.CENTER);

        ////// 图片view////
        maskView = new MaskImageView(context);
        LayoutParams imgViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(imgViewParam);
        maskView.setScaleType(scaleType);
        // A positive id shows the placeholder at once and clears the image view's url, so it has
        // to be set before any load starts.
        maskView.setSrcResId(srcResId);

        loadingContainer = new RelativeLayout(context);
        LayoutParams loadingLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingContainer.setLayoutParams(loadingLayout);
        loadingContainer.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        // Fixed 30dp square spinner, centered by the container's gravity.
        LayoutParams params = new LayoutParams(CommonUtils.dpToPx(30.0F), CommonUtils.dpToPx(30.0F));
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_rorate_loading));
        progressBar.setIndeterminate(true);
        loadingContainer.addView(progressBar);
        loadingContainer.setVisibility(GONE);

        // The container is added after the image so the spinner draws on top of it.
        addView(maskView);
        addView(loadingContainer);

        // The listener is set before the load below, so any callback the load makes already
        // reaches it.
        maskView.setLoadListener(new LoadCallback(this));
        if(url != null){
            loadingContainer.setVisibility(View.VISIBLE);
            // The false flag takes the cache-first path: a cached bitmap is shown at once, and
            // otherwise a load is started.
            maskView.loadUrlInternal(url, false);
        }
    }
}
