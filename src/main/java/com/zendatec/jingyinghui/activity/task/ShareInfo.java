package com.zendatec.jingyinghui.activity.task;

/**
 * One applicant of a task order (ApplyCustListRequest): title holds the cust_id, content the
 * cust_name, withLink whether the applicant has been scored (is_score) and withImage whether the
 * applicant is taken on (is_use); the order detail screen ticks withImage.
 */
public class ShareInfo {
	public String title;
	public String content;
	public boolean withLink;
	/**
	 * The field names don't match the data they hold; see the class comment for each field's
	 * meaning.
	 */
	public boolean withImage;
}
