package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.assistant.Steps;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the personal tests share besides assistant.Steps: the tabs kept as a controller, to leave and come back. */
final class Me {

    private Me() {
    }

    /** Logs in (password "pw" + phone) and opens the tabs, kept as a controller so a test can pause and resume them. */
    static ActivityController<TabMenuActivity> tabs(String phone) throws Exception {
        Intent next = AppTestSupport.logIn(phone, "pw" + phone);
        // Logging in has to lead to the tabs; any other screen fails here.
        assertEquals(TabMenuActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is returned so a test can later
        // pause and resume the tabs.
        return Robolectric.buildActivity(TabMenuActivity.class, next).setup();
    }

    /** The Me tab's view. */
    static View meTab(ActivityController<TabMenuActivity> tabs) {
        // Tab 3 is the Me tab.
        return Steps.tab(tabs.get(), 3);
    }
}
