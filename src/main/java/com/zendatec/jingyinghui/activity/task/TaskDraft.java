/*
 * Plain holder for a task's province and city ids and its category name and id.
 */
package com.zendatec.jingyinghui.activity.task;

public final class TaskDraft {

    public String provinceId;
    public String cityId;
    public String categoryName;
    public String categoryId;

}
