/*
 * Turns the XML payment-history reply from the fragment arguments into a string table, with one
 * row per listItem and one column per known field, and lists each row's date, amount and
 * authorization code. onCreate sets the window's soft-input mode and, on newer OS versions, hides
 * the action bar. onCreateView reads the arguments, fills the header, parses, and only then binds
 * MyCustomAdapter, which reads the PaymentData field directly. A failed parse shows its message as
 * a toast and leaves PaymentData as far as parsing got.
 */
package com.norvitra.smartapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lists the payments of the GetPaymentHistory reply handed in as the "PaymentHistory" argument:
 * date, amount and card authorization code per row.
 */
public class PaymentHistory extends Fragment {

	/**
	 * Both stay null when the fragment has no arguments. The header then shows nothing, and new
	 * StringReader(null) throws, so the list stays empty.
	 */
	String payH = null, mbrsep = null;
	/**
	 * Rows follow listItem order and columns follow the fields array: index 0 is paymentDate, 1 is
	 * amount and 6 is ccAuthCode.
	 */
	String[][] PaymentData = null;
	ListView myListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// getActionBar may return null on some hosts; any exception here is swallowed so the
			// screen still loads.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.paymenthist, container, false);

		// Clears the four static payment-screen flags before this screen is recorded as the
		// current one.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		Data.Account.currentActivity = Data.Account.SCREEN_PAY_HIST;

		Bundle extras = getArguments();
		if (extras != null) {
			payH = extras.getString("PaymentHistory");
			mbrsep = extras.getString("mbrsep");
		}

		// The handler is installed on the calling thread. It logs first and then hands the
		// throwable to the previous default handler, so the crash still proceeds as before.
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Payment History...", "Errror", e);
					if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		TextView labelname = (TextView) view.findViewById(R.id.accountname);
		labelname.setText("Payment History");
		TextView acct = (TextView) view.findViewById(R.id.accountno);
		acct.setText(mbrsep);

		// Same parse as the tablet screen: every listItem must carry all nine fields, and an empty
		// field is stored as "EMPTY".
		try {
			String[] fields = {
					"paymentDate","amount","mbrFee","deposit","otherDeposit","checkNumber","ccAuthCode","batch","district"
			};
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// A parser that does not know this feature throws; that is ignored and parsing
				// continues without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception featureEx) {}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(payH));
			Document doc = db.parse(inputSource);
			// normalize merges adjacent text nodes, so item(0) below holds the field's whole text.
			doc.getDocumentElement().normalize();
			NodeList nodeLst1 = doc.getElementsByTagName("listItem");
			// All rows are allocated up front. If parsing stops partway, the later rows keep null
			// entries.
			PaymentData = new String[nodeLst1.getLength()][fields.length];
			for (int s = 0; s < nodeLst1.getLength(); s++) {
				Node fstNode1 = nodeLst1.item(s);
				if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt1 = (Element) fstNode1;
					for (int i = 0; i < fields.length; i++) {
						Element lstNmElmnt = (Element) fstElmnt1.getElementsByTagName(fields[i]).item(0);
						NodeList lstNm = lstNmElmnt.getChildNodes();
						if (lstNm.getLength() > 0)
							PaymentData[s][i] = lstNm.item(0).getNodeValue();
						else
							PaymentData[s][i] = "EMPTY";
					}
				}
			}
		} catch (Exception e) {
			// Reached on a null reply, malformed XML or a listItem missing a field (item(0) is
			// then null). Rows filled before the failure still show.
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		myListView = (ListView) view.findViewById(R.id.mybillView);
		myListView.setAdapter(new MyCustomAdapter());
		// A transparent cache hint keeps the list background from being painted solid while
		// scrolling.
		myListView.setCacheColorHint(0);
		return view;
	}

	class MyCustomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// PaymentData is null only when parsing failed before the table was allocated; the
			// list then has no rows.
			return PaymentData == null ? 0 : PaymentData.length;
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View row, ViewGroup parent) {
			// The recycled row is ignored, so each call inflates a fresh view.
			View v = getActivity().getLayoutInflater().inflate(R.layout.paymenthis_list_item, parent, false);
			TextView text1 = (TextView) v.findViewById(R.id.paydate);
			TextView text2 = (TextView) v.findViewById(R.id.amount);
			TextView text7 = (TextView) v.findViewById(R.id.ccauth);
			try {
				// The "EMPTY" marker is removed, so an empty amount shows as just "$". A null row
				// throws, the exception is caught, and the row keeps its layout defaults.
				text1.setText(PaymentData[position][0].replace("EMPTY", "").trim());
				text2.setText("$" + PaymentData[position][1].replace("EMPTY", "").trim());
				text7.setText(PaymentData[position][6].replace("EMPTY", "").trim());
			} catch (Exception e) {}
			return v;
		}
	}
}
