/*
 * Builds a payment warning message from an account status string and balances, returning null when
 * payment may go ahead. The list of status positions set in the constructor holds both the indexes
 * where a "U" must appear for the uncollectable checks to apply.
 */
package com.norvitra.smartapps.util;

import java.util.ArrayList;

public class PaymentValidator {
	private ArrayList<Integer> status = new ArrayList<Integer>();
	
	public PaymentValidator(){
		// indexOf gives -1 when "U" is absent, which never matches 0 or 5.
		status.add(0);
		status.add(5);
	}

	public String validatePayment(String accStatus, String bal) {
		String alert=null;
		System.out.println("11111111111 pos : "+accStatus.indexOf("U")+"-- status : "+accStatus);
		// A status with "U" at index 0 or 5 and a zero balance, such as "0.00", blocks payment.
		if(status.contains(accStatus.indexOf("U")) && Double.parseDouble(bal.replace(",", ""))==0){
			alert = "No balance due on uncollectable account. Payment is not allowed.";
		}
		return alert;
	}
	
	public String validatePayment(String accMember, String accStatus, String actBal, String enterBal) {
		String alert=null;
		System.out.println("222222222222222 pos : "+accStatus.indexOf("U")+"-- status : "+accStatus);
		double aBal = Double.parseDouble(actBal.trim().replace(",", ""));
		double eBal = Double.parseDouble(enterBal.trim().replace(",", ""));
		// For example, entering "300" against a balance of "250.00" on such an account returns the
		// warning.
		if(status.contains(accStatus.indexOf("U")) && eBal > aBal){
			alert = "Payment amount should not be greater than balance due amount on uncollectable account: "+accMember ;
		}
		return alert;
	}

	public String validateMulPayments(String accMember[], String[] accStatus, String[] actBal, String[] enterBal) {
		String alert=null;
		String alert1 = "Payment amount should not be greater than balance due amount on uncollectable account(s): ";
		ArrayList<String> memSeps = new ArrayList<String>();
		String memSepStr = "";
		// Scanning stops at the first null member, so later entries are never checked.
		for(int i=0 ;i<accMember.length && accMember[i]!=null ; i++ ){
			if(validatePayment(accMember[i] ,accStatus[i] ,actBal[i] ,enterBal[i])!= null)
				memSeps.add(accMember[i]);
		}
		
		if(memSeps.size()==1)
			memSepStr = memSeps.get(0);
		else if(memSeps.size()>1){
			// Names are joined with commas and "and" before the last, so A, B, C gives "A, B and
			// C".
			for(int i=0; i<memSeps.size(); i++){
				if(i==0)
					memSepStr =  memSeps.get(i);
				else if(i==memSeps.size()-1)
					memSepStr =  memSepStr+" and "+memSeps.get(i);
				else
					memSepStr =  memSepStr+", "+memSeps.get(i);
			}
		}
		
		if(memSeps.size()>0)
			alert=alert1+memSepStr;
		
		return alert;
	}
}
