/*
 * Replaces bracketed tokens such as [smile] in a string with inline image spans scaled to 20 dp.
 * parseExpression compiles the bracket pattern and hands a SpannableString to applyEmojiSpans.
 * Each pass of applyEmojiSpans rescans from the beginning, skips matches before the current
 * offset, converts the first remaining one and moves the offset just past it. An exception ends
 * the scan: it is logged, and the text is returned with the spans set so far.
 */
package com.selrelio.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.emoji.EmojiHelper;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExpressionHelper {
    private static EmojiHelper emojiMap = new EmojiHelper();

    private static void applyEmojiSpans(Context context, SpannableString span, Pattern pattern, int start) throws Exception {
        // Each pass handles at most one match, then restarts the matcher from the text start with
        // a larger offset.
        while (true) {
            Matcher matcher = pattern.matcher(span);
            int end = -1;

            while (matcher.find()) {
                String key = matcher.group();

                // Matches that start before the offset were handled in an earlier pass.
                if ((matcher.start() < start) || (key == null)) {
                    continue;
                }

                // Strips the outer brackets, e.g. "[smile]" gives "smile".
                String name = key.substring(key.indexOf("[") + 1, key.lastIndexOf("]"));

                int resid = emojiMap.getResIdByName(name);
                // If the id names no raw resource, openRawResource throws, which ends the scan for
                // the rest of the text.
                InputStream is = context.getResources().openRawResource(resid);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                ImageSpan imageSpan = null;

                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    int newWidth = AppUtils.dipToPixels(JingYingHuiApplication.getInstance().getApplicationContext(), 20);
                    int newHeight = AppUtils.dipToPixels(JingYingHuiApplication.getInstance().getApplicationContext(), 20);

                    Matrix matrix = new Matrix();
                    // Separate scale factors force the result to the target square; e.g. a 60 x 40
                    // bitmap with a 40 px target scales by 0.667 and 1.0.
                    float scaleWidth = ((float) newWidth) / w;
                    float scaleHeight = ((float) newHeight) / h;
                    matrix.postScale(scaleWidth, scaleHeight);

                    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                    imageSpan = new ImageSpan(JingYingHuiApplication.getInstance().getApplicationContext(), bmp);
                }

                // The offset advances even when decoding gave no bitmap, so an undecodable token
                // is skipped rather than retried forever.
                end = matcher.start() + key.length();

                if (imageSpan != null) {
                    span.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                break;
            }

            // continue searching after the last handled expression
            if ((end < 0) || (end >= span.length())) {
                return;
            }
            start = end;
        }
    }

    public static SpannableString parseExpression(Context context, String data) {
        SpannableString spannableString = new SpannableString(data);
        String keyPattern = "\\[[^\\]]+\\]";
        Pattern pattern = Pattern.compile(keyPattern, Pattern.CASE_INSENSITIVE);

        try {
            applyEmojiSpans(context, spannableString, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }
}
