// Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapView (not served by any registry): a plain
// view in place of the map renderer. It draws a blank map with a cross at the camera's target and
// the target's coordinates; its AMap keeps the camera and the location source.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new AMap(this);
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * These are empty here; the SDK's map view needs these calls to pause, resume and save its
     * map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(cx - 12 * density, cy, cx + 12 * density, cy, paint);
        canvas.drawLine(cx, cy - 12 * density, cx, cy + 12 * density, paint);
        if (map != null) {
            LatLng target = map.getTarget();
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.format(Locale.US, "%.5f, %.5f", target.latitude, target.longitude),
                    cx, cy + 30 * density, paint);
        }
    }
}
