/*
 * Plain data row for the talent pool list, read by TalentPoolAdapter and the row click listener.
 */
package com.zendatec.jingyinghui.activity.task;

public final class TalentPoolItem {

    public String userId;
    public String userName;
    public int applyCount;
    public int maxCount;

}
