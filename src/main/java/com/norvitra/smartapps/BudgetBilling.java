/*
 * A fragment screen that lets the user set or remove a levelized (budget) billing amount and
 * review month for an account. onCreateView reads the fragment arguments and inflates the layout.
 * It then wires the amount field, month spinner and both buttons, and fills them from the
 * levelizedBillData string. Submit checks the month and amount, rewrites the field text, and sends
 * a request map through LevelizedBillingServices; remove sends the same keys with zeroed values.
 * BudgetBillCode and budgetBillDate are set while loading, and later decide the edit type and bill
 * date of either request.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BudgetBilling extends Fragment {
	String CCProfile;
	String ECheckProfile;
	String accno=null, viewL=null, accL = null;
	boolean check = false;
	String listAll[] = null, account=null, amount=null;
	boolean info=false, loc=false, bill=false, tSuccess=false,
			acc=false, payhis=false, usage=false, outage=false, alt=false,
			exit=false, errHandling=false,version=false;
	String mbrsep = null;
	Spinner reviewMonth;
	Button remove;
	/**
	 * Index 0 is the "Select" placeholder, so spinner positions 1 to 12 line up with calendar
	 * months and the position itself is sent as the review month, e.g. March is position 3.
	 */
	String month[]={"Select", "January","February","March","April","May","June","July","August","September","October","November","December"};
	EditText amountVal;
	Button submit;
	/**
	 * Stays 0 when no review month was loaded; only values above 0 are applied to the spinner.
	 */
	int reviewMonthVal=0;
	/**
	 * A value of 1 makes submit send editType "E" and keeps the remove button visible; any other
	 * value, including the default 0 when parsing fails, sends "S" and hides remove.
	 */
	int BudgetBillCode = 0;
	AlertDialog.Builder alertbox ;
	private String budgetBillDate;
	String errMessage;
	double budBillAmt;
	/**
	 * Set by the first addingBudgetBillData call so that onResume reloads the data from then on.
	 */
	Boolean valuesAdded =false;
	Boolean single=true;
	String amountdup=null;
	private String setProfile;
	private View layout_view;
	DecimalFormat formatter;
	String levelizedBillData;
	int pos, buttonlength;
	HashMap<String, Object> intntValues;
	/**
	 * Boxed and null until parsed; only an explicit false disables the field, so a missing node
	 * leaves it editable.
	 */
	Boolean isAmountEditable;
	Boolean isRiviewMnthEditable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window so the focused field stays visible above the keyboard instead
		// of resizing the layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			// Any exception while hiding the action bar is caught and ignored, so the screen still
			// opens.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because initializeUIComponents runs before onCreateView returns, when
		// the fragment's own view is not yet set; getView falls back to this reference.
		layout_view =  layoutInflater.inflate(R.layout.budgetbilling, container, false);

		// These static flags on the other payment screens are cleared each time this view is
		// created.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		try {


		try {
			// Uncaught exceptions on this thread are logged, then passed to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
					Log.e("Alerts...", "Errror", paramThrowable);
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(paramThread, paramThrowable);
					}
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		Data.Account.currentActivity = 15;
		Bundle extras = getArguments();
		// Without arguments the account fields stay null and pos stays 0, and the request maps
		// carry those values.
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			levelizedBillData = extras.getString("levelizedBillData");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("levelizedBillData", levelizedBillData);

		createPrefObj();

		}catch (Exception e){

		}

		formatter = UtilMethods.getFormatter();

		// Must run before addingBudgetBillData, which writes into amountVal, reviewMonth and
		// remove.
		initializeUIComponents();
		addingBudgetBillData();

		return layout_view;
	}

	@Nullable
	@Override
	public View getView() {

		View view = super.getView();
		// Before onCreateView has returned, super.getView() is null, so the inflated layout is
		// returned instead.
		if (view == null){

			view = layout_view;

		}

		return view;
	}

	public void initializeUIComponents() {
		amountVal = (EditText) getView().findViewById(R.id.amountval);
		// The field gets the two-digit DecimalDigitsInputFilter plus an 8-character cap; later
		// code swaps the cap when the text is reformatted.
		InputFilter[] FilterArray = new InputFilter[2];
		FilterArray[0] = new DecimalDigitsInputFilter(2);
		FilterArray[1]=new InputFilter.LengthFilter(8);
		amountVal.setFilters(FilterArray);

		reviewMonth = (Spinner) getView().findViewById(R.id.reviewmonthval);
		submit =(Button)getView().findViewById(R.id.submit);
		remove = (Button)getView().findViewById(R.id.remove);
		ArrayAdapter<String> adapter;

		UtilMethods util = new UtilMethods();
		if (Data.Account.xlargeScreen) {
			adapter = util.creatSpinAdapterXlarge(month, getActivity());
		} else {
			adapter = util.creatSpinAdapter(month, getActivity());
		}

		reviewMonth.setAdapter(adapter);

		//Button to submit data to budget billing services
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A fresh builder per click keeps an earlier message from carrying over into this
				// dialog.
				alertbox =  new AlertDialog.Builder(getActivity());


				String amntval = amountVal.getText().toString().trim();
				// A lone point would make parseDouble throw, so it is turned into "0.00" and then
				// fails the zero check instead.
				if (amntval.equals(".")) {
					amntval = "0.00";
				}
				if (amntval != null && amntval.length() > 0) {
					// The month is checked before the amount, so an empty month is reported even
					// when the amount is also invalid.
					if (reviewMonth.getSelectedItemPosition() <= 0) {
						alertbox.setMessage("Review Month: The required field is empty.");
						alertShow();
						amountVal.requestFocus();
					} else if (Double.parseDouble(amntval.replace(",", "")) == 0) {
						alertbox.setMessage("Amount: The amount cannot be zero.");
						// The zero amount is written back in the shared formatter's style before
						// the dialog shows.
						amountVal.setText(formatter.format(Double.parseDouble(amntval.replace(",", ""))));
						alertShow();
						amountVal.requestFocus();
					} else {
						// Besides testing the limit, this call rewrites the field text, so the
						// amount that is sent is read back from the field below.
						if (isGrtrThn99999(amntval)) {
							alertbox.setMessage("Amount: Amount cannot be greater than 99,999.99.");
							setTxtFildSize(amntval);
							alertShow();
							InputFilter[] FilterArray = new InputFilter[2];
							FilterArray[0] = new DecimalDigitsInputFilter(2);
							FilterArray[1] = new InputFilter.LengthFilter(8);
							amountVal.setFilters(FilterArray);
							amountVal.requestFocus();
						} else {
							setTxtFildSize(amntval);
							// setText runs the field's filters, so the 8-character cap is restored
							// only after the text has been rewritten with the wider cap.
							InputFilter[] FilterArray = new InputFilter[2];
							FilterArray[0] = new DecimalDigitsInputFilter(2);
							FilterArray[1] = new InputFilter.LengthFilter(8);
							amountVal.setFilters(FilterArray);
							// Grouping commas are removed, so the service gets a plain number
							// string.
							String amountValtoSer = amountVal.getText().toString().replaceAll(",", "").trim();

							HashMap<String, Object> inputData = new HashMap<>();
							inputData.put("MembrSep", mbrsep);
							inputData.put("code", "01");
							inputData.put("BillType", "B");
							inputData.put("Billamount", amountValtoSer);
							inputData.put("BillDate", budgetBillDate);
							// The spinner position becomes the month number, e.g. "11" for
							// November.
							inputData.put("BillReviewMonth", String.valueOf(reviewMonth.getSelectedItemPosition()));
							// The location is column 9 of the current account's row in
							// Data.Account.accountname.
							inputData.put("location", Data.Account.accountname[Data.Account.position][9]);
							inputData.put("strCOOPPARM150", Data.Account.COOPPARM_150);
							if (BudgetBillCode == 1) {
								inputData.put("editType", "E");
							} else {
								inputData.put("editType", "S");
							}
							inputData.put("AccountList", accL);
							inputData.put("AccountNo", accno);
							inputData.put("position", pos);

							// The service name is a static field, so it is set on the class right
							// before each request is built.
							LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
							new LevelizedBillingServices(getActivity(), inputData).execute();
						}
					}
				} else {
					alertbox.setMessage("Amount: The required field is empty.");
					alertShow();
					amountVal.requestFocus();
				}
			}

			// Input with no decimal point is read as cents and rewritten in the field, e.g.
			// "1234567" becomes 12345.67; input that contains a point is only reformatted. The
			// return value is true only above 99,999.99.
			boolean isGrtrThn99999(String amntval) {
				boolean amtGrtr = false;
				// A value without a point counts as cents, so the dividing branch runs only for
				// digit-only input.
				if (amntval.trim().length() > 0 && !amntval.contains(".")) {
					// For 7 or 8 typed digits the cap is raised to 9 or 10 before setText, so the
					// formatted amount, which can be longer than the raw digits, is not cut by the
					// length filter.
					if (amntval.trim().length() == 7) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter(9);
						amountVal.setFilters(FilterArray);
					}
					if (amntval.trim().length() == 8) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter(10);
						amountVal.setFilters(FilterArray);
					}
					try {
						// If parsing fails, amtGrtr stays false and the field keeps the typed
						// text.
						Double amnt = Double.parseDouble(amntval.replace(",", "")) / 100;
						String amount = formatter.format(amnt);
						amountVal.setText(amount);
						if (amnt > 99999.99) {
							amtGrtr = true;
						} else {
							amtGrtr = false;
						}

					} catch (Exception e) {

					}
				} else {
					if (amntval.trim().length() > 0) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						// The cap is the typed length plus 5, e.g. "1234.5" allows 11 characters,
						// leaving room for the formatter's separators when setText applies the
						// filters.
						FilterArray[1] = new InputFilter.LengthFilter(amntval.trim().length() + 5);
						amountVal.setFilters(FilterArray);
					}
					if (amntval.trim().equals(".")) {
						amntval = "0.00";
					}
					try {

						Double amnt = Double.parseDouble(amntval.replace(",", ""));
						amountVal.setText(formatter.format(amnt));
						amtGrtr = amnt > 99999.99;
					} catch (Exception e) {

					}
				}
				return amtGrtr;
			}

			// Performs the same text rewrite and cap changes as isGrtrThn99999 on the same input,
			// without the limit test.
			void setTxtFildSize(String amntval) {
				if (amntval.trim().length() > 0 && !amntval.contains(".")) {
					if (amntval.trim().length() == 7) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter(9);
						amountVal.setFilters(FilterArray);
					}
					if (amntval.trim().length() == 8) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter(10);
						amountVal.setFilters(FilterArray);
					}
					try {
						Double amnt = Double.parseDouble(amntval.replace(",", ""))/100;
						amountVal.setText(formatter.format(amnt));
					} catch (Exception e) {

					}
				}else {
					if (amntval.trim().length() > 0) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter(amntval.trim().length() + 5);
						amountVal.setFilters(FilterArray);
					}
					if (amntval.trim().equals(".")) {
						amntval = "0.00";
					}
					try {

						Double amnt = Double.parseDouble(amntval.replace(",", ""));
						amountVal.setText(formatter.format(amnt));
					} catch (Exception e) {

					}
				}
			}

			private void alertShow() {
				// The OK button has an empty handler; it only closes the dialog.
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				alertbox.show();
			}

		});

		//Button to remove BudgetBilling from the account
		remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the same keys as submit, but with code "00", amount "00" and review month
				// "00", and always editType "E".
				HashMap<String, Object> inputData = new HashMap<>();
				inputData.put("MembrSep", mbrsep);
				inputData.put("code", "00");
				inputData.put("BillType", "B");
				inputData.put("Billamount", "00");
				inputData.put("BillDate", budgetBillDate);
				inputData.put("BillReviewMonth", "00");
				inputData.put("location", Data.Account.accountname[Data.Account.position][9]);
				inputData.put("strCOOPPARM150", Data.Account.COOPPARM_150);
				inputData.put("editType", "E");
				inputData.put("AccountList", accL);
				inputData.put("AccountNo", accno);
				inputData.put("position", pos);

				LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
				new LevelizedBillingServices(getActivity(), inputData).execute();
			}
		});

		//Spinner Item selected listener
		reviewMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
									   View view, int position, long id) {
				String item = parent.getItemAtPosition(position).toString();


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


	}

	//Method to add Budgetbilling data to the application
	public void addingBudgetBillData(){


		UtilMethods utils = new UtilMethods();

		// Set before parsing, so onResume reloads even when no data was passed.
		valuesAdded=true;
		try {
			// With null or empty data nothing is parsed, and the fields keep their defaults or
			// earlier values.
			if(levelizedBillData != null && ( levelizedBillData.length() > 0 )){

				// Each node is parsed in its own try, so one missing or malformed node does not
				// stop the others.
				try{
					BudgetBillCode = Integer.parseInt((utils.getTheNodeValue(levelizedBillData, "BudgetBillCode")).trim());
				} catch (Exception e) {
				}

				try{
					isAmountEditable = Boolean.parseBoolean((utils.getTheNodeValue(levelizedBillData, "isAmountEditable")).trim());
				} catch (Exception e) {
				}

				try{
					isRiviewMnthEditable = Boolean.parseBoolean((utils.getTheNodeValue(levelizedBillData, "isRiviewMnthEditable")).trim());
				} catch (Exception e) {
				}

				try {
					// An amount without commas and under 9 characters keeps the 8-character cap;
					// otherwise the cap equals its length, e.g. "12,345.67" gives 9.
					if (!utils.getTheNodeValue(levelizedBillData, "Amount").trim().contains(",") && utils.getTheNodeValue(levelizedBillData, "Amount").trim().length() < 9) {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter(8);
						amountVal.setFilters(FilterArray);
					} else {
						InputFilter[] FilterArray = new InputFilter[2];
						FilterArray[0] = new DecimalDigitsInputFilter(2);
						FilterArray[1] = new InputFilter.LengthFilter((utils.getTheNodeValue(levelizedBillData, "Amount").trim().length()));
						amountVal.setFilters(FilterArray);
					}
					// Commas are removed before parsing, e.g. "1,250.00" gives 1250.0; on failure
					// budBillAmt keeps its previous value.
					budBillAmt = Double.parseDouble((utils.getTheNodeValue(levelizedBillData, "Amount").trim()).replaceAll(",", ""));
				}
				catch (Exception e){
				}

				// A missing or unreadable review month is ignored, so the bill date steps below
				// still run.
				try {
					reviewMonthVal = Integer.parseInt((utils.getTheNodeValue(levelizedBillData, "ReviewMonth").trim()));
				} catch (Exception e) {
				}

				try {

					budgetBillDate = (utils.getTheNodeValue(levelizedBillData, "BudgetBillDate"));
				}catch (Exception e){
					// If reading the node throws, the bill date falls back to today in MM/dd/yy
					// form.
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = formater.format(calendar.getTime());
				}

				try{
					// The null test comes first so equals and isEmpty are never called on null; an
					// empty or "00/00/00" date is also replaced with today.
					if (budgetBillDate == null || budgetBillDate.equals("00/00/00") || budgetBillDate.isEmpty()){
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yy");
						budgetBillDate = formater.format(calendar.getTime());
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		} catch (Exception e) {


		}
		try {
			// Only a positive loaded amount is shown; zero leaves the field as it is.
			if(budBillAmt > 0){
				amountVal.setText(formatter.format(budBillAmt));

				// After setText the cap returns to 8 characters for further typing.
				InputFilter[] FilterArray = new InputFilter[2];
				FilterArray[0]=new DecimalDigitsInputFilter(2);
				FilterArray[1]=new InputFilter.LengthFilter(8);
				amountVal.setFilters(FilterArray);
			}
			if(reviewMonthVal>0){
				reviewMonth.setSelection(reviewMonthVal);
			}
			if(Boolean.FALSE.equals(isAmountEditable)){
				amountVal.setEnabled(false);
			}
			// The spinner is locked only when a month was actually loaded and the flag is
			// explicitly false.
			if(reviewMonthVal > 0 && Boolean.FALSE.equals(isRiviewMnthEditable)){
				reviewMonth.setEnabled(false);
			}

			// Remove is offered only for code 1; the view is hidden and is never made visible
			// again here.
			if(BudgetBillCode != 1) {
				remove.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// The first load runs in onCreateView, so every resume, including the first, reapplies the
		// parsed values to the field and spinner.
		if (valuesAdded) {
			addingBudgetBillData();
		}
	}

	void createPrefObj(){

	}
}
