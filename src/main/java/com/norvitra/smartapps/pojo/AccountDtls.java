/*
 * Holds a user name with a getter and setter.
 */
package com.norvitra.smartapps.pojo;

public class AccountDtls {

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
