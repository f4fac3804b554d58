/*
 * Shows a read-only list of PPM balances, one row per index into three parallel arrays of account
 * numbers, labels and amounts, with each amount prefixed by "$".
 */
package com.norvitra.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvitra.smartapps.R;

import java.text.DecimalFormat;

public class PPMBalListAdapter extends BaseAdapter {
	int length;
	Context cntxt;
	int layout;
	String[] ppmActList;
	String[] ppmLblList;
	String[] ppmAmtList;

	public PPMBalListAdapter(Context cntx, String[] ppmActList,
			String[] ppmLblList, String[] ppmAmtList) {

		super();
		cntxt = cntx;
		this.ppmActList = ppmActList;
		this.ppmLblList = ppmLblList;
		this.ppmAmtList = ppmAmtList;

	}

	/**
	 * The count comes from ppmActList alone, so the label and amount arrays must be at least as
	 * long or getView throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public int getCount() {
		// For Setting the Count Of Elements
		return ppmActList.length;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated through the context's layout inflater on every call; convertView
		// is not reused.
		View row = ((LayoutInflater) cntxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ppm_info_list, parent, false);
		new DecimalFormat("#,##0.00");
		TextView actNo = (TextView) row.findViewById(R.id.actNo);
		TextView ppmLbl = (TextView) row.findViewById(R.id.ppmLabel);
		TextView amtVal = (TextView) row.findViewById(R.id.amtVal);

		actNo.setText(ppmActList[position]);
		ppmLbl.setText(ppmLblList[position]);
		// The amount text is shown as given, with no number formatting applied here.
		amtVal.setText("$" + ppmAmtList[position]);

		return row;
	}
}
