package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.util.Validate;

public class UserIdFragment extends Fragment {
	Bundle extras;
	private TextView userIdTitle;
	private EditText firstNameVal;
	private EditText midNameVal;
	private EditText lastNameVal;
	private EditText userIdVal;
	private TableRow first_name_lay;
	private TableRow mid_name_lay;
	private TableRow last_name_lay;
	private Button submit;
	private Button reset;
	private String firstName;
	private String midName;
	private String lastName;
	private String userID;
	private Validate validator;
	private AlertDialog.Builder alert;
	private TextView acct;
	private boolean newUserStatus = false;
	/**
	 * Chooses where Ok leads after success: AccountInfo inside MainActivity when true, otherwise
	 * the AcctListActvity screen.
	 */
	private boolean fromMain = false;
	private Bundle bundle;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Supports for API Level 3.0 and above
		try {
			// Any exception here, such as a missing action bar, is swallowed so the screen still
			// opens.
			if (Data.Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		} catch (Exception e) {
		}
	}

	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		extras = getArguments();
		View layout_view = layoutInflater.inflate(
				R.layout.create_change_userid, container, false);
		bundle = getArguments();
		try {
			// With no arguments the bundle is null, getBoolean throws, and the catch falls back to
			// false.
			fromMain = bundle.getBoolean("FromMain");
		} catch (Exception e) {
			fromMain = false;
		}

		this.validator = new Validate();
		// Instantiating the title
		userIdTitle = (TextView) layout_view.findViewById(R.id.crtNewUser);

		acct = (TextView) layout_view.findViewById(R.id.accountno);
		acct.setText(Data.Account.membernumber);
		// Instantiating the Text Views for validations
		userIdVal = (EditText) layout_view.findViewById(R.id.con_user_id_val);
		firstNameVal = (EditText) layout_view
				.findViewById(R.id.con_first_name_val);
		midNameVal = (EditText) layout_view.findViewById(R.id.con_mid_name_val);
		lastNameVal = (EditText) layout_view
				.findViewById(R.id.con_last_name_val);

		// Title bar buttons
		submit = (Button) layout_view.findViewById(R.id.newUsercontinue);
		reset = (Button) layout_view.findViewById(R.id.newUserback);
		submit.setOnClickListener(submitListener);
		reset.setOnClickListener(resetListener);

		/* Hiding the firstname middle name and last name while change user ID */
		if (Data.Account.accDtls.getUserName() != null) {
			userIdTitle.setText(R.string.changeUserId);
			first_name_lay = (TableRow) layout_view
					.findViewById(R.id.con_first_name_lay);
			mid_name_lay = (TableRow) layout_view
					.findViewById(R.id.con_mid_name_lay);
			last_name_lay = (TableRow) layout_view
					.findViewById(R.id.con_last_name_lay);
			first_name_lay.setVisibility(View.GONE);
			mid_name_lay.setVisibility(View.GONE);
			last_name_lay.setVisibility(View.GONE);
		}

