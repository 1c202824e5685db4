/*
 * Opens TalkPersonIntroduceActivity with the group's memberCount, plus flagField and unusedText as
 * create_cust_id and create_cust_name. TalkDetailActivity is not finished, so it stays on the back
 * stack.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

/**
 * Talk introduce layout listener
 */
final class IntroduceClickListener implements View.OnClickListener {
    
    private TalkDetailActivity activity;

    IntroduceClickListener(TalkDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TalkPersonIntroduceActivity.class);
        intent.putExtra("has_count", activity.groupTalk.memberCount);
        intent.putExtra("create_cust_id", activity.flagField);
        intent.putExtra("create_cust_name", activity.unusedText);
        activity.startActivity(intent);
    }
}
