/*
 * Mutable pairing of a string key with an int value.
 */
package com.zendatec.jingyinghui.entities;

public final class StringIntPair {
	public String key;
	public int value;
	
	public StringIntPair(String k, int v) {
		key = k;
		value = v;
	}	
}
