/*
 * Plain bean holding a contact's name and phone; both fields start null and change only through
 * the setters.
 */
package com.talrivel.survey.c.android.self.entity;

/**
 * A phone contact with a mobile number.
 */
public class ContactEntity {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
