/*
 * Runs the first-start guide, in which three pre-inflated pages are paged by a ViewPager and the
 * last page's login button leads on. onCreate first reports an install statistic with the device
 * id and channel, then builds the pages and wires the adapter and the page-change listener.
 * showBackground swaps the background bitmap from assets and recycles the previous one. onDestroy
 * recycles whatever bitmap is left.
 */
package com.zendatec.jingyinghui.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.request.InstallStatRequest;

import java.io.IOException;
import java.util.ArrayList;

public class GuidActivity extends Activity {
    private ViewPager viewPager;
    /**
     * Each view is inflated once and reused, and the adapter adds and removes these same
     * instances.
     */
    private ArrayList<View> pages;
    
	private ImageView bgImageView;
	private AssetManager assets;
	private Bitmap background;
	int currentPage = 0;
	
	ImageView indicatorFirst, indicatorSecond, indicatorThird;
	LinearLayout indicatorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		JingYingHuiApplication.addActivity(this);
		doInstallStat();

		JingYingHuiApplication.appPrefs.initDisplayType();
		
		this.pages= new ArrayList<View>();
		
		this.viewPager = (ViewPager)findViewById(R.id.viewPager);
		this.bgImageView = (ImageView)findViewById(R.id.bgImage);
		// The background view starts hidden, so showBackground(0) below only prepares its bitmap.
		this.bgImageView.setVisibility(View.GONE);
		indicatorLayout = (LinearLayout)this.findViewById(R.id.indicator_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent leaves the pages unattached, so the pager can add them
        // itself.
        View firstPage = inflater.inflate(R.layout.guid1, null);
        View secondPage = inflater.inflate(R.layout.guid2, null);
        View thirdPage = inflater.inflate(R.layout.guid3, null);
        
        this.pages.add(firstPage);
        this.pages.add(secondPage);
        this.pages.add(thirdPage);
        
        indicatorFirst = (ImageView)this.findViewById(R.id.indicator_first);
        indicatorSecond = (ImageView)this.findViewById(R.id.indicator_second);
        indicatorThird = (ImageView)this.findViewById(R.id.indicator_third);
        
        thirdPage.findViewById(R.id.login).setOnClickListener(new GuidLoginClickListener(this));
		
        this.assets = this.getResources().getAssets();
        this.viewPager.setAdapter(new GuidPagerAdapter());
        this.showBackground(0);
        this.viewPager.setOnPageChangeListener(new GuidPageChangeListener(this));
	}
	

	/**
	 * Loads the asset named after the index, so 0 gives "bg_start_0.png". The old bitmap is
	 * recycled first so that two full-size images are not held together, and a failed open is only
	 * logged.
	 */
	final void showBackground(int index) {
		if(this.background!=null && !this.background.isRecycled())
			this.background.recycle();
		try {
			this.background = BitmapFactory.decodeStream(assets.open("bg_start_" + index + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(this.background!=null)
			this.bgImageView.setImageBitmap(this.background);
	}

	final class GuidPagerAdapter extends PagerAdapter {
        private GuidActivity guidActivity;

        GuidPagerAdapter() {
            super();
            guidActivity = GuidActivity.this;
        }

        @Override
        public final int getCount() {
            // With no page list the pager reports zero pages instead of failing.
            if (this.guidActivity.pages != null)
                return this.guidActivity.pages.size();

            return 0;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int index, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int index) {
            ((ViewPager) viewGroup).addView(this.guidActivity.pages.get(index));
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return this.guidActivity.pages.get(index);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
	
	private void doInstallStat() {
		InstallStatRequest model = new InstallStatRequest(JingYingHuiApplication.deviceId, JingYingHuiApplication.channel);
		// Sends the statistic request through the task manager, and UserInfoRequestListener
		// receives its reply.
		TaskManager.getInstance().executeByUrl((new TextTaskBuilder(model)).setMode(0), new UserInfoRequestListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
		
		// The recycled check keeps the same bitmap from being recycled twice.
		if(this.background!=null && !this.background.isRecycled())
			this.background.recycle();
	}

}
