/*
 * Feeds three parallel string arrays into a list. getCount uses the first array's length, and
 * getView inflates a fresh ppm_info_list row for each position and fills its three text views from
 * the same index of each array.
 */
package com.norvitra.smartapps.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvitra.smartapps.R;

import java.text.DecimalFormat;

// Custom adapter for the PPM info list
public class MyCustomAdapter extends BaseAdapter{
	
	int length;
	Context cntxt;
	int layout;
	
	String[] ppmActList;
	String[] ppmLblList;
	String[] ppmAmtList;
	
	
	public  MyCustomAdapter(Context cntx, String[] ppmActList, String[] ppmLblList, String[] ppmAmtList)
	{
		this.cntxt = cntx;
		this.ppmActList = ppmActList;
		this.ppmLblList = ppmLblList;
		this.ppmAmtList = ppmAmtList;
	}
	
	
	@Override
	public int getCount() 
	{
		// The label and amount arrays must be at least this long, because getView indexes all
		// three arrays with the same position.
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
		
	LayoutInflater inflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View v = inflater.inflate(R.layout.ppm_info_list, parent, false);
		
	final DecimalFormat df =  new DecimalFormat("#,##0.00");
		final TextView actNo = (TextView)v.findViewById(R.id.actNo);
		final TextView ppmLbl = (TextView)v.findViewById(R.id.ppmLabel);
		TextView amtVal = (TextView)v.findViewById(R.id.amtVal);
		
		actNo.setText(ppmActList[position]);
		ppmLbl.setText(ppmLblList[position]);
		// The amount string is shown as stored, with only a "$" prefix added.
		amtVal.setText("$"+ppmAmtList[position]);
		
		return v;
	}

}
