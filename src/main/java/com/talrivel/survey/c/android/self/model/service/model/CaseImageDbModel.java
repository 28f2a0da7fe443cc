package com.talrivel.survey.c.android.self.model.service.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * A photo of a case part: the file it was taken into and, once uploaded, its source id.
 */
public class CaseImageDbModel extends DataSupport implements Serializable {

	/**
	 * Needed because the image is sent as a Serializable intent extra.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * LitePal assigns the id on save. CasePartView uses it as the thumbnail's tag.
	 */
	private long id;
	private String sourceid;
	private String dataPath;

	public long getId() {
		return id;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
}
