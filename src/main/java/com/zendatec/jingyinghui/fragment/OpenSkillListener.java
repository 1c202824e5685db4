/*
 * Opens SkillActivity when clicked. It uses the SqFragment's activity field as the Intent context
 * and starts it through the fragment.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.skill.SkillActivity;

final class OpenSkillListener implements View.OnClickListener 
{
	private SqFragment fragment;

	OpenSkillListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		Intent intent = new Intent(fragment.activity, SkillActivity.class);
		fragment.startActivity(intent);
	}

}
