/*
 * Holds one row of an arrangement's details, with due, paid and balance amounts as doubles, and
 * dates, type and payment number as strings.
 */
package com.norvitra.smartapps.pojo;

public class ArrangementDetailsItem {

    private String dueDateDetails;
    private String typeDetails;
    /**
     * Amounts are doubles and default to 0.0 until set, so an unset row cannot be told apart from
     * a zero amount.
     */
    private double amountDue;
    private double amountPaid;
    private double balDetails;
    private String paidDate;
    /**
     * Kept as a string, so no numeric check is made on it.
     */
    private String nbrPay;

    public String getDueDateDetails() {
        return dueDateDetails;
    }

    public void setDueDateDetails(String dueDateDetails) {
        this.dueDateDetails = dueDateDetails;
    }

    public String getTypeDetails() {
        return typeDetails;
    }

    /**
     * The parameter name differs from the field but is stored in typeDetails.
     */
    public void setTypeDetails(String tyeDetails) {
        this.typeDetails = tyeDetails;
    }

    public double getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(double amountDue) {
        this.amountDue = amountDue;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(double amountPaid) {
        this.amountPaid = amountPaid;
    }

    public double getBalDetails() {
        return balDetails;
    }

    public void setBalDetails(double balDetails) {
        this.balDetails = balDetails;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getNbrPay() {
		return nbrPay;
	}

	public void setNbrPay(String nbrPay) {
		this.nbrPay = nbrPay;
	}

}
