/*
 * Wraps a FriendEntity with a selection flag that the constructor always sets to false.
 */
package com.zendatec.jingyinghui.entities;

import java.io.Serializable;

public class SelectedFriendEntity implements Serializable{

	public FriendEntity friend;
	public boolean selected;
	
	public SelectedFriendEntity(FriendEntity f){
		this.friend = f;
		this.selected = false;
	}
}
