/*
 * Text watcher shared by the publish form's inputs, so every text change rechecks the whole form
 * and updates the submit button through the activity.
 */
package com.zendatec.jingyinghui.activity.task;

import android.text.Editable;
import android.text.TextWatcher;

final class PublishFormWatcher implements TextWatcher
{
    private PublishTaskActivity activity;

    PublishFormWatcher(PublishTaskActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
	activity.updateSubmitButton();
    }

    /**
     * Only onTextChanged acts; the before and after callbacks are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

}
