/*
 * Serializable friend record whose string fields default to empty, except custId, which starts
 * null. It also acts as its own raw Comparator. It orders any two FriendEntity objects by the
 * strings that one shared static helper produces from their custName.
 */
package com.zendatec.jingyinghui.entities;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 好友实体类.
 */
@SuppressWarnings("rawtypes")
public class FriendEntity implements Serializable, Comparator {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so every FriendEntity and every comparison uses this single instance.
	 */
	private static android.a.b pinyinHelper = new android.a.b();

	/**
	 * 客户ID
	 */
	public String custId;
	/**
	 * 备注
	 */
	public String remark = "";
	/**
	 * 昵称
	 */
	public String custName = "";
	/**
	 * 头像地址
	 */
	public String avatar = "";
	/**
	 * 学校名称
	 */
	public String schoolName = "";
	/**
	 * 机构类型
	 */
	public int organizationTypeId;
	public String displayId = "";
	public int schoolId;
	public String custNameEn = "";
	public String companyName = "";
	public int sortIndex = 0;
	public String phone = "";
	
    @Override 
    public int compare(Object o1, Object o2) 
    { 
        // Arguments that are not FriendEntity throw ClassCastException here.
        FriendEntity p1 = (FriendEntity ) o1; 
        FriendEntity p2 = (FriendEntity ) o2; 
        return pinyinHelper.a(p1.custName).compareTo(pinyinHelper.a(p2.custName)); 
    } 
    
    public final String getCustNamePinyin() {
    	// A single space, not an empty string, is returned when custName is null or empty.
    	String CustNamePinyin = " ";
    	if(!TextUtils.isEmpty(custName)) {
    		CustNamePinyin = pinyinHelper.a(custName);
    	}
    	return CustNamePinyin;
    }

	@Override
	public String toString() {
		// Type=0 is fixed text, not read from any field.
		return "FriendEntity [custId=" + custId + ", custName=" + custName + ", schoolName=" + schoolName
				+ ", organizationTypeId=" + organizationTypeId + ", Type=0]";
	}
}
