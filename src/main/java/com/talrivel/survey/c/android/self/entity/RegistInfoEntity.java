/*
 * Plain serializable bean of a case's fields, each with a getter and a setter and no checks.
 * Values stay exactly as set; the strings start null and caseStatus starts at 0. It is carried
 * between screens as an intent extra, which is why it implements Serializable. The case screens
 * read its caseNo to look up the case's stored parts.
 */
package com.talrivel.survey.c.android.self.entity;

import java.io.Serializable;

/**
 * A case registered for the user, passed between screens as the "carinfo" extra.
 */
public class RegistInfoEntity implements Serializable {

	/**
	 * Fixed serialized version, so an instance read back from an extra matches this class as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The case number is used by other screens as the key for the case's stored photos and videos.
	 */
	private String caseNo;
	private String uuid;
	private int caseStatus;
	private String contact;
	private String contactPhone;
	private String damageDate;
	private String damagePlace;
	private String licenseNo;
	private String userName;
	private String surveyPlace;
	/**
	 * Kept under this spelling in both accessors; renaming it changes the bean's property name.
	 */
	private String delegateReamrk;
	private String skillID;

	public String getCaseNo() {
		return caseNo;
	}

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getCaseStatus() {
		return caseStatus;
	}

	public void setCaseStatus(int caseStatus) {
		this.caseStatus = caseStatus;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getDamageDate() {
		return damageDate;
	}

	public void setDamageDate(String damageDate) {
		this.damageDate = damageDate;
	}

	public String getDamagePlace() {
		return damagePlace;
	}

	public void setDamagePlace(String damagePlace) {
		this.damagePlace = damagePlace;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSurveyPlace() {
		return surveyPlace;
	}

	public void setSurveyPlace(String surveyPlace) {
		this.surveyPlace = surveyPlace;
	}

	public String getDelegateReamrk() {
		return delegateReamrk;
	}

	public void setDelegateReamrk(String delegateReamrk) {
		this.delegateReamrk = delegateReamrk;
	}

	public String getSkillID() {
		return skillID;
	}

	public void setSkillID(String skillID) {
		this.skillID = skillID;
	}
}
