/*
 * Holds one account-ledger entry as strings (sequence number, system time, date, type,
 * description, amount and balance), with a getter and setter per field and no parsing or checks.
 */
package com.norvitra.smartapps.pojo;

public class AccLedgerListItem {

	private String sourceSeqNo;
	private String systemTime;
	private String transDate;
	private String transType;
	private String transDesc;
	/**
	 * Amount and balance stay as text, so any numeric formatting is left to whoever reads them.
	 */
	private String amount;
	private String balance;

	public String getSourceSeqNo() {
		return sourceSeqNo;
	}

	public void setSourceSeqNo(String sourceSeqNo) {
		this.sourceSeqNo = sourceSeqNo;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTransDesc() {
		return transDesc;
	}

	public void setTransDesc(String transDesc) {
		this.transDesc = transDesc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
