/*
 * Shows the arrangements held by ArrangementsPojo and reports taps on an arrangement number to the
 * ArrangementsDtlsListener given to the constructor. getView recycles rows via a ViewHolder and
 * decides per item whether the number is a tappable link. It stores the row position in the number
 * view's tag and formats amount strings after stripping thousands separators. The single
 * arrangeNbrListener reads that tag and passes the position on, so the host can look up the same
 * item in the pojo list.
 */
package com.norvitra.smartapps.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvitra.smartapps.R;
import com.norvitra.smartapps.pojo.ArrangementItem;
import com.norvitra.smartapps.pojo.ArrangementsPojo;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;

public class ArrangementsListAdapter extends BaseAdapter {

	private Context context;
	private ArrangementsPojo arrangementsPojo;
	/**
	 * Receives the position of a tapped arrangement number; it is called only from
	 * arrangeNbrListener.
	 */
	private ArrangementsDtlsListener arrangementsDtlsListener;
	DecimalFormat formatter;

	public ArrangementsListAdapter(Context context, ArrangementsDtlsListener arrangementsDtlsListener) {

		this.context = context;
		formatter = UtilMethods.getFormatter();
		arrangementsPojo = ArrangementsPojo.getArrangementsPojo(context);
		this.arrangementsDtlsListener = arrangementsDtlsListener;
	}

	@Override
	public int getCount() {
		return arrangementsPojo.getArrangementItems().size();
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
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.view_arrangement_list_item, parent, false);
			// Find the views
			viewHolder = new ViewHolder();
			viewHolder.numberVal = (TextView) row.findViewById(R.id.numberVal);
			viewHolder.createdVal = (TextView) row.findViewById(R.id.createdVal);
			viewHolder.statusVal = (TextView) row.findViewById(R.id.statusVal);
			viewHolder.originalAmtVal = (TextView) row.findViewById(R.id.originalAmtVal);
			viewHolder.paymentAmtVal = (TextView) row.findViewById(R.id.paymentAmtVal);
			viewHolder.balanceVal = (TextView) row.findViewById(R.id.balanceVal);
			viewHolder.installmentVal = (TextView) row.findViewById(R.id.installmentVal);
			viewHolder.dueDateVal = (TextView) row.findViewById(R.id.dueDateVal);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		final ArrangementItem arrangementItem = arrangementsPojo.getArrangementItems().get(position);
		// Only an item whose idle code is "open" in any letter case and whose appl type is exactly
		// "00" gets an underlined, clickable number. Every other row has its listener removed and
		// clickability turned off, because a recycled view may still carry the listener from an
		// open item.
		if (arrangementItem.getIdleCode().equalsIgnoreCase("open")
				&& arrangementItem.getApplType().equals("00")) {
			String arrangeNum = arrangementItem.getArrangeNbr() + "";
			SpannableString content = new SpannableString(arrangeNum);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			viewHolder.numberVal.setText(content);
			viewHolder.numberVal.setClickable(true);
			viewHolder.numberVal.setOnClickListener(arrangeNbrListener);
		} else {
			viewHolder.numberVal.setTextColor(Color.parseColor("#1A5884"));
			viewHolder.numberVal.setText(arrangementItem.getArrangeNbr() + "");
			viewHolder.numberVal.setOnClickListener(null);
			viewHolder.numberVal.setClickable(false);
		}
		// The tag is set after both branches so the shared click listener reads this row's current
		// position, not the one the recycled view first showed.
		viewHolder.numberVal.setTag(position);
		viewHolder.createdVal.setText(arrangementItem.getContinueDate());
		viewHolder.statusVal.setText(arrangementItem.getIdleCode());
		// Amounts arrive as strings with commas, which are removed before parsing; for example
		// "1,250.00" becomes 1250.0 before formatting.
		viewHolder.originalAmtVal.setText(formatter.format(Double.parseDouble(arrangementItem
				.getOriginalAmt().replace(",", ""))));
		viewHolder.paymentAmtVal.setText(formatter.format(Double.parseDouble(arrangementItem
				.getPayAmt().replace(",", ""))));
		// A balance containing "-" is shown as the formatted absolute value with the minus at the
		// end. For example, "-1,200.50" is stripped to "1200.50", parsed and formatted, then "-"
		// is appended.
		if (arrangementItem.getArrangeBalance().contains("-")) {
			viewHolder.balanceVal.setText(formatter.format(Double.parseDouble(arrangementItem
					.getArrangeBalance().replace(",", "").replace("-", "")))
					+ "-");
		} else {
			viewHolder.balanceVal.setText(formatter.format(Double.parseDouble(arrangementItem
					.getArrangeBalance().replace(",", ""))));
		}
		viewHolder.installmentVal.setText(formatter.format(Double.parseDouble(arrangementItem
				.getInstallment().replace(",", ""))));
		viewHolder.dueDateVal.setText(arrangementItem.getDueDate());

		return row;
	}

	static class ViewHolder {

		TextView numberVal;
		TextView createdVal;
		TextView statusVal;
		TextView originalAmtVal;
		TextView paymentAmtVal;
		TextView balanceVal;
		TextView installmentVal;
		TextView dueDateVal;

	}

	private View.OnClickListener arrangeNbrListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the Integer position, which is turned into a string and parsed back to
			// an int.
			int pos = Integer.parseInt(v.getTag() + "");
			System.out.println("pos : " + pos);
			arrangementsDtlsListener.onArrangementsDtls(pos);
		}
	};

	public interface ArrangementsDtlsListener {

		public void onArrangementsDtls(int pos);

	}

}
