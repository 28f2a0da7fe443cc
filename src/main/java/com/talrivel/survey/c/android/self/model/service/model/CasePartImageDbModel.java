/*
 * A LitePal-persisted row for one part type of a case, tagged with the case number, case uuid and
 * licence number, holding its photos as a one-to-many list.
 */
package com.talrivel.survey.c.android.self.model.service.model;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One body part ("01" to "20") of a case and its photos; show is "1" while it holds a photo.
 */
public class CasePartImageDbModel extends DataSupport {

	private long id;
	private String imageType;
	private String caseNo;
	private String caseUuid;
	private String licenseNo;
	/**
	 * CasePartView sets this to "0" when it deletes the part's photos, and the row itself is kept.
	 */
	private String show;
	/**
	 * Starts empty rather than null, so callers can add to getList() on a new part at once.
	 */
	private List<CaseImageDbModel> list = new ArrayList<CaseImageDbModel>();

	public long getId() {
		return id;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setCaseNo(String caseNo) {
		this.caseNo = caseNo;
	}

	public void setCaseUuid(String caseUuid) {
		this.caseUuid = caseUuid;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public List<CaseImageDbModel> getList() {
		return list;
	}

	public void setList(List<CaseImageDbModel> list) {
		this.list = list;
	}
}
