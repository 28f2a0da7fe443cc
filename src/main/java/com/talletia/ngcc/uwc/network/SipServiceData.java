/*
 * Plain holder for device SIP settings. The caller fills in vcid and uid before register or
 * unregister requests are sent, and a register reply adds the server result, the comma-joined SIP
 * server list and the other returned fields.
 */
package com.talletia.ngcc.uwc.network;

/**
 * sip setting structure
 */
public class SipServiceData {

	/**
	 * Stays at -1 until a register reply is parsed. After that it holds the server's result code,
	 * where 0 means success.
	 */
	private int result = -1;
	/**
	 * Holds the comma-separated form of the server's '|'-separated list.
	 */
	private String sipservers;
	private String stch;
	private String strh;
	private String tel;
	private String uid;
	private String vcid;
	private String snapshotpath;

	public int getResult() {
		return result;
	}

	public String getSipservers() {
		return sipservers;
	}

	public String getSnapshotpath() {
		return snapshotpath;
	}

	public String getStch() {
		return stch;
	}

	public String getStrh() {
		return strh;
	}

	public String getTel() {
		return tel;
	}

	public String getUid() {
		return uid;
	}

	public String getVcid() {
		return vcid;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSipservers(String sipservers) {
		this.sipservers = sipservers;
	}

	public void setSnapshotpath(String snapshotpath) {
		this.snapshotpath = snapshotpath;
	}

	public void setStch(String stch) {
		this.stch = stch;
	}

	public void setStrh(String strh) {
		this.strh = strh;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVcid(String vcid) {
		this.vcid = vcid;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(" vcid:[").append(vcid).append("]");
		builder.append(" uid:[").append(uid).append("]");
		builder.append(" result:[").append(result).append("]");
		builder.append(" sipservers:[").append(sipservers).append("]");
		builder.append(" stch:[").append(stch).append("]");
		builder.append(" strh:[").append(strh).append("]");
		builder.append(" tel:[").append(tel).append("]");
		builder.append(" snapshot:[").append(snapshotpath).append("]");
		return builder.toString();
	}
}
