/*
 * Tests the app's widgets and helpers under Robolectric by feeding them synthetic touch events,
 * clicks and main-looper time, then checking the listener calls, flags, spans, started intents or
 * files they produce. The server starts once per class, and before every test
 * AppTestSupport.host() runs and a fresh plain Activity is built as context and content host. The
 * touch helpers dispatch MotionEvents at x = 100 with chosen y values, and the list helper records
 * refresh and load callbacks into a list that the tests compare.
 */
package com.alvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvotor.common.LinkHighlighter;
import com.alvotor.crash.CrashHandler;
import com.alvotor.ui.ASWWebView;
import com.alvotor.ui.GifDrawable;
import com.alvotor.ui.MaskLoadingView;
import com.alvotor.ui.PullToRefreshListView;
import com.selrelio.client.utils.ExpressionHelper;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.personal.ChangePasswordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The app's own widgets and helpers: pull-to-refresh lists, swipe-back screens, the loading panel,
 * the crash log, emoji and link decoration of texts, and GIF stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started for its side effects only; no test here keeps a reference to it.
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ---- pull-list

    @Test
    public void pullingTheListDownRefreshesIt() throws Exception {
        final List<String> calls = new ArrayList<String>();
        PullToRefreshListView list = list(calls);
        // Down at y 10, then moves to 100 and 400: a 390-pixel pull down from the top row. It must
        // fire refresh once and leave the list loading until onRefreshComplete.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue(list.isLoading());

        list.onRefreshComplete();
        assertFalse(list.isLoading());
    }

    @Test
    public void pullingUpAtTheEndLoadsMoreOnceUntilComplete() throws Exception {
        final List<String> calls = new ArrayList<String>();
        PullToRefreshListView list = list(calls);
        pullUp(list);
        assertEquals(Arrays.asList("load"), calls);
        // A second pull-up while still loading must not call load again; only after onLoadComplete
        // does the next pull-up load.
        pullUp(list);
        assertEquals(Arrays.asList("load"), calls);

        list.onLoadComplete();
        pullUp(list);
        assertEquals(Arrays.asList("load", "load"), calls);
    }

    /** A tap on the top row whose finger shifts by a pixel or two is still a tap, not a pull. */
    @Test
    public void aTapThatShiftsSlightlyAtTheTopStillOpensTheRow() throws Exception {
        final List<String> calls = new ArrayList<String>();
        PullToRefreshListView list = list(calls);
        list.setOnItemClickListener((parent, view, position, id) -> calls.add("click " + position));
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // A 2-pixel move (10 to 12) must stay below the pull threshold. Idling the looper for a
        // second lets the list's posted tap handling run, so the click reaches row 0.
        touch(list, MotionEvent.ACTION_MOVE, 12);
        touch(list, MotionEvent.ACTION_UP, 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("click 0"), calls);
    }

    // ---- slide-back

    @Test
    public void swipeFromTheLeftEdgeClosesTheScreen() throws Exception {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // A drag that starts at x 200 is not from the left edge and must leave the screen open;
        // one that starts at x 5 must finish it.
        swipe(decor, 200, 300);
        assertFalse(activity.isFinishing());
        swipe(decor, 5, 300);
        assertTrue(activity.isFinishing());
    }

    // ---- loading-panel

    @Test
    public void loadingPanelTimesOutToTheErrorAndATapRetries() throws Exception {
        final int[] retries = new int[1];
        // Built from an empty attribute set, as if inflated from XML with no attributes.
        MaskLoadingView panel = new MaskLoadingView(screen, Robolectric.buildAttributeSet().build());
        panel.setRetryListener(() -> retries[0]++);
        screen.setContentView(panel);

        // A click while loading must not retry. After 30 seconds of looper time the panel must
        // have left loading, and only then does a click call the retry listener and start loading
        // again.
        panel.performClick();
        assertEquals(0, retries[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(panel.loading);

        panel.performClick();
        assertEquals(1, retries[0]);
        assertTrue(panel.loading);
    }

    // ---- crash-log

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        // CrashHandler must already be installed as the default handler before the test touches
        // it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        File dir = new File(Environment.getExternalStorageDirectory(), screen.getPackageName() + "/crash/");
        CrashHandler.getInstance().setLogDir(dir.getAbsolutePath() + File.separator);
        final Throwable[] ended = new Throwable[1];
        SecurityManager previous = System.getSecurityManager();
        // The handler ends the process after writing the log; here its System.exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The handler is called directly on a new thread instead of by throwing, so its
            // refused exit is caught into ended.
            Thread crashing = new Thread(() -> {
                try {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            new IllegalStateException("boom in a screen"));
                } catch (Throwable e) {
                    ended[0] = e;
                }
            });
            // Daemon, so that the looper thread the handler starts does not outlive the tests.
            crashing.setDaemon(true);
            crashing.start();
            // Waits up to 15 seconds; if the thread has not finished by then, the check on ended
            // below fails.
            crashing.join(15000);
        } finally {
            System.setSecurityManager(previous);
        }
        // A SecurityException shows the handler ran all the way to its exit call after writing the
        // log.
        assertTrue(String.valueOf(ended[0]), ended[0] instanceof SecurityException);
        File[] logs = dir.listFiles();
        // Exactly one log file is expected in the directory, and its name must match crash-*.log.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().matches("crash-.*\\.log"));
        String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(text.contains("java.lang.IllegalStateException: boom in a screen"));
    }

    // ---- text-decor

    @Test
    public void emojiNamesInBracketsBecomeImages() throws Exception {
        SpannableString text = ExpressionHelper.parseExpression(screen, "hi[呵呵]there[大笑]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        // Each bracketed name becomes one ImageSpan over its brackets while the text stays
        // unchanged. "[呵呵]" spans 2 to 6 (after "hi", then four characters), and "[大笑]" starts at
        // 11, after "there".
        assertEquals(2, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
        assertEquals(11, text.getSpanStart(spans[1]));
        assertEquals("hi[呵呵]there[大笑]", text.toString());
    }

    @Test
    public void linksInATextOpenThroughTheAppsDeepLink() throws Exception {
        TextView view = new TextView(screen);
        view.setText("see http://a.example/x now");
        Pattern pattern = Pattern.compile("(?i)(((http\\:\\/\\/)|(https\\:\\/\\/)|(www\\.))[a-zA-Z0-9\\./?%&amp;=\\#_\\+\\-\\:]+)");
        // Each match is linked as the given prefix followed by the matched text, as the URL check
        // below shows.
        LinkHighlighter.highlightMatches(view, pattern, "com.zendatec.jingyinghui://url/?url=");
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("com.zendatec.jingyinghui://url/?url=http://a.example/x", links[0].getURL());

        // With disableLinkClick set, a click must start nothing. The flag is static, so it is
        // reset in finally to keep it from leaking into other tests.
        LinkHighlighter.disableLinkClick = true;
        try {
            links[0].onClick(view);
        } finally {
            LinkHighlighter.disableLinkClick = false;
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Once the flag is cleared, the same click opens the whole prefixed URL with ACTION_VIEW.
        links[0].onClick(view);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(links[0].getURL(), open.getDataString());
    }

    // ---- gif

    @Test
    public void gifStickerDecodesAndAnythingElseIsRefused() throws Exception {
        File gif = new File(screen.getCacheDir(), "sticker.gif");
        // ImageIO writes a real 24×16 GIF, which GifDrawable must decode to those intrinsic sizes.
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "gif", gif);
        GifDrawable drawable = new GifDrawable(gif.getPath());
        assertEquals(24, drawable.getIntrinsicWidth());
        assertEquals(16, drawable.getIntrinsicHeight());

        // ChatMessageAdapter.loadGif downloads the sticker when the one it has is refused.
        File png = new File(screen.getCacheDir(), "not-a-sticker.gif");
        // PNG content under a .gif name: the constructor must throw IOException, so the refusal
        // depends on the content and not on the file name.
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        try {
            new GifDrawable(png.getPath());
            fail("a PNG was taken for a GIF");
        } catch (IOException expected) {
        }
    }

    // ---- web-download

    @Test
    public void webPageDownloadIsSavedUnderTheQuotedFileName() throws Exception {
        ASWWebView web = new ASWWebView(screen);
        // The Content-Disposition value has the name in quotes followed by another parameter. The
        // download queued with DownloadManager must save to report.pdf, without the quotes or the
        // trailing "; size=10".
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/files/7", "Mozilla/5.0",
                "attachment; filename=\"report.pdf\"; size=10", "application/pdf", 10);
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        String saveTo = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        assertEquals("report.pdf", Uri.parse(saveTo).getLastPathSegment());
    }

    // ---- helpers

    /** A pull list of three rows filling part of the screen, recording its listeners' calls. */
    private PullToRefreshListView list(final List<String> calls) {
        PullToRefreshListView list = new PullToRefreshListView(screen);
        list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1,
                new String[] {"one", "two", "three"}));
        list.setOnRefreshListener(() -> calls.add("refresh"));
        list.setOnLoadListener(() -> calls.add("load"));
        screen.setContentView(list);
        // Idling the main looper after setContentView lets layout run, so the rows exist before
        // any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void pullUp(View list) {
        // Drags up from y 300 to 150, meant to reach past the end of the short three-row list.
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_UP, 150);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both the current uptime; the final 0 is the meta state.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(e);
        // Recycled after dispatch, since obtain takes events from a shared pool.
        e.recycle();
    }

    /** A slow horizontal drag across most of the screen, starting at x. */
    private static void swipe(View view, float x, float to) {
        long down = SystemClock.uptimeMillis();
        // Events are 100 ms apart at x, x+30, x+100, then "to" for both the last move and the up.
        // With x 5 and to 300, the finger crosses 295 pixels in 400 ms at a fixed y of 200.
        float[] xs = {x, x + 30, x + 100, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + i * 100, actions[i], xs[i], 200, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
