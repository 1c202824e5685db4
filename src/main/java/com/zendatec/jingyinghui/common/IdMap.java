/*
 * Maps a name to an integer code by scanning parallel key and value arrays, and returns null when
 * no key matches.
 */
package com.zendatec.jingyinghui.common;

public final class IdMap {

	private static final String[] keys = {
		
	};
	private static final int[] values = {
		
	};
	private IdMap(int code)
	{
		this.code = code;
	}
	public int code;
	public static IdMap fromName(String name)
	{
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(name)) {
				return new IdMap(values[i]);
			}
		}
		return null;
	}
}
