/*
 * Shows a splash advertisement built from an ad list and closes itself as soon as any step fails.
 * onCreate binds the skip button, then loadAd reads the list, picks the first ad, requires its
 * image to be in the disk cache already, reports a view, and starts a one-second timer. A false
 * return from loadAd finishes the screen at once. The timer and cancelTimerAndFinish share
 * countdownTimer, and onDestroy frees the image bitmaps.
 */
package com.zendatec.jingyinghui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextFetchTask;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.ImgInfo;
import com.zendatec.jingyinghui.request.AdListRequest;
import com.zendatec.jingyinghui.request.AdListRequest.AdListResult;
import com.zendatec.jingyinghui.request.AdViewRequest;

import java.util.Timer;

public class ADActivity  extends Activity {
	TextView skipView;
	private MaskImageView adImage;
	public Handler handler = new CountdownHandler(this);
	int countdown;
	Timer countdownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		skipView = (TextView)this.findViewById(R.id.skip);
		adImage = (MaskImageView)this.findViewById(R.id.adImage);
		skipView.setOnClickListener(new AdCloseClickListener(this));
		
		if(!this.loadAd()){
			this.finish();
		}
	}

	// Stops the countdown timer and closes the ad screen
	static void cancelTimerAndFinish(ADActivity activity) {
		// The null check makes a second call harmless, because after the first call the field is
		// null and only finish runs again; purge after cancel drops the cancelled tasks from the
		// timer queue.
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
			activity.countdownTimer.purge();
			activity.countdownTimer = null;
		}
		activity.finish();
	}

	private boolean loadAd()
	{
		AdListRequest model = new AdListRequest(6, 7*24*3600*1000);

		TextFetchTask t = new TextFetchTask(model);
		// Both durations equal 604,800,000 ms (seven days), and a null text ends loading with
		// false.
		String sResult = (String)t.parseChunk(60*1000*60*24*7L);
		if(sResult == null)
			return false;
		
		try {
			model.setBody(sResult);
			model.execute();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		AdListResult r = (AdListResult)model.getResult();
		if (r != null && r.level == 2000) {
			if (r.ads != null && r.ads.size() > 0) 
			{
				ImgInfo img = r.ads.get(0);
				// The countdown is the ad's type when it is positive, otherwise 3, and it is then
				// raised by one: type 5 gives 6, and type 0 gives 4.
				if(img.type > 0)
					countdown = img.type;
				else 
					countdown = 3; //默认3秒
				
				countdown++;
				// Only an image already present in the disk cache is shown, and nothing is
				// downloaded here, so a missing file skips the ad.
				if(!DiskCacheManager.getInstance().exists(img.id))
					return false;
					
				String path = DiskCacheManager.getInstance().getFilePath(img.id);
				adImage.loadUrl(path);
				
				//提交浏览统计
				String adId = img.name;
				AdViewRequest adViewRequest = new AdViewRequest(adId);
				TaskManager.getInstance().executeByUrl((new TextTaskBuilder(adViewRequest)).setMode(0), new NoopRequestListener());
				
				//相应时间后跳转
				countdownTimer = new Timer();
				// The first run happens with no delay, then the task repeats every 1000 ms.
				countdownTimer.schedule(new CountdownTask(this), 0, 1000);
				return true;
			}
		}
		
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.adImage.releaseBitmaps(true);
	}
	
}
