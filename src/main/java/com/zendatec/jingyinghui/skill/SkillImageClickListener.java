/*
 * Opens the full-screen picture viewer for a tapped pager image. The tapped url goes in "content",
 * and the adapter's whole image list is passed as both the full-size list and the small list, so
 * the viewer can page through every skill image.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

/** ViewPager里Image的点击事件。 */
final class SkillImageClickListener implements View.OnClickListener {
	 private SkillDetailActivity.SkillImagePagerAdapter imageAdapter;
	 private final String imageUrl;
	 
	 SkillImageClickListener(SkillDetailActivity.SkillImagePagerAdapter adapter, String imageUrl) {
		 this.imageAdapter = adapter;
		 this.imageUrl = imageUrl;
	 }
	 
	 @Override
	 public final void onClick(View v) {
		 Intent intent = new Intent(this.imageAdapter.activity, PictureShowActivity.class);
		 intent.putExtra("content", this.imageUrl);
		 
		 ArrayList<String> imgList = new ArrayList<String>();
		 imgList.add(this.imageUrl);
		 
		 intent.putStringArrayListExtra("imgList", this.imageAdapter.images);
		 intent.putStringArrayListExtra("imgListSmall", this.imageAdapter.images);
		 
		 this.imageAdapter.activity.startActivity(intent);
	 }
}
