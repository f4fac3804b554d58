/*
 * Holds one payment arrangement summary: its number as an int and its dates, codes, amounts,
 * installment and application type as strings. It does no parsing or validation.
 */
package com.norvitra.smartapps.pojo;

public class ArrangementItem {

	/**
	 * The only numeric field; it defaults to 0 until set.
	 */
	private int arrangeNbr;
	private String continueDate;
	private String idleCode;
	/**
	 * The amounts here are strings, unlike ArrangementDetailsItem, which uses doubles, so callers
	 * must format or parse them themselves.
	 */
	private String originalAmt;
	private String payAmt;
	private String arrangeBalance;
	private String installment;
	private String dueDate;
	private String applType;

	public int getArrangeNbr() {
		return arrangeNbr;
	}

	public void setArrangeNbr(int arrangeNbr) {
		this.arrangeNbr = arrangeNbr;
	}

	public String getContinueDate() {
		return continueDate;
	}

	public void setContinueDate(String continueDate) {
		this.continueDate = continueDate;
	}

	public String getIdleCode() {
		return idleCode;
	}

	public void setIdleCode(String idleCode) {
		this.idleCode = idleCode;
	}

	public String getOriginalAmt() {
		return originalAmt;
	}

	public void setOriginalAmt(String originalAmt) {
		this.originalAmt = originalAmt;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public String getArrangeBalance() {
		return arrangeBalance;
	}

	public void setArrangeBalance(String arrangeBalance) {
		this.arrangeBalance = arrangeBalance;
	}

	public String getInstallment() {
		return installment;
	}

	public void setInstallment(String installment) {
		this.installment = installment;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getApplType() {
		return applType;
	}

	public void setApplType(String applType) {
		this.applType = applType;
	}
}
