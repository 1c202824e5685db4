/*
 * Shows a view as a toast-like overlay by adding it straight to the window manager. makeText
 * builds a text layout into nextView. show posts ToastShowRunnable, which swaps nextView in as
 * currentView and adds it with params, then posts ToastHideRunnable after duration milliseconds to
 * remove it. Both runnables read and write the package-private fields directly, so gravity,
 * yOffset and nextView must be set before show is called. The handler is created with the
 * no-argument constructor, so an instance must be built on a thread that has a Looper.
 */
package com.selrelio.client.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CustomToast {
    private final Handler handler = new Handler();
    private int duration = 1500;
    /**
     * Default gravity that the show runnable copies into params unless setGravity replaces it.
     */
    int gravity = 128;
    int yOffset = 0;

    View currentView;
    View nextView;

    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    WindowManager windowManager;
    private final Runnable showRunnable = new ToastShowRunnable(this);
    private final Runnable hideRunnable = new ToastHideRunnable(this);

    public static CustomToast makeText(Context context, CharSequence text) {
        CustomToast result = new CustomToast(context);

        LinearLayout layout = new LinearLayout(context);
        TextView tv = new TextView(context);           //1,准备tv，并存入text
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // The text cell is half the screen width wide and a tenth of it high, e.g. 540 x 108 px on
        // a 1080 px wide display.
        layout.addView(tv, context.getResources().getDisplayMetrics().widthPixels / 2, context.getResources().getDisplayMetrics().widthPixels / 10);
        result.nextView = layout;
        result.duration = 1500;

        return result;
    }

    private CustomToast(Context context) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        // The window manager comes from the application context, so the toast does not depend on
        // the calling screen's context.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public final void setView(View view) {
        nextView = view;
    }

    /**
     * Set the location at which the notification should appear on the screen.
     * @see android.view.Gravity
     */
    public final void setGravity(int gravity, int yOffset) {
        this.gravity = gravity;
        this.yOffset = yOffset;
    }

    /**
     * Show the view for the specified duration.       //重点的show方法
     */
    public final void show() {
        handler.post(showRunnable);
        // With a duration of zero or less no hide is queued, and the view stays until a later show
        // adds a different view.
        if (duration > 0) {
            handler.postDelayed(hideRunnable, duration);
        }
    }

    final void removeCurrentView() {
        if (currentView != null) {
            if (currentView.getParent() != null) {
                // only remove the view if it has been added
                windowManager.removeView(currentView);
            }
            // Cleared even when the view was never attached, so a later show of the same toast
            // sees currentView differ from nextView and adds it again.
            currentView = null;
        }
    }
}
