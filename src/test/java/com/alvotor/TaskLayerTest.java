/*
 * Runs the app's request layer end to end under Robolectric against a test server. Each test logs
 * in with its own account, sends requests through TaskManager or the application's entry points,
 * and polls with AppTestSupport.waitFor until a Recorder or callback list fills, because answers
 * arrive asynchronously. The server starts once per class. Before every test the host is reset and
 * the cache and crash roots are pointed at mounted storage. Some tests switch the jingyinghui.api
 * system property for a moment to aim requests at a closed port or a stopped server, and restore
 * it in finally.
 */
package com.alvotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache.TextCacheManager;
import com.alvotor.cache2.ApiRequest;
import com.alvotor.cache2.MultipartUploadTask;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.callback.DialogCallback;
import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.crash.CrashHandler;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.ADActivity;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResultListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.login.CustStatusRequest;
import com.zendatec.jingyinghui.personal.DictionaryRequest;
import com.zendatec.jingyinghui.request.AdListRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The app's own request layer (com.alvotor.cache2) against the stand-in server: text requests
 * through TaskManager and their text cache, the cached splash ad read back synchronously, pictures
 * into MaskImageView, multipart uploads, the update download, and the JsonObject getters the
 * parsers rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskLayerTest {

    /**
     * Set once per class and never stopped here, so every test shares it; each test registers a
     * different phone number.
     */
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.host();
        // Must run after host(), because storage is mounted only there; the roots set earlier by
        // the application are replaced with ones on that storage.
        storageAsMounted();
    }

    // ---- task-layer

    @Test
    public void versionCheckAnswersTheCallerOnTheMainThread() throws Exception {
        login("1390048001");
        // fetchProfile is expected to answer through onResultDetail. The expected line is the
        // Recorder's detail format with status 1, carrying the published version and its note as
        // the two strings.
        server.publishVersion("9.9.9", true, "Faster chats", null);
        final Recorder r = new Recorder();
        JingYingHuiApplication.fetchProfile(r);
        AppTestSupport.waitFor(() -> r.calls.size() > 0);
        assertEquals("detail 1 9.9.9 Faster chats", r.calls.get(0));
        // The looper is captured inside the callback, so this proves delivery on the main thread
        // and not on a worker.
        assertSame(Looper.getMainLooper(), r.looper);
    }

    @Test
    public void unreachableServerReachesOnStatus() throws Exception {
        login("1390048011");
        final Recorder r = new Recorder();
        String api = System.getProperty("jingyinghui.api");
        // Points the API at a loopback port that was just closed, so the connection is refused.
        // The property is restored as soon as fetchProfile returns, so the test relies on the
        // address being read during that call.
        System.setProperty("jingyinghui.api", "http://127.0.0.1:" + freePort());
        try {
            JingYingHuiApplication.fetchProfile(r);
        } finally {
            System.setProperty("jingyinghui.api", api);
        }
        AppTestSupport.waitFor(() -> r.calls.size() > 0);
        // Exactly one callback is expected, and it must be onMessage with non-empty text: the
        // failure reaches the caller once and carries an error message.
        assertEquals(1, r.calls.size());
        assertTrue(r.calls.get(0), r.calls.get(0).startsWith("message "));
        assertFalse(r.calls.get(0).equals("message "));
    }

    /** Mode 1 (dictionaries, the square's ads): a text younger than the cache time is used without a fetch. */
    @Test
    public void modeOneAnswersFromTheCacheWithinItsCacheTime() throws Exception {
        login("1390048021");
        server.addAd(5, "http://127.0.0.1/page1", "http://127.0.0.1/1.png", 3);
        // 30 * 60 * 1000 is a 30-minute cache time in milliseconds.
        AdListRequest first = new AdListRequest(5, 30 * 60 * 1000);
        // Nothing is cached yet, so the Recorder sees success false while the result already holds
        // the one ad fetched. The test reads this flag as false for a fresh fetch and true for an
        // answer from the cache.
        assertEquals("result false", run(first, 1).get(0));
        assertEquals(1, ((AdListRequest.AdListResult) first.getResult()).ads.size());

        // A second ad goes into the same slot. The next request still sees one ad and reports
        // true, so it was answered from the 30-minute cache and not from the server.
        server.addAd(5, "http://127.0.0.1/page2", "http://127.0.0.1/2.png", 3);
        AdListRequest second = new AdListRequest(5, 30 * 60 * 1000);
        assertEquals("result true", run(second, 1).get(0));
        assertEquals(1, ((AdListRequest.AdListResult) second.getResult()).ads.size());
    }

    /** Mode 4 (list and detail screens): when the fetch fails, the cached text is delivered instead. */
    @Test
    public void modeFourFallsBackToTheCachedTextWhenTheServerIsGone() throws Exception {
        // A second server, apart from the shared one, that this test stops halfway through.
        StubServer gone = StubServer.start(0);
        String api = System.getProperty("jingyinghui.api");
        CustStatusRequest first;
        CustStatusRequest second;
        // Both requests are built while the property names that second server, so the test relies
        // on each request taking its address when it is constructed. The property is restored at
        // once so other code keeps the shared server.
        System.setProperty("jingyinghui.api", gone.baseUrl());
        try {
            first = new CustStatusRequest();
            second = new CustStatusRequest();
        } finally {
            System.setProperty("jingyinghui.api", api);
        }
        // The first run fetches from the live second server and stores the text.
        assertEquals("result false", run(first, 4).get(0));
        // With the server stopped, the second request's fetch must fail.
        gone.stop();

        // In mode 4 the cached text arrives first as "result true" with the cached level 2000. A
        // later onStatus call is asserted to start with "status true ", which is why the test
        // waits for a second entry in the same list.
        List<String> calls = run(second, 4);
        assertEquals("result true", calls.get(0));
        assertEquals(2000, ((CustStatusRequest.CustStatusResult) second.getResult()).level);
        AppTestSupport.waitFor(() -> calls.size() > 1);
        assertTrue(calls.get(1), calls.get(1).startsWith("status true "));
    }

    /** Screens cancel their key in onDestroy; a cancelled request must not call back. */
    @Test
    public void cancelledRequestDoesNotCallBack() throws Exception {
        login("1390048031");
        // cancelTask is called straight after executeKeyed, so the task may already be queued or
        // running when it is cancelled.
        Object key = new Object();
        final Recorder cancelled = new Recorder();
        TaskManager.getInstance().executeKeyed(key, new TextTaskBuilder(new CustStatusRequest()).setMode(0), cancelled);
        TaskManager.getInstance().cancelTask(key);
        final Recorder other = new Recorder();
        // A second request under a different key acts as a marker. The wait holds until it has
        // answered and the default pool is idle with an empty queue, then the main looper is
        // drained. Any late callback of the cancelled task therefore has every chance to arrive
        // before the assertion that none did.
        TaskManager.getInstance().executeKeyed(new Object(), new TextTaskBuilder(new CustStatusRequest()).setMode(0), other);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskManager.getInstance().getDefaultExecutor();
        AppTestSupport.waitFor(() -> other.calls.size() > 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cancelled.calls.size());
    }

    // ---- sync-fetch

    /**
     * The tabs fetch the splash ad (mode 0, a week's cache time) and its picture; the next start's
     * ad screen reads that text back synchronously (TextFetchTask.parseChunk) and shows the ad.
     */
    @Test
    public void splashAdFetchedByTheTabsIsShownFromTheCache() throws Exception {
        login("1390048041");
        // The value returned by addUpload is passed on as the ad's picture address.
        String img = server.addUpload(png(40, 30), "splash.png");
        server.addAd(6, "http://127.0.0.1/splash-page", img, 1);
        // 604800000 ms is seven days (7 × 24 × 3600 × 1000), the cache time the splash ad is
        // fetched with.
        AdListRequest fresh = new AdListRequest(6, 604800000);
        assertEquals("result false", run(fresh, 0).get(0));
        // The picture address is read from the ad's id field and loaded once through MaskImageView
        // before the ad screen starts.
        String picture = ((AdListRequest.AdListResult) fresh.getResult()).ads.get(0).id;
        final MaskImageView loader = new MaskImageView(app);
        loader.loadUrl(picture);
        AppTestSupport.waitFor(() -> !loader.showingPlaceholder);

        final ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        // The ad screen is expected to stay open after setup, since a cached ad is there to show.
        assertFalse(ad.isFinishing());
        final MaskImageView shown = (MaskImageView) ad.findViewById(R.id.adImage);
        AppTestSupport.waitFor(() -> !shown.showingPlaceholder);
        // Width 40 matches the png(40, 30) uploaded above, so the screen shows the fetched picture
        // and not a placeholder.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // It closes by itself when its display time has run out.
        AppTestSupport.waitFor(ad::isFinishing);
    }

    // ---- image-load

    @Test
    public void avatarUrlLoadsIntoTheImageView() throws Exception {
        // The account is registered but not logged in; only its id is used to build the avatar
        // address.
        long custId = server.addAccount("+11390048051", "secret");
        server.setAvatar(custId, png(30, 20), "me.png");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final MaskImageView view = new MaskImageView(screen);
        // The 60×40 layout is larger than the 30×20 picture, and the checks below require the
        // bitmap to keep the picture's own size.
        view.setLayoutParams(new ViewGroup.LayoutParams(60, 40));
        screen.setContentView(view);

        view.loadUrl(AppUtils.getAvatarUrl("l4", String.valueOf(custId), 4));
        AppTestSupport.waitFor(() -> !view.showingPlaceholder);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    // ---- upload

    @Test
    public void multipartUploadHandsTheServersAnswerToTheCallback() throws Exception {
        login("1390048061");
        byte[] bytes = png(12, 12);
        // The photo is written into the app's cache directory so that the upload task reads a real
        // file.
        File photo = new File(app.getCacheDir(), "skill-photo.png");
        Files.write(photo.toPath(), bytes);
        final List<String> got = new ArrayList<String>();
        String url = AppUtils.getAuthQuery() + "type=uploadFile&method=zendatec.file";
        // The first constructor argument "2" is expected back as onInput's tag, with the server's
        // raw JSON answer as input. onConfirm records "failed", so a failure also ends the wait
        // and then fails the tag check.
        TaskManager.getInstance().executeUpload(new MultipartUploadTask("2", photo.getPath(), url, "uploadedFile"),
                new DialogCallback() {
                    @Override
                    public void onInput(String tag, String input) {
                        got.add(tag);
                        got.add(input);
                    }

                    @Override
                    public void onConfirm() {
                        got.add("failed");
                    }
                });
        AppTestSupport.waitFor(() -> got.size() > 0);
        assertEquals("2", got.get(0));
        JSONObject answer = new JSONObject(got.get(1));
        assertEquals(2000, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("png", data.getString("extension"));
        assertFalse(data.getString("cache_key").isEmpty());
        // The url in the answer must serve back exactly the uploaded bytes.
        assertArrayEquals(bytes, download(data.getString("url")));
    }

    // ---- apk-download

    @Test
    public void updateDownloadOpensTheInstaller() throws Exception {
        login("1390048071");
        // Only the bytes matter: they are checked to be copied unchanged into the file that the
        // installer intent points at.
        byte[] apk = "PK\003\004 not really an apk".getBytes("UTF-8");
        JingYingHuiApplication.getInstance().downloadApk(server.addUpload(apk, "jyh.apk"));
        final Intent[] install = new Intent[1];
        // Every started intent is drained on each poll and only an ACTION_VIEW one is kept, so
        // other activities started along the way cannot hide it.
        AppTestSupport.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        // The standard MIME type Android uses for APK packages.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    // ---- json

    /** The parsers test JsonObject getters against null for missing parts instead of catching exceptions. */
    @Test
    public void dictionaryParserSkipsWhatTheAnswerLacks() throws Exception {
        DictionaryRequest noMsg = new DictionaryRequest();
        // An answer with a code but no msg must leave the result null, not throw.
        noMsg.setBody("{\"code\":2000}");
        noMsg.execute();
        assertNull(noMsg.getResult());

        DictionaryRequest partial = new DictionaryRequest();
        // msg.dialog becomes the label, and of the two objects in data only one entry comes out:
        // code "7" named "Law".
        partial.setBody("{\"code\":2000,\"msg\":{\"dialog\":\"ok\"},\"data\":{\"0\":{\"a\":1,\"b\":1},\"b\":{\"7\":\"Law\"}}}");
        partial.execute();
        DictionaryRequest.DictionaryResponse result = (DictionaryRequest.DictionaryResponse) partial.getResult();
        assertEquals("ok", result.label);
        assertEquals(1, result.dictionaries.size());
        assertEquals("7", result.dictionaries.get(0).code);
        assertEquals("Law", result.dictionaries.get(0).name);
    }

    // ---- helpers

    /** Records a ResultListener's or ModelStatusCallback's calls and the looper they came on. */
    private static final class Recorder implements ResultListener, ModelStatusCallback {
        /**
         * One line is added per callback, in arrival order. looper is overwritten on every call,
         * so it holds the looper of the latest one.
         */
        final List<String> calls = new ArrayList<String>();
        Looper looper;

        @Override
        public void onResultDetail(int status, String message, String json) {
            looper = Looper.myLooper();
            calls.add("detail " + status + " " + message + " " + json);
        }

        @Override
        public void onMessage(String message) {
            looper = Looper.myLooper();
            // A null message is recorded as "message " with nothing after it. The
            // unreachable-server test uses that to reject an empty or null text.
            calls.add("message " + (message == null ? "" : message));
        }

        @Override
        public void onModelResult(ApiRequest request, boolean success, String msg) {
            looper = Looper.myLooper();
            calls.add("result " + success);
        }

        @Override
        public void onStatus(boolean success, String msg) {
            looper = Looper.myLooper();
            calls.add("status " + success + " " + msg);
        }
    }

    /** Runs request through TaskManager in the mode and waits for its first callback. */
    private static List<String> run(ApiRequest request, int mode) throws Exception {
        final Recorder r = new Recorder();
        // The returned list is the Recorder's live list, not a copy, so later callbacks still show
        // up in it; the mode-4 test relies on this to wait for a second call.
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(mode), r);
        AppTestSupport.waitFor(() -> r.calls.size() > 0);
        return r.calls;
    }

    /**
     * The app makes its cache and crash directories under the storage root when it is created
     * (AlvoTorApplication.onCreate); the host mounts storage only after that, so they are set
     * again here as on a device with its storage mounted.
     */
    private void storageAsMounted() {
        // The three roots sit side by side under <external storage>/<package name>/, each ending
        // in a separator.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + app.getPackageName() + File.separator;
        DiskCacheManager.getInstance().setRootDir(root + "cachefile" + File.separator);
        TextCacheManager.getInstance().setRootDir(root + "cachetext" + File.separator);
        CrashHandler.getInstance().setLogDir(root + "crash" + File.separator);
    }

    /** Registers phone (+1 prefix) and logs in through the login screen; returns the cust_id. */
    private long login(String phone) throws Exception {
        // The server account is stored with the "+1" prefix, while logIn is given the bare number.
        long custId = server.addAccount("+1" + phone, "secret");
        // The account is saved while the answer is parsed; the tabs start after that.
        AppTestSupport.logIn(phone, "secret");
        // Confirms that the login saved this account's id in the app preferences.
        assertEquals(String.valueOf(custId), JingYingHuiApplication.appPrefs.getCustId());
        return custId;
    }

    private static byte[] png(int width, int height) throws Exception {
        // A TYPE_INT_RGB image that is never drawn on is all black; tests use its size or its
        // exact encoded bytes, not its pixels.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream; finally
            // closes the stream even when a read throws.
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** A loopback port nobody listens on. */
    private static int freePort() throws Exception {
        // Binding port 0 on loopback lets the system pick a free port. Closing the socket leaves
        // that port with no listener, so connecting to it is refused unless something else takes
        // it meanwhile.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
