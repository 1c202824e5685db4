/*
 * Launches the app the way the home screen would, under Robolectric, and follows each screen it
 * starts until one stops starting others. It then prints that screen's class with its visible
 * texts and writes a PNG of its window. server() runs first so the API address property is set
 * before any activity is built. host() then mounts storage, grants the permissions and binds the
 * push service before the first screen. The texts come from a depth-first walk in collectTexts,
 * and the picture is drawn from the decor view at the size the qualifiers give it.
 */
package com.zendatec.jingyinghui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatec.jingyinghui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app as Android would, under Robolectric as its host, with the
 * stand-in server running; prints the screen it reaches and saves a screenshot to target/start.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + AppTestSupport.server().baseUrl());
        AppTestSupport.host();
        // The intent comes from the package manager's launcher entry, so its action, category and
        // flags match a real launch; the class built is still MainActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Each screen the app starts is started in turn, until one stays.
        for (int i = 0; i < 5; i++) {
            // Copied into final locals because the lambda can only capture effectively final
            // values; the one-element array lets the lambda hand the started intent back out.
            final Activity current = screen;
            final Intent[] next = new Intent[1];
            try {
                // waitFor throws AssertionError after 15 seconds with nothing started, and that is
                // how the loop learns the current screen stays; at most five hops are followed,
                // after which the fifth screen is kept.
                AppTestSupport.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            } catch (AssertionError stays) {
                break;
            }
            // Loads the class named by the intent's component and runs it through full setup,
            // passing the intent so its extras reach the new screen.
            screen = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen: " + screen.getClass().getName() + texts);
        // The bitmap takes the decor view's laid-out size, which setup() gave it from the 360dp by
        // 640dp xhdpi qualifiers; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory, where a Maven build
        // already has its target folder.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Appends each visible TextView with non-empty text, Buttons and EditTexts included, on its
     * own line; returning early on an invisible or gone view also skips its whole subtree.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
