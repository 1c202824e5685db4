/*
 * A plain mutable holder of 28 public per-field flags, with no methods or checks. Callers set the
 * fields they change, and readers check them directly.
 */
package com.zendatec.jingyinghui.profile;

/**
 * Which profile fields a profile update (SetCustInfoUpdateRequest) sends: one flag per field,
 * all false until set.
 */
public final class ProfileUpdateFlags {
	public boolean custName;
	public boolean age;
	public boolean bodyHeight;
	public boolean introduce;
	public boolean major;
	public boolean specialtyTypeId;
	public boolean specialty;
	public boolean childIndustryId;
	public boolean cityId;
	public boolean companyName;
	public boolean countryId;
	public boolean email;
	public boolean sex;
	public boolean jobName;
	public boolean mainIndustryId;
	public boolean provinceId;
	public boolean schoolId;
	public boolean companyInfo;
	public boolean interest;
	public boolean interestTypeId;
	public boolean companyEmail;
	public boolean myDegree;
	/**
	 * The hometown flags are separate from countryId, provinceId and cityId, so a hometown and a
	 * current location are marked independently.
	 */
	public boolean hometownCountryId;
	public boolean hometownProvinceId;
	public boolean hometownCityId;
	public boolean constellationTypeId;
	public boolean partTimeDirection;
	public boolean luxuryBrandId;
}
