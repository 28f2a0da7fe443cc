package com.talrivel.survey.c.android.self.model.service.model;

import org.litepal.crud.DataSupport;

/**
 * A video of a case: the file it was recorded into and, once uploaded, its source id.
 */
public class CaseVideoDbModel extends DataSupport {

	/**
	 * Assigned on save. CaseVideoListView deletes rows by this id and broadcasts it.
	 */
	private long id;
	private String sourceid;
	/**
	 * The list row shows only the file name of this path.
	 */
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
