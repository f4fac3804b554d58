/*
 * Edits the E-Delinquent notification settings for one account: a delivery type chosen in a
 * spinner and up to two e-mail addresses, each entered twice. onCreateView reads the arguments
 * (account list, account number, mbrsep, position and the eBillData XML). It builds the spinner
 * labels and a label-to-code map from ENotificationTab.edilnqTypes, then prefills the fields from
 * eBillData through addingEDeliquentData. Submit checks the addresses in a fixed order and passes
 * a map to ENotificationsServices under the static service name "UpdateEbilldetails". After the
 * first prefill, onResume runs it again, which reloads the stored values over any unsaved edits.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.norvitra.smartapps.services.ENotificationsServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDelinquent extends Fragment {

	EditText Email1, Email2, CnfrmEmail1, CnfrmEmail2;
	RelativeLayout metrboxnbtnLayout;
	Button submit;
	float scale;
	AlertDialog.Builder alertbox;
	SharedPreferences app_Preferences;
	String accL, accno, mbrsep, deviceId, accountInfo;
	public String setLocations, setProfile;
	HashMap<String, Object> intntValues;
	Spinner spinner;
	int pos;
	String eBillData;
	Boolean valuesadded=false;
	String notificationData = null;
	public EDelinquent() {
	}
	/**
	 * These are the default labels. The loop in onCreateView overwrites them by index with the
	 * labels from ENotificationTab.edilnqTypes.
	 */
	String select[] = {"Paper","E-Delinquent","Paper & E-Delinquent"};
	/**
	 * Maps a displayed label to the code sent to the service as "billcode".
	 */
	HashMap<String,String> edelinnqTypesMap;
	Pattern pattern = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
		try {
			if (Data.Account.osVersion > 3.0 ) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View v = null;
		v = inflater.inflate(R.layout.edelinquent_m, container, false);




		try {
			Bundle extras = getArguments();
			if (extras != null) {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				eBillData = extras.getString("eBillData");

			}
			ECheck.isinEcheck = false;
			CreditCard.isinCreditcard = false;
			AutoPay_CreditCard.isinAutoPayCreditcard= false;
			AutoPay_Echeck.isinAutoPayEcheck = false;
			try {
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread paramThread, Throwable e) {
						Log.e("E-Deliquent...", "Errror", e);
						if (defaultHandler != null) defaultHandler.uncaughtException(paramThread, e);
					}
				});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("eBillData", eBillData);
			Data.Account.fromAcctList = false;
			UtilMethods util = new UtilMethods();
			edelinnqTypesMap = new HashMap<String,String>();
			// Each entry holds the code at [0] and the label at [1]. For example,
			// {"2","E-Delinquent"} maps "E-Delinquent" to "2" and puts "E-Delinquent" into
			// select[i].
			for (int i = 0; i < ENotificationTab.edilnqTypes.size(); i++) {
				String[] temp = ENotificationTab.edilnqTypes.get(i);
				edelinnqTypesMap.put(temp[1], temp[0]);
				select[i] = temp[1];
			}
			// This local deviceId hides the field of the same name; only the map receives it.
			String deviceId = Settings.System.getString(getActivity()
					.getContentResolver(), Settings.System.ANDROID_ID);
			intntValues.put("hrdwrId", deviceId);

			submit = (Button) v.findViewById(R.id.submit);
			Email1 = (EditText) v.findViewById(R.id.email1val);
			Email2 = (EditText) v.findViewById(R.id.email2val);
			CnfrmEmail1 = (EditText) v.findViewById(R.id.cnfrmemailval);
			CnfrmEmail2 = (EditText) v.findViewById(R.id.cnfrmemail2val);
			spinner = (Spinner) v.findViewById(R.id.suffix1);

			ArrayAdapter<String> adapter = util.creatSpinAdapter(select, getActivity());

			spinner.setAdapter(adapter);
			// Runs after the adapter is set, so setSelection applies to a spinner that already has
			// its items.
			addingEDeliquentData();
			spinner.requestFocus();
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView,
						View view, int i, long l) {
					String choosenMethod = adapterView.getItemAtPosition(i)
							.toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			submit.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String email1 = Email1.getText().toString().trim();
					String email2 = Email2.getText().toString().trim();
					String cnfrmemail1 = CnfrmEmail1.getText().toString().trim();
					String cnfrmemail2 = CnfrmEmail2.getText().toString().trim();
					alertbox = new AlertDialog.Builder(getActivity());
					String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
					pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE);
					
					Matcher matcherObj1 = pattern.matcher(email1);
					Matcher matcherObj2 = pattern.matcher(cnfrmemail1);
					Matcher matcherObj3 = pattern.matcher(email2);
					Matcher matcherObj4 = pattern.matcher(cnfrmemail2);

					boolean emali1valid     = matcherObj1.matches();
					boolean cnfrmemail1valid = matcherObj2.matches();
					boolean emali2valid = matcherObj3.matches();
					boolean cnfrmemail2valid = matcherObj4.matches();

					// The first failing check shows its alert and focuses its field. E-Mail 1 and
					// its confirmation are required and must be equal. E-Mail 2 is optional, but
					// it and its confirmation must both be filled or both be empty.
					if (email1 == null || (email1.length() <= 0)) {
						alertbox.setMessage("E-Mail 1: The required field is empty.");
						alertShow();
						Email1.requestFocus();
					} else if (((email1.length() > 0) && (!emali1valid))) {
						alertbox.setMessage("E-Mail 1: Invalid e-mail address format.");
						alertShow();
						Email1.requestFocus();
					}else if((cnfrmemail1 == null)		|| (cnfrmemail1.length() <= 0)){
						alertbox.setMessage("Confirm E-Mail 1: The required field is empty.");
						alertShow();
						CnfrmEmail1.requestFocus();
					} else if (((cnfrmemail1.length() > 0) && (!cnfrmemail1valid))) {
						alertbox.setMessage("Confirm E-Mail 1: Invalid e-mail address format.");
						alertShow();
						CnfrmEmail1.requestFocus();
					}
					else if (!(email1.equals(cnfrmemail1))) {
						alertbox.setMessage("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.");
						alertShow();
						CnfrmEmail1.requestFocus();
					}else if (((email2.length() > 0) && (!emali2valid))) {
						alertbox.setMessage("E-Mail 2: Invalid e-mail address format.");
						alertShow();
						Email2.requestFocus();
					} else if (((email2.length() > 0) && (cnfrmemail2==null || (cnfrmemail2.length()<=0)))) {
						alertbox.setMessage("Confirm E-Mail 2: The required field is empty.");
						alertShow();
						CnfrmEmail2.requestFocus();
					}else if (((cnfrmemail2.length() > 0) && (!cnfrmemail2valid))) {
						alertbox.setMessage("Confirm E-Mail 2: Invalid e-mail address format.");
						alertShow();
						CnfrmEmail2.requestFocus();
					}
					else if (((cnfrmemail2.length() > 0) && (email2==null || (email2.length()<=0)))) {
						alertbox.setMessage("E-Mail 2: The required field is empty.");
						alertShow();
						Email2.requestFocus();
					}
					else if (((email2.length() > 0) && (cnfrmemail2.length()>0))){
						if (!(email2.equals(cnfrmemail2))  ) {
							alertbox.setMessage("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.");
							alertShow();
							CnfrmEmail2.requestFocus();
						} else {
							HashMap<String, Object> inputData = new
							HashMap<String, Object>();
							inputData.put("mbrsep", mbrsep);
							inputData.put("notificationtype", "E-DELINQUENT");
							// With no types loaded, the spinner index is sent as text (index 1
							// gives "1"). Otherwise the code mapped from the selected label is
							// sent.
							inputData.put("billcode", edelinnqTypesMap.isEmpty() ? String.valueOf(spinner.getSelectedItemPosition()) : edelinnqTypesMap.get(spinner.getSelectedItem()));
							inputData.put("AccountList", accL);
							inputData.put("AccountNo", accno);
							inputData.put("position", pos);
							inputData.put("email1", Email1.getText().toString());
							inputData.put("email2", Email2.getText().toString());
							// serviceName is static and is set before the service object is built.
							ENotificationsServices.serviceName = "UpdateEbilldetails";
							new ENotificationsServices(getActivity(),inputData).execute();
						}
					} else {
						HashMap<String, Object> inputData = new
						HashMap<String, Object>();
						inputData.put("mbrsep", mbrsep);
						inputData.put("notificationtype", "E-DELINQUENT");
						inputData.put("billcode", edelinnqTypesMap.isEmpty() ? String.valueOf(spinner.getSelectedItemPosition()) : edelinnqTypesMap.get(spinner.getSelectedItem()));
						inputData.put("AccountList", accL);
						inputData.put("AccountNo", accno);
						inputData.put("position", pos);
						inputData.put("email1", Email1.getText().toString());
						inputData.put("email2", Email2.getText().toString());
						ENotificationsServices.serviceName = "UpdateEbilldetails";
						new ENotificationsServices(getActivity(),inputData).execute();
					}
				}

				// Uses the builder that this click created and already filled with the message.
				private void alertShow() {
					alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					alertbox.show();
				}
			});

		} catch (Exception e) {
			System.out.println("edelin on create");
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The e-mail nodes fall back to "" when they cannot be read. "code2" must parse as an int: if
	 * it is missing or not numeric, the outer catch skips all prefilling. For example, a code2 of
	 * "2" selects spinner index 2. valuesadded is set first, so onResume repeats this even after a
	 * failed run.
	 */
	public void addingEDeliquentData() {
		try {
			valuesadded = true;
			UtilMethods utils = new UtilMethods();
			String emial1val = "",emial2val ="";
			try {
				emial1val = utils.getTheNodeValue(eBillData, "email1").trim();
			}catch (Exception e) {}

			try {
				emial2val = utils.getTheNodeValue(eBillData, "email2").trim();
			}catch (Exception e) {}

			int spinnerval = Integer.parseInt(utils.getTheNodeValue(eBillData, "code2"));

			spinner.setSelection(spinnerval);
			// A stored address fills both its field and its confirmation, so a submit with no
			// changes passes the match checks. An empty one clears both.
			if(!(emial1val.length()>0) || emial1val==null){
				Email1.setText("");
				CnfrmEmail1.setText("");
			}else{
				Email1.setText(emial1val);
				CnfrmEmail1.setText(emial1val);
			}
			if(!(emial2val.length()>0) || emial2val==null){
				Email2.setText("");
				CnfrmEmail2.setText("");
			}else{
				Email2.setText(emial2val);
				CnfrmEmail2.setText(emial2val);
			}

			spinner.requestFocus();
		} catch (Exception e) {
		}
	}
	/**
	 * Skips the reload until onCreateView has done the first prefill.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(valuesadded){
		addingEDeliquentData();
		}
	}
}
