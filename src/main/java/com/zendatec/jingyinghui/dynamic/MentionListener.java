package com.zendatec.jingyinghui.dynamic;

import android.text.TextUtils;

import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.emoji.StateCallback;

/**
 * Inserts the picked item's text into the input at the cursor, wrapped in brackets with a trailing
 * space.
 */
final class MentionListener implements StateCallback
{
  private DynamicActivity activity;

  MentionListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onStart(EmojiHelper paramEmojiHelper)
  {
    // Empty text is ignored so no bare "[] " gets inserted.
    if (!TextUtils.isEmpty(paramEmojiHelper.text))
    {
      int i = this.activity.inputEdit.getSelectionStart();
      String str1 = this.activity.inputEdit.getText().toString();
      // Split at the cursor, e.g. "ab|cd" with text x gives "ab[x] cd" and the cursor lands after
      // the space.
      String str2 = str1.substring(0, i);
      String str3 = str1.substring(i, str1.length());
      String str4 = "[" + paramEmojiHelper.text + "] ";
      this.activity.inputEdit.setText(str2 + str4 + str3);
      this.activity.inputEdit.setSelection(i + str4.length());
    }
  }

  @Override
  public final void onEnd(EmojiHelper paramEmojiHelper)
  {
    DynamicActivity.deleteBeforeCursor(this.activity, paramEmojiHelper.text);
  }
}
