package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendatec.activity.alipay.ExternalPartner;
import com.zendatec.activity.wxpay.PayActivity;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Shared steps of the assistant tests: accounts, the tabs, taps that open screens, waits. */
public final class Steps {

    /**
     * Only static helpers; never instantiated.
     */
    private Steps() {
    }

    /** A new account with this name (password "pw" + phone); returns its cust_id. */
    public static long account(StubServer server, String phone, String name) {
        // The password must stay "pw" + phone, because logIn rebuilds it the same way from the
        // bare phone.
        long id = server.addAccount("+1" + phone, "pw" + phone);
        server.account(id).profile.put("cust_name", name);
        return id;
    }

    /** Logs in through the login screen and opens the tabs. */
    public static TabMenuActivity logIn(String phone) throws Exception {
        return AppTestSupport.logInToTabs(phone, "pw" + phone);
    }

    /** Shows tab i (0 home ... 3 me) and answers its fragment's view. */
    public static View tab(TabMenuActivity tabs, int i) {
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(i).performClick();
        // Runs the queued tab switch, so the fragment is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page it
        // has not made yet gives null here, and getView then throws.
        Fragment shown = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
        return shown.getView();
    }

    /** Taps the view and builds the screen it starts (of that class). */
    public static <T extends Activity> T tapOpens(Activity from, View view, Class<T> screen) throws Exception {
        view.performClick();
        return open(next(from, screen), screen);
    }

    public static <T extends Activity> T tapOpens(Activity from, int id, Class<T> screen) throws Exception {
        return tapOpens(from, from.findViewById(id), screen);
    }

    /** The next screen the activity starts; it must be of that class. */
    public static Intent next(Activity from, Class<?> screen) throws Exception {
        // A one-slot array, so the lambda can write the intent it finds.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        // The first intent found is the one kept.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A different screen started first fails here; it is not skipped.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // setup() runs the whole start-up up to resumed and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void waitForText(Activity a, int id, String text) throws Exception {
        AppTestSupport.waitFor(() -> text.equals(text(a, id)));
    }

    public static void waitForToast(String text) throws Exception {
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the list shows a row holding this text; answers its position. */
    public static int waitForRow(ListView list, String text) throws Exception {
        // Stays -1 until a row matches.
        final int[] at = { -1 };
        AppTestSupport.waitFor(() -> (at[0] = row(list, text)) >= 0);
        return at[0];
    }

    /** Position of the first row (headers included) whose views show this text, or -1. */
    public static int row(ListView list, String text) {
        // No adapter yet counts as no row, so waitForRow keeps polling.
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row on every call.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && shows(row, text)) return i;
        }
        return -1;
    }

    public static boolean shows(View v, String text) {
        // Only the whole text matches, never part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Shared by both dialog methods and kept between calls, so a dialog already answered is not
     * answered again.
     */
    private static Dialog seen;

    /** Waits for a dialog other than the one this answered last, showing; answers it. */
    public static Dialog dialog() throws Exception {
        // The newest dialog is taken only when it is new and already showing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != seen
                && ShadowDialog.getLatestDialog().isShowing());
        return seen = ShadowDialog.getLatestDialog();
    }

    /** Waits for a showing dialog that shows this text (the newest such); answers it. */
    public static Dialog dialog(String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        AppTestSupport.waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searches newest first, so of several matching dialogs the latest wins.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                // d is never null here, so the assignment records it and ends the wait.
                if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return (found[0] = d) != null;
            }
            return false;
        });
        // Recorded as seen, so a following dialog() waits for a newer one.
        return seen = found[0];
    }

    /** Picks entry i of the choice dialog (ChoiceDialog) shown last. */
    public static void choose(int i) throws Exception {
        ListView list = (ListView) dialog().findViewById(R.id.iv_headicon);
        // Position and id are both i.
        list.performItemClick(null, i, i);
    }

    /** Picks these names level by level in the dictionary screen; answers the result it hands back. */
    public static Intent pick(DictionaryActivity picker, String... names) throws Exception {
        for (String name : names) {
            // Each level's row is awaited, because the next level loads only after the previous
            // pick.
            int at = waitForRow(picker.itemList, name);
            picker.itemList.performItemClick(null, at, at);
        }
        // The picker finishes after the last level; a result other than RESULT_OK fails the test.
        AppTestSupport.waitFor(() -> picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    /** Opens the dictionary screen that the tap starts, picks the names and hands the result back. */
    public static void pickFrom(Activity from, View view, String... names) throws Exception {
        view.performClick();
        Intent started = next(from, DictionaryActivity.class);
        Intent result = pick(open(started, DictionaryActivity.class), names);
        // Robolectric does not deliver results by itself. This hands the result to the opener
        // under the request code it started with.
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** Taps the view, chooses the gallery in the dialog and hands back this picture as picked. */
    public static void pickPhoto(Activity from, View view, File picture) throws Exception {
        view.performClick();
        // Entry 1 is the gallery.
        choose(1);
        Intent started = next(from, PhotoActivity.class);
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, picture.getAbsolutePath()));
        // The picked list goes back as an ArrayList extra.
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));
    }

    /** Picks both sides of the ID card in the upload screen and submits them. */
    public static void uploadIdCard(UploadIDCardActivity card) throws Exception {
        pickPhoto(card, card.findViewById(R.id.back_placeholder), jpeg(card, "id-front.jpg"));
        pickPhoto(card, card.findViewById(R.id.front_placeholder), jpeg(card, "id-back.jpg"));
        card.findViewById(R.id.btn_submit).performClick();
    }

    /** Opens the WeChat Pay screen the app started; the stand-in answers paid or not, and the app is told by broadcast. */
    public static void payWithWeChat(Intent pay, boolean paid) throws Exception {
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Must be armed before the pay screen opens; without it the answer is not paid.
        if (paid) WXAPIFactory.answerNextPaid();
        Activity wechat = open(pay, PayActivity.class);
        // The pay screen starts the entry screen, and opening that gives the answer. Idling then
        // delivers the broadcast.
        open(shadowOf(wechat).getNextStartedActivity(), WXPayEntryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Alipay screen the app started; the stand-in answers paid or not. */
    public static void payWithAlipay(Intent pay, boolean paid) throws Exception {
        assertEquals(ExternalPartner.class.getName(), pay.getComponent().getClassName());
        if (paid) PayTask.answerNextPaid();
        Activity alipay = open(pay, ExternalPartner.class);
        // Only after the Alipay screen finishes is the main looper idled to deliver its answer.
        AppTestSupport.waitFor(() -> alipay.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date picker the view opens to this day and confirms it. */
    public static void pickDate(View view, int year, int month, int day) throws Exception {
        view.performClick();
        Dialog picker = dialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
        picker.findViewById(R.id.btn_confirm).performClick();
    }

    /** A small JPEG in the app's cache folder. */
    public static File jpeg(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        // Overwrites any earlier file of that name.
        Files.write(f.toPath(), jpegBytes());
        return f;
    }

    public static byte[] jpegBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 320×200 image that is never drawn on, encoded as JPEG by desktop ImageIO.
        ImageIO.write(new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
