/*
 * A LitePal-persisted holder of a case's videos, tagged with the case number, uuid and licence
 * number, with the videos kept as a one-to-many list.
 */
package com.talrivel.survey.c.android.self.model.service.model;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The videos of a case (one such part per case).
 */
public class CasePartVideoDbModel extends DataSupport {

	private long id;
	private String caseNo;
	private String caseUuid;
	private String licenseNo;
	/**
	 * Starts empty rather than null, so a new holder's getList() can be added to at once.
	 */
	private List<CaseVideoDbModel> list = new ArrayList<CaseVideoDbModel>();

	public long getId() {
		return id;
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

	public List<CaseVideoDbModel> getList() {
		return list;
	}

	public void setList(List<CaseVideoDbModel> list) {
		this.list = list;
	}
}
