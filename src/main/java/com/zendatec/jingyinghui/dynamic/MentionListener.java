/*
 * Reacts to emoji-helper events on the input. onStart inserts the helper's text as a bracketed tag
 * at the cursor, and onEnd hands the text to DynamicActivity.deleteBeforeCursor.
 */
package com.zendatec.jingyinghui.dynamic;

import android.text.TextUtils;

import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.emoji.StateCallback;

final class MentionListener implements StateCallback
{
  private DynamicActivity activity;

  MentionListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onStart(EmojiHelper emojiHelper)
  {
    if (!TextUtils.isEmpty(emojiHelper.text))
    {
      int cursor = this.activity.inputEdit.getSelectionStart();
      String input = this.activity.inputEdit.getText().toString();
      String before = input.substring(0, cursor);
      String after = input.substring(cursor, input.length());
      // Example: text smile with input ab and the cursor at 1 gives a[smile] b, with the cursor at
      // 1+8=9.
      String tag = "[" + emojiHelper.text + "] ";
      this.activity.inputEdit.setText(before + tag + after);
      this.activity.inputEdit.setSelection(cursor + tag.length());
    }
  }

  @Override
  public final void onEnd(EmojiHelper emojiHelper)
  {
    DynamicActivity.deleteBeforeCursor(this.activity, emojiHelper.text);
  }
}
