/*
 * Tests the dictionary picker reached from the assistant form's region field, and the checks on
 * the ID card upload. The first test goes down two levels, steps back one, filters by typing and
 * finishes at the third level. It then reads the chosen path from the picker's result intent. The
 * second test submits the card screen with no photo, then with only the back photo, and checks the
 * toast after each submit.
 */
package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** The dictionary picker, level by level (here the region of the assistant form), and the ID card upload's checks. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void pickerGoesDownAndBackAndFilters() throws Exception {
        Steps.account(server, "15800000601", "Wu");
        TabMenuActivity tabs = Steps.logIn("15800000601");
        ApplyAssistantActivity form = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.status_layout), ApplyAssistantActivity.class);
        form.regionText.performClick();
        Intent started = Steps.next(form, DictionaryActivity.class);
        DictionaryActivity picker = Steps.open(started, DictionaryActivity.class);
        // The picker opens at its top level, whose title view is compared with a string resource.
        assertEquals(picker.getString(2131231441), Steps.text(picker, 2131428446));

        pick(picker, "China");
        pick(picker, "Guangdong");
        // After China and Guangdong the list shows Guangdong's cities; the next click steps back
        // up one level, to level 2, where Guangdong is listed again.
        Steps.waitForRow(picker.itemList, "Shenzhen");
        picker.findViewById(2131428442).performClick();
        assertEquals(2, picker.level);
        Steps.waitForRow(picker.itemList, "Guangdong");
        // Lowercase "shang" must match "Shanghai", so the filter ignores case, and the count of 1
        // shows that no other row at that level matches.
        picker.searchInput.setText("shang");
        assertEquals(1, picker.itemList.getAdapter().getCount());
        pick(picker, "Shanghai");
        pick(picker, "Shanghai City");
        // Picking the last level finishes the picker. Its result holds one entry per level
        // (country, province, city), and the city carries id 3101.
        AppTestSupport.waitFor(() -> picker.isFinishing());
        ArrayList<GetDictionaryInvokeItem.Dictionary> value =
                org.robolectric.Shadows.shadowOf(picker).getResultIntent().getParcelableArrayListExtra("value");
        assertEquals("China", value.get(0).name);
        assertEquals("Shanghai", value.get(1).name);
        assertEquals("3101", value.get(2).id);
    }

    @Test
    public void idCardUploadNeedsBothSides() throws Exception {
        Steps.account(server, "15800000611", "Xu");
        Steps.logIn("15800000611");
        // The card screen is opened directly with use_type 2, after a login so the app has a
        // current user.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UploadIDCardActivity.class).putExtra("use_type", 2);
        UploadIDCardActivity card = Steps.open(intent, UploadIDCardActivity.class);
        // Submitting with no photo at all stops at the front-side toast.
        card.findViewById(R.id.btn_submit).performClick();
        assertEquals(card.getString(R.string.please_photo_front), ShadowToast.getTextOfLatestToast());
        Steps.pickPhoto(card, card.findViewById(R.id.back_placeholder), Steps.jpeg(card, "front.jpg"));
        card.findViewById(R.id.btn_submit).performClick();
        assertEquals(card.getString(R.string.please_photo_back), ShadowToast.getTextOfLatestToast());
        // Neither submit closes the screen.
        assertTrue(!card.isFinishing());
    }

    private static void pick(DictionaryActivity picker, String name) throws Exception {
        // Waits for a row showing the name, then clicks it by position, passing the position as
        // the id too.
        int at = Steps.waitForRow(picker.itemList, name);
        picker.itemList.performItemClick(null, at, at);
    }
}
