/*
 * Checks three AppUtils/FileHelper helpers under Robolectric against the shared stub server. A
 * friend saved locally must appear on the classmates list, and its avatar must be fetched from the
 * server. Message timestamps must read as today, yesterday or a bare date. A partly cached voice
 * file must end up complete at the cache path. The server is fetched once for the class, and
 * AppTestSupport.host() runs before every test.
 */
package com.zendatec.jingyinghui.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.friend.ClassmatesActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import stubserver.StubServer;

/**
 * AppUtils helpers that screens rest on: image URLs built on the configured server, and the time
 * captions of messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Static, so the one server set in startServer serves every test of the class.
     */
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
    public void friendsAvatarIsFetchedFromTheServer() throws Exception {
        long me = server.addAccount("+113870000001", "pw");
        long b = server.addAccount("+113870000002", "pw");
        // png() gives real PNG bytes, so the screen has a decodable image to show for account b.
        server.setAvatar(b, png(), "b.png");
        // Makes account me the current user without going through the login screen, so the friend
        // saved next belongs to it.
        JingYingHuiApplication.getInstance().saveAccount(String.valueOf(me), "1", "token");
        FriendEntity friend = new FriendEntity();
        friend.custId = String.valueOf(b);
        // The display id is copied from the server's record, so the saved friend matches account b
        // there.
        friend.displayId = String.valueOf(server.account(b).displayId);
        friend.custName = "Bob";
        AppUtils.saveFriend(friend);

        // The friend is saved before the screen is built, so the list already holds it when
        // setup() finishes.
        ClassmatesActivity screen = Robolectric.buildActivity(ClassmatesActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.search_result_list);
        // The friend is expected at child 1 of the list, not child 0.
        final MaskImageView avatar = (MaskImageView) list.getChildAt(1).findViewById(R.id.item_img);
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        // The avatar arrives asynchronously, so the test polls until the view has left its
        // placeholder and holds a bitmap.
        AppTestSupport.waitFor(() -> !avatar.showingPlaceholder && avatar.bitmap != null);
    }

    @Test
    public void messageTimesReadAsTodayYesterdayOrDate() {
        // Today's time carries a leading space and a period word: 09:30:05 today gives " Morning
        // 09:30:05". Yesterday at 20:15 gives "Yesterday  Evening 20:15:00", with two spaces.
        assertEquals(" Morning 09:30:05", AppUtils.formatMessageTime(daysAgo(0, 9, 30, 5).getTime()));
        assertEquals("Yesterday  Evening 20:15:00", AppUtils.formatMessageTime(daysAgo(1, 20, 15, 0).getTime()));
        // Moved into the previous year on March 4. A date in an earlier year is expected as
        // year-03-04 only, with no time of day.
        Calendar lastYear = daysAgo(0, 12, 0, 0);
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.MONTH, Calendar.MARCH);
        lastYear.set(Calendar.DAY_OF_MONTH, 4);
        assertEquals((lastYear.get(Calendar.YEAR)) + "-03-04", AppUtils.formatMessageTime(lastYear.getTime()));
    }

    @Test
    public void interruptedDownloadResumesWithTheRest() throws Exception {
        // Seed 7 makes the 50000 bytes the same on every run, so any misplaced byte shows in the
        // final comparison.
        byte[] voice = new byte[50000];
        new java.util.Random(7).nextBytes(voice);
        String url = server.addUpload(voice, "voice.amr");
        java.io.File target = FileHelper.getCacheFile(url, "amr");
        // The partial file sits beside the cache target with ".elite" appended to its path.
        java.io.FileOutputStream part = new java.io.FileOutputStream(target.getAbsolutePath() + ".elite");
        // Only the first 20000 of 50000 bytes are written, leaving 30000 for the download to
        // supply.
        part.write(voice, 0, 20000);
        part.close();
        String path = FileHelper.downloadFile(url, "amr", null, null);
        // The returned path must be the finished cache file, not the ".elite" part.
        assertEquals(target.getAbsolutePath(), path);
        // The file must equal all 50000 bytes, so the cached start and the fetched rest line up.
        assertArrayEquals(voice, java.nio.file.Files.readAllBytes(target.toPath()));
    }

    /**
     * Counts days back from now, then sets the wall-clock time; milliseconds keep their current
     * value. For example, daysAgo(1, 20, 15, 0) is yesterday at 20:15:00.
     */
    private static Calendar daysAgo(int days, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        return c;
    }

    private static byte[] png() {
        // An 8x8 ARGB bitmap encoded as PNG; PNG is lossless, so the quality value 100 has no
        // effect on the bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
