/*
 * Plain holder for one share target: the type code dispatched on click, the label text and a
 * drawable name.
 */
package com.zendatec.jingyinghui.share;

public final class ShareItem {
	public int type;
	public String title;
	public String iconName;
}
