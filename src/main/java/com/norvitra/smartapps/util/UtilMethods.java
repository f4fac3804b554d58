package com.norvitra.smartapps.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.network.ServiceConnection;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shared helpers: reply parsing, spinner adapters and the input checks of the payment screens.
 */
public class UtilMethods {

	private static final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
	private static final String COMM_FAILURE = "Communication failure with Server. Please try later.";

	private Document parse(String xml) throws Exception {
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// a missing or malformed reply is reported by the exception only
		db.setErrorHandler(new DefaultHandler());
		Document doc = db.parse(is);
		doc.getDocumentElement().normalize();
		return doc;
	}

	/**
	 * Returns the trimmed text of the first element named tag. Throws (unchecked) when the reply
	 * cannot be parsed or has no such element, so callers can fall through to the next tag.
	 */
	public String getTheNodeValue(String xml, String tag) {
		Node node;
		try {
			node = parse(xml).getElementsByTagName(tag).item(0);
		} catch (Exception e) {
			throw new IllegalArgumentException("Reply is not readable XML", e);
		}
		if (node == null)
			throw new IllegalArgumentException("Tag " + tag + " not found");
		return node.getTextContent().trim();
	}

	/**
	 * Text to show for an error or edit reply: the first of edit, error, message, fullMessage and
	 * data that can be read, then the message inside the stripped data tags, else the
	 * communication failure text.
	 */
	public String handleEditMsgs(String xml) {
		String[] tags = { "edit", "error", "message", "fullMessage", "data" };
		for (String tag : tags) {
			try {
				return getTheNodeValue(xml, tag);
			} catch (Exception e) {
			}
		}
		try {
			if (xml.contains("data"))
				return getTheNodeValue(xml.replace("<data>", "").replace("</data>", ""), "message");
		} catch (Exception e) {
		}
		return COMM_FAILURE;
	}

	/**
	 * One map per itemTag element inside the first listTag element, from child element name to
	 * its text.
	 */
	public ArrayList<HashMap<String, String>> parseListofTagsToArryLst(String itemTag,
			String listTag, String xml) throws Exception {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Element listElmnt = (Element) parse(xml).getElementsByTagName(listTag).item(0);
		NodeList items = listElmnt.getElementsByTagName(itemTag);
		for (int i = 0; i < items.getLength(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			NodeList childs = items.item(i).getChildNodes();
			for (int j = 0; j < childs.getLength(); j++) {
				Node child = childs.item(j);
				if (child.getNodeType() == Node.ELEMENT_NODE)
					map.put(child.getNodeName(), child.getTextContent().trim());
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * One array per itemTag element inside the first parentTag element, holding the texts of its
	 * child elements in order, e.g. {code, description}.
	 */
	public ArrayList<String[]> parseListofTagsAndValues(String itemTag, String parentTag,
			String xml) throws Exception {
		ArrayList<String[]> list = new ArrayList<String[]>();
		Element parent = (Element) parse(xml).getElementsByTagName(parentTag).item(0);
		NodeList items = parent.getElementsByTagName(itemTag);
		for (int i = 0; i < items.getLength(); i++) {
			ArrayList<String> values = new ArrayList<String>();
			NodeList childs = items.item(i).getChildNodes();
			for (int j = 0; j < childs.getLength(); j++) {
				if (childs.item(j).getNodeType() == Node.ELEMENT_NODE)
					values.add(childs.item(j).getTextContent().trim());
			}
			list.add(values.toArray(new String[values.size()]));
		}
		return list;
	}

	private ArrayAdapter<String> spinAdapter(String[] items, Context c) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(c,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public ArrayAdapter<String> creatSpinAdapter(String[] items, Context c) {
		return spinAdapter(items, c);
	}

	public ArrayAdapter<String> creatSpinAdapterXlarge(String[] items, Context c) {
		return spinAdapter(items, c);
	}

	public ArrayAdapter<String> creatSpinAdapterAutoPay(String[] items, Context c) {
		return spinAdapter(items, c);
	}

	public boolean isValidEmail(String email) {
		return email != null
				&& Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE).matcher(email).matches();
	}

	/**
	 * true for a 3-3-4 digit telephone number that is not all zeros.
	 */
	public boolean validateNo(String area, String prefix, String line) {
		String no = area + prefix + line;
		return area.matches("\\d{3}") && prefix.matches("\\d{3}") && line.matches("\\d{4}")
				&& !no.equals("0000000000");
	}

	/**
	 * Asks ISBPPMaintenance whether system maintenance is running; true when the reply is an
	 * edit. The call runs on its own thread and is waited for, since callers are on the UI
	 * thread. A failed call counts as no maintenance.
	 */
	public boolean checkBppStats() {
		final boolean[] bppStats = { false };
		Thread t = new Thread() {
			public void run() {
				try {
					ServiceConnection client = new ServiceConnection(Data.Account.Host,
							"ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");
					client.Execute();
					if (!client.getErrorStatus())
						bppStats[0] = client.getResponse().contains("<edit>");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
		}
		return bppStats[0];
	}

	public static DecimalFormat getFormatter() {
		return new DecimalFormat("#,##0.00");
	}

	/**
	 * Index of the first ticked account in Data.Account.arrayBoolean, -1 when none.
	 */
	public static int getCheckedIndex() {
		if (Data.Account.arrayBoolean != null) {
			for (int i = 0; i < Data.Account.arrayBoolean.length; i++) {
				if (Data.Account.arrayBoolean[i])
					return i;
			}
		}
		return -1;
	}

	public static boolean isSinglCheck() {
		int count = 0;
		if (Data.Account.arrayBoolean != null) {
			for (boolean b : Data.Account.arrayBoolean) {
				if (b)
					count++;
			}
		}
		return count == 1;
	}

	/**
	 * true when the name is NOT a valid name on a card: letters, spaces, periods, apostrophes and
	 * hyphens only, with at least one letter.
	 */
	public static boolean validateNameOnCC(String name) {
		return name == null || !name.trim().matches("[A-Za-z .'-]*[A-Za-z][A-Za-z .'-]*");
	}

	/**
	 * true for an existing date written MM/dd/yyyy.
	 */
	public static boolean dateValidator(String date) {
		if (date == null || !date.matches("\\d{1,2}/\\d{1,2}/\\d{4}"))
			return false;
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		sdf.setLenient(false);
		try {
			sdf.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Sets the ListView height to the sum of its rows so it shows in full inside a ScrollView.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Moves the focus to the next part of a telephone number once the current 3-digit part is full.
	 */
	public static class phoneNumberTextWatcher implements TextWatcher {
		EditText current, next;

		public phoneNumberTextWatcher(EditText current, EditText next) {
			this.current = current;
			this.next = next;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (current.isFocused() && s.length() >= 3)
				next.requestFocus();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
