/*
 * Builds a paging banner of voucher photos with clickable indicator dots, a header title and a
 * count, and advances it on a timer. createView must run first, because it creates the pager,
 * adapter, dots and auto-scroll task that the package's handler and listeners then read directly
 * from these fields. After each page selection, the page-change listener re-posts the task after
 * scrollDelay milliseconds. The handler moves the pager to the page named in a message and shows
 * that voucher's title.
 */
package com.zendatec.jingyinghui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.adapter.RotaryPhotoAdapter;
import com.zendatec.jingyinghui.callbacks.EntityListener;
import com.zendatec.jingyinghui.entities.Voucher;

import java.util.ArrayList;

/**
 * The Class RotaryPhotoBanner.
 */
public final class RotaryPhotoBanner {
	
	/** The context. */
	private Context context;
	
	/** The header background res. */
	private int headerBackgroundRes;
	
	/** The photos. */
	ArrayList<Voucher> photos;
	
	/** The view pager. */
	ViewPager viewPager;
	
	/** The adapter. */
	RotaryPhotoAdapter adapter;
	
	/** The header layout. */
	LinearLayout headerLayout;
	
	/** The dots layout. */
	LinearLayout dotsLayout;
	
	/** The countText. */
	private TextView countText;
	
	/** The countContainer. */
	private LinearLayout countContainer;
	
	/** The dot view. */
	private ImageView dotView;
	
	/** The dots. */
	ImageView[] dots;
	
	/** The auto scroll task. */
	Runnable autoScrollTask;
	
	/** The scroll delay. */
	int scrollDelay = 5000;
	
	/** The page change listener. */
	private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);
	
	/**
     * This Handler was used to manipulate the changing of images.
     */
    @SuppressLint("HandlerLeak")
	final Handler autoScrollHandler = new AutoScrollHandler(this);
    
    /** The dot click listener. */
    private View.OnClickListener dotClickListener = new DotClickListener(this);

    /** The callback. */
    private EntityListener callback;
    
	/**
	 * Instantiates a new rotary photo banner.
	 *
	 * @param context the context
	 * @param photos the photos
	 * @param callback the callback
	 */
	public RotaryPhotoBanner(Context context, 
			ArrayList<Voucher> photos, EntityListener callback) {
		this.context = context;
		// The handler later reads this same list for page titles, and createView reads it for
		// sizing.
		this.photos = photos;
		// Default header colour, applied to the header layout in createView.
		this.headerBackgroundRes = R.color.pager_header_bg;
		this.callback = callback;
	}
	
	/**
     * Calls releaseBitmaps(true) on every MaskImageView page of the pager.
     */
    public final void applyMaskEffects(){
        // ViewPager is itself a ViewGroup, so this is false only while viewPager is null, before
        // createView has run.
        if(viewPager instanceof ViewGroup){
            int childCount = viewPager.getChildCount();
            for(int i=0;i<childCount;i++){
                // Only pages that are MaskImageView instances have their bitmaps released, and
                // other children are skipped.
                if(viewPager.getChildAt(i) instanceof MaskImageView){
                    MaskImageView view = (MaskImageView)viewPager.getChildAt(i);
                    if(view != null)
                        view.releaseBitmaps(true);
                }
            }
        }
    }
	
	/**
     * Create and return banner view.
     *
     * @return the view
     */
    public final View createView() {
        // Without a context nothing is inflated and the view fields stay unset.
        if (context == null)
            return null;
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(context).inflate(
                    R.layout.pager_content_layout, null);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.pager_header);
        headerLayout.setBackgroundResource(headerBackgroundRes);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.pager_dots);
        countText = (TextView) rootView.findViewById(R.id.pager_count_text);
        countContainer = (LinearLayout) rootView.findViewById(R.id.pager_count_cont);
        
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_view_pager);
        adapter = new RotaryPhotoAdapter(context, callback);
        
        adapter.setPhotos(photos);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Dots are built only for two or more photos. With one or none, dots stays null and
        // dotsLayout stays empty, which the header checks below rely on.
        if (photos.size() > 1) {
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 6 on the left and right, 3 on the top and bottom.
            dotParams.setMargins(6, 3, 6, 3);
            
            dots = new ImageView[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                dotView = new ImageView(context);
                dotView.setLayoutParams(dotParams);
                dots[i] = dotView;
                // The tag holds the page index that DotClickListener reads back as an Integer.
                dots[i].setTag(i);
                dots[i].setOnClickListener(dotClickListener);
                // The first dot starts focused to match the pager's initial page 0.
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    dots[i].setBackgroundResource(R.drawable.page_indicator);
                }
                dotsLayout.addView(dots[i]);
            }
        }
        // The task is always created, but with fewer than two photos it is not posted here.
        autoScrollTask = new AutoScrollTask(this);
        if (photos.size() > 1)
            autoScrollHandler.postDelayed(autoScrollTask, scrollDelay);
        
        if (photos != null && photos.size() > 0){
        	// A null or empty title hides the title view.
        	if (!TextUtils.isEmpty(photos.get(0).getTitle())){
        		((TextView) headerLayout.findViewById(R.id.pager_title)).setText(photos.get(0).getTitle());
        	} else {
        		((TextView)headerLayout.findViewById(R.id.pager_title)).setVisibility(View.GONE);
        	}
        	// A status of -1 means no count, and any other value is shown as text, so status 3
        	// shows "3". With no count and no dots, the whole header is hidden.
        	if (photos.get(0).getStatus() != -1) {
				countText.setText(photos.get(0).getStatus() + "");
				countContainer.setVisibility(View.VISIBLE);
			} else if (dotsLayout.getChildCount() <= 0){
				headerLayout.setVisibility(View.GONE);
			}
        }
        return rootView;
    }

}