		/* Initiating the Alert Dialog */
		alert = new AlertDialog.Builder(getActivity());
		// The alert cannot be dismissed by back or outside touch, so the user must press Ok, the
		// only place navigation happens.
		alert.setCancelable(false);
		// This one builder serves both validation errors and server replies; until a <result>
		// reply sets newUserStatus, Ok just closes the alert.
		alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				/* After a successful request, move on to the account screens */
				if (newUserStatus) {
					if (fromMain) {
						MainActivity.fragment = new AccountInfo();
						MainActivity.fragment.setArguments(bundle);
						MainActivity.arrangeMenu2();
					} else {
						Data.Account.fromLogin1 = false;
						Login.chgStats = false;
						Data.Account.accDtls.setUserName(userID);
						Intent i = new Intent(getActivity(),
								AcctListActvity.class);
						// The bundle is null when the fragment was created without arguments; the
						// account extras are then left out of the intent.
						if (bundle != null) {
							i.putExtra("AccountList",
									bundle.getString("AccountList"));
							i.putExtra("AccountNo",
									bundle.getString("AccountNo"));
						}
						startActivity(i);
					}
				}
			}
		});

		return layout_view;
	}

	/* OnClick event for submit button */
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// These fields are what the background task sends, so they must be set here before
			// execute is called.
			userID = userIdVal.getText().toString().trim();
			firstName = firstNameVal.getText().toString().trim();
			midName = midNameVal.getText().toString().trim();
			lastName = lastNameVal.getText().toString().trim();

			// Changing the null values of middle name to an empty string
			if (midName == null || midName.trim().length() <= 0) {
				midName = "";
			}
			// Trimmed values are written back so the fields show exactly what is validated and
			// sent.
			userIdVal.setText(userID);
			firstNameVal.setText(firstName);
			midNameVal.setText(midName);
			lastNameVal.setText(lastName);

			/* Validating the userid, firstname and lastname */
			if (validator.validateUserID(userID) != null) {
				alert.setMessage(validator.validateUserID(userID));
				alert.show();
				userIdVal.requestFocus();
			} else if (validator.validateFirstName(firstName) != null) {
				alert.setMessage(validator.validateFirstName(firstName));
				alert.show();
				firstNameVal.requestFocus();
			} else if (validator.validateLastName(lastName) != null) {
				alert.setMessage(validator.validateLastName(lastName));
				alert.show();
				lastNameVal.requestFocus();
			} else {
				// If validation succeeds, hide the keyboard and send the
				// request.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is closed before the progress dialog appears.
				imm.hideSoftInputFromWindow(userIdVal.getWindowToken(), 0);
				new NewUserTask().execute();
			}
		}
	};

	/* OnClick event for reset/back button */
	private View.OnClickListener resetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			userIdVal.setText("");
			firstNameVal.setText("");
			midNameVal.setText("");
			lastNameVal.setText("");
		}
	};

	/**
	 * The Long parameters and Integer result are not used; all results pass through srvStats,
	 * resMsg and newUserStatus.
	 */
	class NewUserTask extends AsyncTask<Long, Integer, Integer> {
		private boolean srvStats = false;
		/**
		 * The dialog is built when the task object is created, so the fragment must be attached to
		 * its activity at that moment.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		private String resMsg;

		@Override
		protected void onPreExecute() {

			if (Data.Account.accDtls.getUserName() == null)
				dialog.setTitle(getString(R.string.createUserId));
			else
				dialog.setTitle(getString(R.string.changeUserId));
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg) {
			/* Initializing the Service call */
			ServiceConnection client = null;
			try {
				client = new ServiceConnection(Data.Account.Host,
						"CreateChangeUserID",
						"http://tempuri.org/CreateChangeUserID");
				client.AddParam("memberNumber", Data.Account.membernumber);
				client.AddParam("userID", userID);
				// Create mode sends the typed names; change mode sends three empty strings.
				if (Data.Account.accDtls.getUserName() == null) {
					client.AddParam("firstName", firstName);
					client.AddParam("lastName", lastName);
					client.AddParam("middleName", midName);
				} else {
					client.AddParam("firstName", "");
					client.AddParam("lastName", "");
					client.AddParam("middleName", "");
				}
				client.Execute();
				// Reached only if Execute returned without throwing.
				srvStats = true;
			} catch (Exception e) {
				srvStats = false;
			}

			try {
				UtilMethods utilitymethod = new UtilMethods();
				// If the constructor threw, client is null and this line throws; the catch keeps
				// srvStats false. A reply with neither tag leaves resMsg null and newUserStatus
				// unchanged.
				String strRes = client.getResponse().toString();

				if (strRes.contains("<edit>")) {
					resMsg = utilitymethod.getTheNodeValue(strRes, "edit");
					newUserStatus = false;
				} else if (strRes.contains("<result>")) {
					// On success, the global account fields take the new ID so later screens use
					// it.
					Data.Account.Soapmembernumber = userID;
					Data.Account.accNo = userID;
					Data.Account.accDtls.setUserName(userID);
					resMsg = utilitymethod.getTheNodeValue(strRes, "result");
					newUserStatus = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				srvStats = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			if (dialog.isShowing())
				dialog.dismiss();

			// onPostExecute runs on the UI thread, after the progress dialog is dismissed, and
			// shows either the fixed failure text or the server's node text.
			if (srvStats == false) {
				alert.setMessage("Communication failure with Server.");
				alert.show();
			} else {
				alert.setMessage(resMsg);
				alert.show();
			}

		}

	}
}
