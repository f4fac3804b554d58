/*
 * Caches one payment arrangement, with its confirmation number, money amounts, email addresses,
 * installment count and dates, and its installment schedule, in a single process-wide instance.
 * The instance is created lazily on the first get call. clearData drops the static reference, so
 * the next get returns a fresh instance with every field at its default. Several fields share
 * names with those in SendMailInfo, but nothing shown copies values between the two.
 */
package com.norvitra.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Singleton class for caching
 */
public class PaymentArrangementsWithRulesInfo {

    private static PaymentArrangementsWithRulesInfo payArangementsPojo;
    private String confirmationNumber;
    /**
     * Money amounts are doubles and read 0.0 until set, so an unset value and a true zero look the
     * same.
     */
    private double accountBalance;
    private double pastDueAmount;
    private double arrangementFee;
    private double arrangementAmount;
    private String email1;
    private String email2;
    /**
     * Defaults to 0, so a fresh instance after clearData reports no installments.
     */
    private int totalInstallments;
    /**
     * Dates are kept as strings in whatever format the setter receives.
     */
    private String firstInstallmentDueDate;
    private String finalInstallmentDueDate;
    private String arrangementDate;
    /**
     * Null until setInstallments is called; callers must check before iterating.
     */
    private ArrayList<InstallmentSchedulePojo> installments;

    private Context context;

    private PaymentArrangementsWithRulesInfo(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the call that creates the instance is kept.
     */
    public static PaymentArrangementsWithRulesInfo getPayArrangementsPojo(Context context) {

        if (payArangementsPojo == null) {
            payArangementsPojo = new PaymentArrangementsWithRulesInfo(context);
        }

        return payArangementsPojo;
    }

    public void clearData() {
        // Clears only the static reference; an instance already held elsewhere keeps its values.
        payArangementsPojo = null;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public double getPastDueAmount() {
        return pastDueAmount;
    }

    public void setPastDueAmount(double pastDueAmount) {
        this.pastDueAmount = pastDueAmount;
    }

    public double getArrangementFee() {
        return arrangementFee;
    }

    public void setArrangementFee(double arrangementFee) {
        this.arrangementFee = arrangementFee;
    }

    public double getArrangementAmount() {
        return arrangementAmount;
    }

    public void setArrangementAmount(double arrangementAmount) {
        this.arrangementAmount = arrangementAmount;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    public int getTotalInstallments() {
        return totalInstallments;
    }

    public void setTotalInstallments(int totalInstallments) {
        this.totalInstallments = totalInstallments;
    }

    public String getFirstInstallmentDueDate() {
        return firstInstallmentDueDate;
    }

    public void setFirstInstallmentDueDate(String firstInstallmentDueDate) {
        this.firstInstallmentDueDate = firstInstallmentDueDate;
    }

    public String getFinalInstallmentDueDate() {
        return finalInstallmentDueDate;
    }

    public void setFinalInstallmentDueDate(String finalInstallmentDueDate) {
        this.finalInstallmentDueDate = finalInstallmentDueDate;
    }

    public String getArrangementDate() {
        return arrangementDate;
    }

    public void setArrangementDate(String arrangementDate) {
        this.arrangementDate = arrangementDate;
    }

    public ArrayList<InstallmentSchedulePojo> getInstallments() {
        return installments;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * getter.
     */
    public void setInstallments(ArrayList<InstallmentSchedulePojo> installments) {
        this.installments = installments;
    }
}
