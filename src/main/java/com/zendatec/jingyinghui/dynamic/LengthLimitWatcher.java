/*
 * Keeps the activity's input at most maxLength characters. onTextChanged records the last text
 * that fit in pendingText. afterTextChanged truncates oversized text with a toast, or else saves
 * the selection into pendingStart and pendingEnd on the activity.
 */
package com.zendatec.jingyinghui.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class LengthLimitWatcher implements TextWatcher
{
  private DynamicActivity activity;

  LengthLimitWatcher(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    if (s.length() > this.activity.maxLength)
    {
      // setText re-enters this watcher with text of exactly maxLength, which passes the first
      // check.
      this.activity.inputEdit.setText(s.toString().substring(0, this.activity.maxLength));
      // setText resets the cursor, so it is moved back to the end of the truncated text.
      this.activity.inputEdit.setSelection(this.activity.inputEdit.getText().length());
      JingYingHuiApplication.showToast(this.activity.getResources().getString(R.string.input_length_too_long) + this.activity.maxLength);
      return;
    }
    this.activity.pendingStart = this.activity.inputEdit.getSelectionStart();
    this.activity.pendingEnd = this.activity.inputEdit.getSelectionEnd();
    if (this.activity.pendingText.length() > this.activity.maxLength)
    {
      JingYingHuiApplication.showToast(this.activity.getResources().getString(R.string.input_length_too_long) + this.activity.maxLength);
      try
      {
        s.delete(this.activity.pendingStart - 1, this.activity.pendingEnd);
        int cursor = this.activity.pendingStart;
        this.activity.inputEdit.setText(s);
        this.activity.inputEdit.setSelection(cursor);
        return;
      }
      catch (Exception e)
      {
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Longer text is not stored, so pendingText keeps the last value that fit.
    if (s.length() <= this.activity.maxLength)
      this.activity.pendingText = s;
  }
}
