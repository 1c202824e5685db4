/*
 * Launch screen that decides where the user goes. Opened from a notification, it sends logged-out
 * users and users whose status is not 1 to first login. Other users go to the tab menu plus a
 * screen chosen by the category extra. A normal launch shows the main layout and posts
 * MainLaunchRunnable after one second. checkUserStatus sends users whose status is not 1 to login
 * and the rest into checkConnection, which polls the push service connection before opening the
 * tabs.
 */
package com.zendatec.jingyinghui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.friend.UserRequestListActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.news.NewsActivity;

public class MainActivity extends Activity{
	
	/**
	 * Carries the delayed connection retries posted by checkConnection.
	 */
	Handler handler = new MainActivityHandler(this);
	
	PushServiceConnector connector;
	
    /** Called when the activity is first created. */  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        connector = new PushServiceConnector(getApplicationContext());
        
        // Only intents carrying notification=true take the routing branch; every other launch
        // shows the splash layout.
        boolean isFromNotification = getIntent().getBooleanExtra("notification", false);
        if (isFromNotification) {
			if (JingYingHuiApplication.appPrefs.isLogout()) {
				Intent intent = new Intent(MainActivity.this, FirstLoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				if (JingYingHuiApplication.userData.getUserStatus() != 1) {
					connector.start(this);
					startActivity(new Intent(this, FirstLoginActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, TabMenuActivity.class));
					String category = getIntent().getStringExtra("category");
					// A notification intent must carry a category extra, since it is compared here
					// without a null check.
					if (category.equals("11")) {
						Intent newIntent = new Intent();
						newIntent.putExtra("category", "11");
						newIntent = newIntent.setClass(MainActivity.this,
								NewsActivity.class);
						newIntent.putExtra("chat_id", String
								.valueOf(10002));
						startActivity(newIntent);
					} else if (category.equals("28") || category.equals("7") || category.equals("8")) {
						startActivity(new Intent(MainActivity.this, UserRequestListActivity.class));
					} else {
						// Other categories need a numeric msg_type extra. Only type 5 changes
						// pendingMsgType, setting it to 1.
						int msgType = Integer.valueOf(getIntent().getStringExtra("msg_type"));
						if (msgType == 5) {
							JingYingHuiApplication.pendingMsgType = 1;
						}
					}

					// The tab menu was started before any target screen, so the target screen sits
					// above it when this activity closes.
					finish();
				}
			}
        } else {
        	// If the launch only brought an existing task to the front, this copy closes instead
        	// of running the start-up flow again.
        	if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				finish();
				return;
			}
	        setContentView(R.layout.main);
	        JingYingHuiApplication.addActivity(this);
	        
	        // Waits one second with the main layout on screen before MainLaunchRunnable runs.
	        new Handler().postDelayed(new MainLaunchRunnable(this), 1000);  
        }  
    }  
    
    /**
     * Users whose status is not 1 have every registered activity finished and go to first login.
     * Status 1 starts the connection check at attempt 1.
     */
    static void checkUserStatus(MainActivity activity) {
        if (JingYingHuiApplication.userData.getUserStatus() != 1) {
            activity.connector.start(activity);
            JingYingHuiApplication.finishAllActivities();
            activity.startActivity(new Intent(activity, FirstLoginActivity.class));
            activity.finish();
        } else {
            activity.checkConnection(1);
        }
    }
    
    /**
     * States 1 and 2 schedule another check after 200 ms, through DelayedMessageRunnable, while
     * count is below 5. At 5 or more, and for state 3, it disconnects and opens the tab menu. Any
     * other state does nothing.
     */
    final void checkConnection(final int count) {  
        int state = connector.connectService(this);  
        switch (state) {  
        case 1:  
        case 2:  
            // Retry a few times until the connection is established; after the last try the
            // tabs open without it.
            if (count < 5) {  
                handler.postDelayed(new DelayedMessageRunnable(this, state, count), 200);  
            } else {
                connector.disconnect(this);
                startActivity(new Intent(this, TabMenuActivity.class));
                finish();
            }
            break;  
        case 3:  
            connector.disconnect(this);  
            startActivity(new Intent(this, TabMenuActivity.class));
            finish();
            break;  
        }  
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Drops the first registered activity of this class from the application's list.
    	JingYingHuiApplication.removeActivity(MainActivity.this);
    }
}
