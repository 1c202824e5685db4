/*
 * An EditText that shows emoticon codes as inline images. Text given to setText and text pasted
 * from the context menu both pass through replaceEmojis. That method matches every known mood name
 * with one regex and covers each match with an ImageSpan holding the resource image scaled to 24
 * dp square. The code characters stay in the text underneath the image.
 */
package com.zendatec.jingyinghui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.emoji.EmojiHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojisEditText extends EditText {
	/**
	 * Supplies the mood names to match and the map from each name to its drawable resource id.
	 */
	private EmojiHelper emojis = new EmojiHelper();

    public EmojisEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojisEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is handled here instead of in the superclass so that the clipboard text gets its
        // emoji spans before it is inserted.
        if (id == android.R.id.paste) {
            CharSequence clipboard = "";
            // Before API 11 the service is cast to the text clipboard manager, and from API 11 on
            // to the content clipboard manager.
            if (Build.VERSION.SDK_INT < 11) {
            	android.text.ClipboardManager clm = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            	clipboard = clm.getText();
            } else {
            	android.content.ClipboardManager clm = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            	clipboard = clm.getText();
            }
            
            CharSequence pasted = replaceEmojis(clipboard);
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // With no selection the paste goes at the end of the text; min and max let a selection
            // made backwards still be replaced.
            if (start < 0 || end < 0) {
                start = end = getText().length();
            }
            getText().replace(Math.min(start, end), Math.max(start, end), pasted);
            return true;
        }

        return super.onTextContextMenuItem(id);
    }
    
    @Override 
    public void setText(CharSequence text, TextView.BufferType type) {
    	// Empty or null text skips the conversion and goes straight to the superclass.
    	if (!TextUtils.isEmpty(text)) {
    		super.setText(replaceEmojis(text), type);
    	}
    	else {
    		super.setText(text, type);
    	}
    }

    /**
     * Builds an alternation such as (a|b|c) from quoted names: each name is followed by a bar, and
     * the last bar is overwritten with the closing parenthesis. With no names, the lone opening
     * parenthesis is what gets replaced, giving ")". That string fails to compile, and
     * replaceEmojis' catch then returns the text unchanged.
     */
    private Pattern buildEmojiPattern() {
        StringBuilder patternString = new StringBuilder(emojis.moodNames.size() * 3);
        patternString.append('(');
        for (int i = 0; i < emojis.moodNames.size(); i++) {
            patternString.append(Pattern.quote(emojis.moodNames.get(i)));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    private CharSequence replaceEmojis(CharSequence oldText) {
    	try {
	        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(oldText);
	
	        // replace emoticon codes with images
	        Pattern emoticonsPattern = buildEmojiPattern();
	        // The pattern is rebuilt on every conversion, so it always reflects the current name
	        // list.
	        Matcher matcher = emoticonsPattern.matcher(oldText);
	        while (matcher.find()) {
	            // A match with no resource id is skipped and stays plain text.
	            if (!emojis.moodIds.containsKey(matcher.group(0)))
	                continue;
	            int resId = emojis.moodIds.get(matcher.group(0));
	
	            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
	            if (bitmap != null) {
					int        width       = bitmap.getWidth();
					int        height      = bitmap.getHeight();
					int        newWidth    = AppUtils.dipToPixels(JingYingHuiApplication.getInstance().getApplicationContext(), 24);
					int        newHeight   = AppUtils.dipToPixels(JingYingHuiApplication.getInstance().getApplicationContext(), 24);
					// Separate width and height factors stretch any source size to the same
					// square; if dipToPixels gives 48, a 96 by 96 image scales by 0.5 each way.
					float      scaleWidth  = ((float) newWidth) / width;
					float      scaleHeight = ((float) newHeight) / height;
					Matrix     matrix      = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);//长和宽放大缩小的比例
					Bitmap     resizeBmp   = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
					
	                ImageSpan span = new ImageSpan(getContext(), resizeBmp);
	                // The exclusive-exclusive flags keep text typed right next to a code from
	                // being drawn under its image.
	                mSpannableStringBuilder.setSpan(span, matcher.start(), matcher.end(),
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	        }
	
	        return mSpannableStringBuilder;
    	} catch (Exception e) {
    		// Any failure during conversion returns the input unchanged, so the text is shown
    		// without images rather than lost.
    		return oldText;
    	}

    }
}
