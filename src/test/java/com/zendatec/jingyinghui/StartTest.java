package com.zendatec.jingyinghui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;

import com.zendatec.jingyinghui.activity.GuidActivity;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void firstLaunchReachesTheGuide() throws Exception {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        assertEquals(GuidActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void registeredAccountLogsInToTheMainTabs() throws Exception {
        AppTestSupport.server().addAccount("+113800000001", "secret1");
        final ActivityController<FirstLoginActivity> login = Robolectric.buildActivity(FirstLoginActivity.class).setup();
        FirstLoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.login_account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.mobile_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(login.get()).getNextStartedActivity()) != null);
        assertEquals(TabMenuActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
