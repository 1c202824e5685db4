package com.zendatec.jingyinghui.entities;

/**
 * One "like" on a feed item: name holds the liker's cust id (compared with the own cust id and
 * used for the avatar), value the liker's display name.
 */
public class NameValue {
	public String name;
	public String value;
}
