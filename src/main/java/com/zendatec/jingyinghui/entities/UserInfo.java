/*
 * Plain holder of a customer's profile: public fields with no methods, defaults or checks, grouped
 * by account, person, work, school, place and assistant application, so callers read and write
 * them directly. Text fields left unset stay null and numbers stay 0, and readers must allow for
 * both. FirstLoginCallback copies some of these fields into stored preferences after login, and
 * MeDetailRequestCallback copies others into the profile form.
 */
package com.zendatec.jingyinghui.entities;

import java.util.ArrayList;

/**
 * A customer's profile as the server sends it (login, register, getCustInfo, getCustSimpleInfo,
 * searchCust2, getInterestCust) and as the profile screens edit it.
 * Several screens name one value differently; Slide.UserInfoParser fills each of those names
 * from the same key (see there).
 */
public class UserInfo {
	// account
	public String custId;
	public String userId;
	public String account;
	public String displayId;
	public String cardId;
	public String custCode;
	public String token;
	public String authKey;
	/**
	 * FirstLoginCallback stores this in appPrefs, then on the same success path replaces it with
	 * the account the user typed.
	 */
	public String userName;
	public String loginAccount;
	public int status;
	public int auditStatus;
	/**
	 * After a successful login, FirstLoginCallback goes on to checkLoginState only when this is 1;
	 * any other value shows the server label instead.
	 */
	public int registerStatus;
	public int userType;
	public int memberType;
	public int vipLevel;
	public int hasVerify;
	public int verifyLevel;
	public int relation;

	// person
	public String custName;
	public String name;
	public String nickName;
	public String nickname;
	public String realName;
	public String avatar;
	/**
	 * MeDetailRequestCallback shows 1 as male and 2 as female; any other value leaves the gender
	 * text unchanged.
	 */
	public int sex;
	/**
	 * Held as text, not a number: MeDetailRequestCallback treats "0" as unset, and
	 * ChangeEditItemActivity caps edits at 3 characters.
	 */
	public String age;
	public String birthday;
	public String birthdayLabel;
	/**
	 * Follows the same rules as age: "0" counts as unset, and edits are capped at 3 characters.
	 */
	public String bodyHeight;
	public int constellationTypeId;
	public String constellationName;
	public String mobilePhone;
	public String phone;
	public String email;
	public String introduce;
	public String introduction;
	public String desc;
	public String description;
	public String detail;
	public String tag;
	public String remark;
	public String interest;
	public String interestTypeId;
	public String specialty;
	public String specialtyTypeId;
	public String specialtyIds;
	public String luxuryBrandId;
	public String luxuryBrandName;
	public String luxuryIds;
	public int partTimeDirectionTypeId;
	public String partTimeDirection;
	public String directionIds;
	public String geoDistance;
	/**
	 * The only field given a starting value, an empty list, so it is not null unless reassigned.
	 */
	public ArrayList<String> photos = new ArrayList<String>();

	// work
	public String company;
	public String companyName;
	public String companyId;
	public String companyInfo;
	public String companyEmail;
	public String job;
	public String jobName;
	public String jobInfo;
	public String jobTitle;
	public String position;
	public String industryId;
	public String industryName;
	public String industryIds;
	public String industryIntro;
	public int mainIndustryId;
	public int childIndustryId;

	// school
	public int schoolId;
	public String school;
	public String schoolName;
	public int majorId;
	public String major;
	public String majorName;
	public int degreeId;
	public String degreeName;
	public int myDegree;

	// where
	public int countryId;
	public String countryName;
	public int provinceId;
	public String province;
	public String provinceName;
	public int cityId;
	public String city;
	public String cityName;
	public int districtId;
	public String county;
	public String address;
	public String zipCode;
	public int curProvinceId;
	public String curProvinceName;
	public int curCityId;
	public String curCityName;
	public int curDistrictId;
	public String curDistrictName;
	public int homeProvinceId;
	public String homeProvinceName;
	public int homeCityId;
	public String homeCityName;
	public int homeDistrictId;
	public String homeDistrictName;
	public int hometownCountryId;
	public int hometownProvinceId;
	public int hometownCityId;

	// assistant application (ApplyAssistantActivity)
	public String frontPhotoUrl;
	public String backPhotoUrl;
	public String extraPhotoUrl;
	public int serviceType;
	public String amount;
	public String contact;
	public String contactId;
	public String secondaryId;
	public int categoryId;
	public String categoryName;
	public int quantity;
	public String quantityText;
}
