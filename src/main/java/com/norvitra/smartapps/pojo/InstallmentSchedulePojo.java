/*
 * Pairs an installment amount, held as a double, with its date kept as text.
 */
package com.norvitra.smartapps.pojo;

public class InstallmentSchedulePojo {

	private double amount;
	private String date;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
