package com.talrivel.survey.c.android.self.entity;

import java.io.Serializable;

/**
 * A gas station or vehicle office found near the user, passed to the list screen in the "list"
 * extra.
 */
public class PoiInfoEntity implements Serializable {

	/**
	 * Fixed, so the serialized form stays readable when fields are added. Changing it makes
	 * earlier streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String phoneNum;
	/**
	 * Degrees, passed straight to LatLng for navigation.
	 */
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
