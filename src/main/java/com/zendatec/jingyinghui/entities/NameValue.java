package com.zendatec.jingyinghui.entities;

/**
 * One "like" on a feed item: name holds the liker's cust id (compared with the own cust id),
 * value the liker's display name, custId the liker's cust id for the avatar.
 */
public class NameValue {
	public String name;
	public String value;
	public String custId;
}
