package com.zendatec.jingyinghui.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Set-up shared by the feed, square, skill and photo tests: users, their posts, and the app's screens. */
public final class Feeds {

    private Feeds() {
    }

    public static StubServer server() throws Exception {
        // All tests share the one server kept by AppTestSupport.
        return AppTestSupport.server();
    }

    /** An account "+1PHONE" with password "pwPHONE" and this name; returns its cust_id. */
    public static long user(String phone, String name) throws Exception {
        // The password is derived from the phone, so logIn needs only the phone.
        long id = server().addAccount("+1" + phone, "pw" + phone);
        // The name stored in the profile is what likes and comments show.
        server().account(id).profile.put("cust_name", name);
        return id;
    }

    public static TabMenuActivity logIn(String phone) throws Exception {
        return AppTestSupport.logInToTabs(phone, "pw" + phone);
    }

    /** A JPEG of this size uploaded as another user's app would; returns its cache key. */
    public static String picture(int width, int height) throws Exception {
        String url = server().addUpload(jpeg(width, height), "picture.jpg");
        // The cache key is the last path segment without its extension: "a/b/k42.jpg" gives "k42".
        return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
    }

    public static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // RGB without alpha, which the ImageIO JPEG writer accepts.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        // The colour depends on the size, so pictures of different sizes differ in their bytes:
        // 300x200 mixes in 300*31+200 = 9500.
        g.setColor(new java.awt.Color(0x3C8DBC ^ (width * 31 + height)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A JPEG file on the device, as a photo the camera or gallery holds. */
    public static File photoFile(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), jpeg(width, height));
        return file;
    }

    /** custId posts (module 53, the square) as its app would; returns the post's info_id. */
    public static long post(long custId, String content, String... pictureKeys) throws Exception {
        StringBuilder pics = new StringBuilder("[");
        for (String key : pictureKeys) {
            // A comma goes before every entry but the first, since "[" alone has length 1. Two
            // keys give [{"cache_key":"a"},{"cache_key":"b"}]; none gives [].
            pics.append(pics.length() > 1 ? "," : "").append("{\"cache_key\":\"").append(key).append("\"}");
        }
        Object data = server().callAs(custId, "zendatec.dynamic", "setDynamic", "module_id", "53", "content", content,
                "pic", pics.append("]").toString());
        return ((Number) ((Map<?, ?>) data).get("info_id")).longValue();
    }

    /** The post as the server lists it for custId (getDynamicDetail), or null when it is gone. */
    public static Map<?, ?> serverPost(long custId, long infoId) throws Exception {
        try {
            return (Map<?, ?>) ((List<?>) server().callAs(custId, "zendatec.friend", "getDynamicDetail",
                    "info_id", String.valueOf(infoId))).get(0);
        } catch (IllegalStateException deleted) {
            return null;
        }
    }

    /** Opens the friends' feed from the Contacts tab and waits for its first page. */
    public static DynamicActivity openFeed(TabMenuActivity tabs) throws Exception {
        ViewGroup tabBar = (ViewGroup) tabs.findViewById(R.id.tab_container);
        // Tab 2 is Contacts.
        tabBar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // "android:switcher:<pager id>:2" is the tag FragmentPagerAdapter gives the page at
        // position 2.
        Fragment contacts = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        contacts.getView().findViewById(R.id.dynamic_button).performClick();
        Intent intent = next(tabs);
        // Robolectric only records started intents, so the feed is built here from the intent.
        DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        // The loading view is hidden once the first page has arrived.
        AppTestSupport.waitFor(() -> feed.findViewById(R.id.fdyn_loading).getVisibility() == View.GONE);
        return feed;
    }

    /** The next screen the activity started. */
    public static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent. Each call uses up one started intent, so
        // successive calls return successive screens.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps item index of the choice dialog on top (ChoiceDialog's list). */
    public static void choose(int index) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_headicon)).performItemClick(null, index, 0);
    }

    /** The list's row (a child view on screen) holding a TextView with this text, or null. */
    public static View row(ListView list, String text) {
        // Runs pending work first so the rows reflect the latest data. Only rows laid out on
        // screen are searched.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The visible TextView under view whose text is this text, or null. */
    public static TextView find(View view, String text) {
        // Hidden views and everything under them never match.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static long friend(long me, String phone, String name) throws Exception {
        long id = user(phone, name);
        server().makeFriends(me, id);
        return id;
    }

    /** A row's "more" button, then an item of the like / comment popup it opens. */
    public static void popup(View moreButton, int item) {
        moreButton.performClick();
        // The popup is found as the application's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the last link of the text (a comment's own text). */
    public static void tapSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Earlier spans in the text are skipped; a text without spans throws here.
        spans[spans.length - 1].onClick(view);
        ShadowLooper.idleMainLooper();
    }

    /** Item index of the menu dialog on top (collect / forward / delete lists). */
    public static void menu(int index) {
        // Lets the dialog show before its list is searched.
        ShadowLooper.idleMainLooper();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The index serves as both position and id.
        list.performItemClick(list.getChildAt(index), index, index);
        ShadowLooper.idleMainLooper();
    }

    public static ListView findList(View view) {
        // Depth first; the first ListView found wins.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
