/*
 * Holds app-wide settings as private fields behind getters and setters with no checks, so each
 * value keeps its default until a setter replaces it.
 */
package com.norvitra.smartapps;

import java.util.ArrayList;

public class AppSettingsPOJO {
	
	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to that list
	 * show through the getter.
	 */
	private ArrayList<String> quickLinksList;
	private int pastDueEnbld =0;
	/**
	 * Starts as the server-failure text, which the getter returns until a setter replaces it.
	 */
	private String pastDueMsg ="Communication failure with Server.";
	private int gwOutageEnabled =0;
	private int gwUsageEnabled =0;
	private int eleOutageEnabled =0;
	/**
	 * Starts at 1, where most other int flags start at 0.
	 */
	private int oneTimePayFlag =1;
	/**
	 * Null until set.
	 */
	private String  oneTimePayFlagMessage;
	private int showMonthlyUsage =0;
	private int userIdEnabled =0;
	private int viewArrngmnts =0;
	/**
	 * Starts at 1; AcctListActvity treats 0 as the login menu being off when it picks the right
	 * menu's items and buttons.
	 */
	private int LoginMenuEnabled =1;
	/**
	 * Returned by getCheckLicense; it starts false until set.
	 */
	private boolean checkLicense=false;
	private int param619=0;
	private int param614 =0;
	private int int_COOPPARM_14 =0;
	private int paymntArrngmnts =0;
	
	
	public void setQuickLinksList(ArrayList<String> quickLinksList) {
		this.quickLinksList = quickLinksList;
	}
	public ArrayList<String> getQuickLinksList() {
		return quickLinksList;
	}
	public int getLoginMenuEnabled() {
		return LoginMenuEnabled;
	}
	public void setLoginMenuEnabled(int loginMenuEnabled) {
		LoginMenuEnabled = loginMenuEnabled;
	}
	public boolean getCheckLicense() {
		return checkLicense;
	}
	public void setCheckLicense(boolean checkLicense) {
		this.checkLicense = checkLicense;
	}
	public int getParam619() {
		return param619;
	}
	public void setParam619(int param619) {
		this.param619 = param619;
	}
	public int getParam614() {
		return param614;
	}
	public void setParam614(int param614) {
		this.param614 = param614;
	}	
	public String getPastDueMsg() {
		return pastDueMsg;
	}
	public void setPastDueMsg(String pastDueMsg) {
		this.pastDueMsg = pastDueMsg;
	}
	public int getPastDueEnbld() {
		return pastDueEnbld;
	}
	public void setPastDueEnbld(int pastDueEnbld) {
		this.pastDueEnbld = pastDueEnbld;
	}
	/**
	 * The getter ends in "Enable" and the setter in "Enabled", so a search by one name will not
	 * find the other.
	 */
	public int getGWOutageEnable() {
		return gwOutageEnabled;
	}
	public void setGWOutageEnabled(int outage) {
		this.gwOutageEnabled = outage;
	}
	public int getGWUsageEnable() {
		return gwUsageEnabled;
	}
	public void setGWUsageEnabled(int usage) {
		this.gwUsageEnabled = usage;
	}
	public int getEleOutageEnable() {
		return eleOutageEnabled;
	}
	public void setEleOutageEnabled(int outage) {
		this.eleOutageEnabled = outage;
	}
	public int getOneTimePayFlag() {
		return oneTimePayFlag;
	}
	public void setOneTimePayFlag(int oneTimeFlag) {
		this.oneTimePayFlag = oneTimeFlag;
	}
	
	public String getOneTimeFlagMessage() {
		return oneTimePayFlagMessage;
	}
	public void setOneTimeFlagMessage(String oneTimeFlagMessage) {
		this.oneTimePayFlagMessage = oneTimeFlagMessage;
	}
	public int getShowMonthlyUsage() {
		return showMonthlyUsage;
	}
	public void setShowMonthlyUsage(int monthlyUsage) {
		this.showMonthlyUsage = monthlyUsage;
	}
	public int getUserIdEnabled() {
		return userIdEnabled;
	}
	public void setUserIdEnabled(int userId) {
		this.userIdEnabled = userId;
	}
	
	public int getPaymntArrngmnts() {
		return paymntArrngmnts;
	}
	public void setPaymntArrngmnts(int paymntArrngmnts) {
		this.paymntArrngmnts = paymntArrngmnts;
	}
	public int getViewArrngmnts() {
		return viewArrngmnts;
	}
	public void setViewArrngmnts(int viewArrngmnts) {
		this.viewArrngmnts = viewArrngmnts;
	}
	
	/**
	 * The getter and setter keep the field's name unchanged.
	 */
	public int getInt_COOPPARM_14() {
		return int_COOPPARM_14;
	}
	public void setInt_COOPPARM_14(int int_COOPPARM_14) {
		this.int_COOPPARM_14 = int_COOPPARM_14;
	}


}
