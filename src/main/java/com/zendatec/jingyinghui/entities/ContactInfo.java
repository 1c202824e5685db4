/*
 * Plain holder for a contact's phone, name, address and email strings.
 */
package com.zendatec.jingyinghui.entities;

public final class ContactInfo {
	public String phone;
	public String name;
	public String address;
	public String email;
}
