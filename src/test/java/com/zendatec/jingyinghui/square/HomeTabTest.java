/*
 * Checks that the Home tab's entries start their screens for a user without the skill function,
 * for whom the skill entry stays hidden. A table of view ids and expected activities is clicked
 * through in turn, and the class of each started intent is compared. A final tap checks the region
 * extra sent to the task list.
 */
package com.zendatec.jingyinghui.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;
import com.zendatec.jingyinghui.activity.task.TaskListActivity;
import com.zendatec.jingyinghui.activity.talk.AddFriendActivity;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;
import com.zendatec.jingyinghui.assistant.AssistantListActivity;
import com.zendatec.jingyinghui.dynamic.Feeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab's entries (its task list belongs to the task market). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() throws Exception {
        Feeds.server();
        AppTestSupport.host();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        Feeds.user("15700000801", "Amy");
        TabMenuActivity tabs = Feeds.logIn("15700000801");
        Fragment home = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        View root = home.getView();
        // without the skill function the entry offers to become an assistant
        assertEquals(View.GONE, root.findViewById(R.id.layout_skill).getVisibility());
        // Pairs of a view id and the activity it must start. Both task_all_button and left_entry
        // lead to the task list.
        Object[][] entries = { { R.id.skill_container_layout, AddFriendActivity.class },
                { R.id.no_skill_layout, ApplyAssistantActivity.class }, { R.id.mend_label, AssistantListActivity.class },
                { R.id.task_new_button, PublishTaskActivity.class }, { R.id.task_all_button, TaskListActivity.class },
                { R.id.left_entry, TaskListActivity.class } };
        for (Object[] entry : entries) {
            root.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
            // checked against its own intent.
            Intent next = shadowOf(tabs).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
        // A second tap on the all-tasks button checks that region_id is -1. That differs from the
        // 0 the read falls back to when the extra is absent.
        root.findViewById(R.id.task_all_button).performClick();
        assertEquals(-1, shadowOf(tabs).getNextStartedActivity().getIntExtra("region_id", 0));
    }
}
