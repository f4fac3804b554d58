/*
 * Binds the account profile screen's widgets to public fields when the activity is created.
 * onCreate runs the CountTimer setup first, removes the title bar on older OS versions, inflates
 * R.layout.account_profile and then looks up each widget by its ID, so every lookup depends on
 * that layout having been set. It ends by moving input focus to the in-care-of field. The fields
 * hold references to the views of this one activity instance and are public, so other code can
 * read the entered values from them.
 */
package com.norvitra.smartapps.comnui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;

/**
 * Extends CountTimer and runs its onCreate before any setup of its own.
 */
public class AccountProfileUIElemnts extends CountTimer{
	
	/**
	 * Editable inputs for name, billing address lines, emails, spouse, licence, small business and
	 * account; phone-type entries come in sets of three, each bound to the layout's matching 1, 2
	 * and 3 view.
	 */
	public EditText nameVal;
	public EditText blngAddrs1Val;
	public EditText blngAddrs2Val;
	public EditText blngAddrs3Val;
	public EditText blngAddrs4Val;
	public EditText blngAddrs5Val;
	public EditText email1Val;
	public EditText email2Val;
	public EditText spouceVal;
	public EditText drvrLcnceVal;
	public EditText smalBsnsVal;
	public EditText acctVal;
	public EditText telphn1Val;
	public EditText telphn2Val;
	public EditText telphn3Val;
	public EditText bsnsPhn1Val;
	public EditText bsnsPhn2Val;
	public EditText bsnsPhn3Val;
	public EditText othrPhn1Val;
	public EditText othrPhn2Val;
	public EditText othrPhn3Val;
	public EditText cel1Val;
	public EditText cel2Val;
	public EditText cel3Val;
	public EditText pgr1Val;
	public EditText pgr2Val;
	public EditText pgr3Val;
	public EditText fax1Val;
	public EditText fax2Val;
	public EditText fax3Val;
	
	/**
	 * No spinner is looked up in onCreate, so these stay null unless assigned outside it.
	 */
	public Spinner dirPrefixVal;
	public Spinner dirSfxVal;
	public Spinner stateVal;
	public Spinner stretSfxVal;
	public Spinner sufixVal;
	
	
	/**
	 * These street, city, zip, confirmation-email, second-address and name-part fields are not
	 * looked up in onCreate either and stay null until assigned elsewhere.
	 */
	public EditText streetNoVal;
	public EditText streetVal;
	public EditText cityVal;
	public EditText zipVal;
	public EditText zipVal1;
	public EditText cnfmEmail1Val;
	public EditText cnfmEmail2Val;
	public EditText addrs2Val;
	public EditText incareofVal;
	
	public EditText firstVal;
	public EditText lastVal;
	public EditText middleVal;
	
	
	/**
	 * Of the buttons, onCreate binds only BillingAdrsEdit, spouceEdit and submit, the last from
	 * R.id.EPSubmit.
	 */
	public Button blngAddrsSubmit;
	public Button blngAddrsReset;
	public Button spouceSubmit;
	public Button spouceReset;
	public Button submit;
	
	public Button BillingAdrsEdit;
	public Button spouceEdit;
	
	/**
	 * Labels beside the email, confirmation-email, spouse, licence and small-business inputs, plus
	 * an information line.
	 */
	public TextView email1;
	public TextView cnfmEmail1;
	public TextView email2;
	public TextView cnfmEmail2;
	public TextView infoTxt;
	public TextView spouce;
	public TextView driverLicnc;
	public TextView smalBsns;
	
	
	
	
	
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature has to run before setContentView; the title bar is dropped only
	        // when the stored OS version is below 3.0.
	        if(Data.Account.osVersion < 3.0 ){
		    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		       	     }
	        // Every findViewById below searches this layout, so the lookups must stay after this
	        // call or they return null.
	        setContentView(R.layout.account_profile);
	        
	        nameVal = (EditText) findViewById(R.id.nameVal);
	        incareofVal  = (EditText) findViewById(R.id.incaseofVl); 
			
			blngAddrs1Val = (EditText) findViewById(R.id.bilngAdrsVal1);
			blngAddrs2Val = (EditText) findViewById(R.id.bilngAdrsVal2);
			blngAddrs3Val = (EditText) findViewById(R.id.bilngAdrsVal3);
			blngAddrs4Val = (EditText) findViewById(R.id.bilngAdrsVal4);
			blngAddrs5Val = (EditText) findViewById(R.id.bilngAdrsVal5);
			
		    email1Val = (EditText) findViewById(R.id.emailVal);
		    cnfmEmail1Val = (EditText) findViewById(R.id.cnfmEmail1Val);
		    email2Val = (EditText) findViewById(R.id.email2Val);
		    cnfmEmail2Val = (EditText) findViewById(R.id.cnfmEmail2Val);
		    spouceVal = (EditText) findViewById(R.id.spouceVal);
		    drvrLcnceVal = (EditText) findViewById(R.id.licenceVal);
		    smalBsnsVal = (EditText) findViewById(R.id.smalBsnsVal);
		  
		   
		       		    acctVal = (EditText) findViewById(R.id.acctVal);
			    telphn1Val = (EditText) findViewById(R.id.telphnVal1);
			    telphn2Val = (EditText) findViewById(R.id.telphnVal2);
			    telphn3Val = (EditText) findViewById(R.id.telphnVal3);
			    bsnsPhn1Val = (EditText) findViewById(R.id.busnsPhn1);
			    bsnsPhn2Val = (EditText) findViewById(R.id.busnsPhn2);
			    bsnsPhn3Val = (EditText) findViewById(R.id.busnsPhn3);
			    othrPhn1Val = (EditText) findViewById(R.id.otherPhn1);
			    othrPhn2Val = (EditText) findViewById(R.id.otherPhn2);
			    othrPhn3Val = (EditText) findViewById(R.id.otherPhn3);
			    cel1Val = (EditText) findViewById(R.id.cellular1);
			    cel2Val = (EditText) findViewById(R.id.cellular2);
			    cel3Val = (EditText) findViewById(R.id.cellular3);
			    pgr1Val = (EditText) findViewById(R.id.pager1);
			    pgr2Val = (EditText) findViewById(R.id.pager2);
			    pgr3Val = (EditText) findViewById(R.id.pager3);
			    fax1Val = (EditText) findViewById(R.id.fax1);
			    fax2Val = (EditText) findViewById(R.id.fax2);
			    fax3Val = (EditText) findViewById(R.id.fax3);
			    
			    BillingAdrsEdit = (Button)findViewById(R.id.BillingAdrsEdit);
			    spouceEdit = (Button) findViewById(R.id.spouceEdit);
			   
			    
			    email1 = (TextView )findViewById(R.id.email1);
			    cnfmEmail1 = (TextView )findViewById(R.id.cnfmemail1);
			    email2 = (TextView )findViewById(R.id.email2);
			    cnfmEmail2 = (TextView )findViewById(R.id.cnfmemail2);
			    
				infoTxt = (TextView )findViewById(R.id.infoTxt);
				spouce = (TextView )findViewById(R.id.spouce);
				driverLicnc = (TextView )findViewById(R.id.licence);
				smalBsns = (TextView )findViewById(R.id.smalBsns);
				
				submit = (Button) findViewById(R.id.EPSubmit);
				
				// Runs last, after all lookups, so focus lands on the in-care-of field once the
				// layout is in place.
				incareofVal.requestFocus();
	        
	        
	    }
	
}
