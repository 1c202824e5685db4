/*
 * Builds, for a group number, an array of raw resource ids for cover images, and hands out single
 * entries as CoverResources objects whose index field holds a resource id. The public constructor
 * resolves every id at once; getItem then wraps one entry by position.
 */
package com.zendatec.jingyinghui.emoji;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public final class CoverResources {


    private int[] coverIds = null;
	
	public int index;
	public CoverResources(int group)
	{
		loadIds(group);
	}
	
	private CoverResources(int index, byte unused)
	{
		this.index = index;
	}
	
	/**
	 * id is a position from 0 to size() - 1, not a resource id; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public CoverResources getItem(int id)
	{
		return new CoverResources(coverIds[id], (byte) 0);
	}
	
	public int size() {
		return coverIds.length;
	}
	
	private void loadIds(int group) {
		if (coverIds == null) {
			String string = null;
			// Group 1 lists 24 numbers, groups 2 and 3 list 12 each, and any other group value
			// falls back to the list of 1 to 12.
			if(group  == 1){
				string = "49,50,51,52,53,54,55,56,41,42,43,44,45,46,47,48,33,34,35,36,37,38,39,40";
			} else if(group  == 2){
				string = "13,14,15,16,17,18,19,20,33,34,35,36";
			}else if(group  == 3) {
				string = "21,22,23,24,25,26,27,28,29,30,31,32";
			}	else {

				string = "1,2,3,4,5,6,7,8,9,10,11,12";
			}
			String[] sArray = string.split(",");
			coverIds = new int[sArray.length];
			for (int i = 0; i < sArray.length; i++) {
				String s = sArray[i];
				String name = null;
                // Only group 1 uses the yutumei_ prefix; every other group uses zendatec_.
                if(group  ==1){
                    name = "yutumei_" + s + "_cover";
                } else {
				    name = "zendatec_" + s + "_cover";
                }
                // getIdentifier returns 0 when no raw resource has that name; for example, group 3
                // at position 0 looks up zendatec_21_cover.
                int id = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getIdentifier(name, "raw", JingYingHuiApplication.getInstance().getApplicationContext().getPackageName());
				
				coverIds[i] = id;
			}
		}
	}
}
