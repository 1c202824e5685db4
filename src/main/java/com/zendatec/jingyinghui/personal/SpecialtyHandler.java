/*
 * Runs on the activity's handler for the specialty screen. Message 0 hides the loading view.
 * Message 1 preselects the specialties listed in specialtyArray. It then puts a new
 * DictionaryListAdapter on the grid, with a click listener that reaches the activity through this
 * handler.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.adapter.DictionaryListAdapter;

final class SpecialtyHandler extends Handler{
	/**
	 * SpecialtyItemClickListener reads this field to reach the activity and its adapter.
	 */
	SelectSpecialtyActivity activity;
	
	SpecialtyHandler(SelectSpecialtyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.activity.loadingView.setVisibility(View.GONE);
		} else if (msg.what == 1) {
			if (this.activity.specialtyArray != null){
		           for (int i = 0; i < this.activity.specialtyArray.length; i++){
		               for (int idx = 0; idx < this.activity.specialties.size(); idx++){
		                   // Matching here is by name, not by code. Each entry in specialtyArray
		                   // selects the first specialty with exactly that name.
		                   if (this.activity.specialtyArray[i].equals(this.activity.specialties.get(idx).name)){
		                	   this.activity.specialties.get(idx).selected = true;
		                	   this.activity.selectedItems.add(this.activity.specialties.get(idx));
		                	   break;
		                   }
		               }
		           }
		       }
			if (this.activity.specialties != null) {
				this.activity.adapter = new DictionaryListAdapter(this.activity.specialties,
						this.activity);
				this.activity.gridView.setAdapter(this.activity.adapter);
				this.activity.gridView.setOnItemClickListener(new SpecialtyItemClickListener(this));
			}
		}
	}
}
