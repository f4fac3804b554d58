/*
 * Binds the ArrangementDetailsItem list from ArrangementDetailsPojo, fetched with the context at
 * construction, to list rows. getView reuses recycled rows through a ViewHolder kept in each row's
 * tag, then fills seven text fields from the item at that position. Only the three money values
 * pass through the shared formatter. The pojo's list is read on every call rather than copied.
 */
package com.norvitra.smartapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvitra.smartapps.R;
import com.norvitra.smartapps.pojo.ArrangementDetailsItem;
import com.norvitra.smartapps.pojo.ArrangementDetailsPojo;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;

public class ArrangementDtlsListAdapter extends BaseAdapter {

	private Context context;
	private ArrangementDetailsPojo arrangementsDtlsPojo;
	/**
	 * Formatter from UtilMethods, applied only to the due, paid and balance amounts; dates, type
	 * and count are shown as given.
	 */
	DecimalFormat formatter;

	public ArrangementDtlsListAdapter(Context context) {

		this.context = context;
		formatter = UtilMethods.getFormatter();
		arrangementsDtlsPojo = ArrangementDetailsPojo.getArrangementsDtlsPojo(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the same list getView indexes, so every position passed to
		// getView is a valid index into it.
		return arrangementsDtlsPojo.getArrangementDtlsItems().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null row means nothing can be recycled, so the layout is inflated and its views are
		// looked up once. They are kept in a holder set as the row's tag, which lets later calls
		// skip findViewById.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.view_arrangement_details_listitem, parent, false);
			// Find the views
			viewHolder = new ViewHolder();
			viewHolder.dueDateVal = (TextView) row.findViewById(R.id.dueDateVal);
			viewHolder.typeVal = (TextView) row.findViewById(R.id.typeVal);
			viewHolder.amountDueVal = (TextView) row.findViewById(R.id.amountDueVal);
			viewHolder.amountPaidVal = (TextView) row.findViewById(R.id.amountPaidVal);
			viewHolder.balanceVal = (TextView) row.findViewById(R.id.balanceVal);
			viewHolder.paidDateVal = (TextView) row.findViewById(R.id.paidDateVal);
			viewHolder.nbrValVal = (TextView) row.findViewById(R.id.nbrValVal);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		
		final ArrangementDetailsItem arrangementDetailsItem = arrangementsDtlsPojo
				.getArrangementDtlsItems().get(position);
		viewHolder.dueDateVal.setText(arrangementDetailsItem.getDueDateDetails());
		viewHolder.typeVal.setText(arrangementDetailsItem.getTypeDetails());
		viewHolder.amountDueVal.setText(formatter.format(arrangementDetailsItem.getAmountDue()));
		viewHolder.amountPaidVal.setText(formatter.format(arrangementDetailsItem.getAmountPaid()));
		viewHolder.balanceVal.setText(formatter.format(arrangementDetailsItem.getBalDetails()));
		viewHolder.paidDateVal.setText(arrangementDetailsItem.getPaidDate());
		viewHolder.nbrValVal.setText(arrangementDetailsItem.getNbrPay());
		
		return row;
	}

	/**
	 * Caches one row's text views; each inflated row carries its own instance in its tag.
	 */
	static class ViewHolder {

		TextView dueDateVal;
		TextView typeVal;
		TextView amountDueVal;
		TextView amountPaidVal;
		TextView balanceVal;
		TextView paidDateVal;
		TextView nbrValVal;

	}

}
