/*
 * Turns each row of a string table of accounts into a swipeable list row that shows account fields
 * plus a set of quick-link buttons and, on phones, a "more" link that opens a dialog with the
 * remaining links. Quick links come from the app settings. They are filtered per account by
 * settings flags and account columns, and each is mapped by its label to a numeric screen id. That
 * id picks both the icon and the route taken on tap. A route either starts an activity or runs a
 * background task. Before routing, the current row's position and member sep are written into
 * static fields of MainActivity and Data.Account, which the started screens read. The per-row
 * "more" lists are built during binding and read when the dialog opens, so a row must be bound
 * before its dialog can be shown.
 */
package com.norvitra.smartapps.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.AccList;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.services.AccLedgerServices;
import com.norvitra.smartapps.services.AccountProfileServices;
import com.norvitra.smartapps.services.ArrangementsServices;
import com.norvitra.smartapps.services.BPPMaintainance;
import com.norvitra.smartapps.services.ENotificationsServices;
import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.services.PaymentArrangementService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.PaymentUtils;
import com.norvitra.smartapps.util.PaymentValidator;
import com.norvitra.smartapps.xlarge.AccList_xlarge;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.UsageGraphs_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Extends the swipe library's RecyclerView adapter so that each row carries a SwipeLayout with
 * drag panels on both edges.
 */
public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

	private Context mContext;
	/**
	 * Indexed [row][column]. Columns used here: 0 member sep, 1 name, 2 status, 3 due date, 4
	 * balance, 7 meter, 8 outage text, 10 checked for the zero run, 13 passed to payment
	 * validation.
	 */
	private String[][] accountDtls;
	/**
	 * Kept as a field so that the list click listener inside createNshowDialog can dismiss the
	 * dialog it belongs to.
	 */
	Dialog devcNamedialog;
	/**
	 * When true, the Outage route opens usage graphs instead; the constructor sets it to false.
	 */
	boolean navToUsage=false;
	/**
	 * Indexed by adapter position; each slot holds the overflow link labels plus "Close" for that
	 * row. Slots stay null until their row is bound.
	 */
	ArrayList<ArrayList<String>> moreOptList;
	/**
	 * Labels of the "more" dialog currently shown; the dialog's item listener indexes into this
	 * array.
	 */
	String[] values=null;
	/**
	 * Shared intent created in onCreateViewHolder, filled by setIntentData and replaced on the
	 * phone Account Information path.
	 */
	Intent intent=null;

	public SwipeRecyclerViewAdapter(Context context, String[][] accountDtls) {
		this.mContext = context;
		this.accountDtls = accountDtls;
		this.navToUsage = false;
		moreOptList=new ArrayList<ArrayList<String>>();
	}

	@Override
	public SimpleViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
		View view = null;
		try {
			// If inflation throws, the trace is printed and a null view reaches SimpleViewHolder.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs for every new holder, so setIntentData always finds a non-null intent once any row
		// exists.
		intent = new Intent(mContext, MainActivity.class);
		return new SimpleViewHolder(view);
	}

	@Override
	public void onBindViewHolder( SimpleViewHolder viewHolder,  final int position) {
		viewHolder.account.setText(accountDtls[position][0]);
		viewHolder.name.setText(accountDtls[position][1]);
		viewHolder.status.setText(accountDtls[position][2]);
		try {
			// The "-------" placeholder shows as a blank due date. A null cell throws and is
			// swallowed, so a recycled view keeps whatever text it already had.
			if (accountDtls[position][3].equals("-------")) {
				viewHolder.dueDt.setText("");
			} else {
				viewHolder.dueDt.setText(accountDtls[position][3]);
			}	
		} catch (NullPointerException e) {		
		}
		try {
			// A null balance concatenates to "$null" without throwing. Column 8 is matched
			// case-insensitively on "true", and a null there leaves the outage text unchanged.
			viewHolder.bal.setText("$"+accountDtls[position][4]);
			if(accountDtls[position][8].trim().toLowerCase().contains("true")){
				viewHolder.outage.setText("Outage has been reported.");
			} else {
				viewHolder.outage.setText("");
			}
		} catch (NullPointerException e) {		
		}
		try {
			// "EMPTY" is stripped before the length test: "EMPTY" gives "" and "EMPTY5" gives "5",
			// both one character or fewer, so "0" is shown; "12345" is shown as is.
			if (accountDtls[position][7].replace("EMPTY", "").length() <= 1) {
				viewHolder.meter.setText("0");
			} else {				
				viewHolder.meter.setText(accountDtls[position][7]);
			}
		} catch (NullPointerException e) {		
		}
		// get list of quick link 
		ArrayList<QuickLinkItem> quickLinkList = prepareQuickLinkList(position);
		// PullOut slides the side panels in with the surface; the left and right panels are
		// registered so both swipe directions work.
		viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.leftSwipeLay));
		viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.rightSwipeLay));
		
		// handle item click
		viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				TextView view=(TextView)v.findViewById(R.id.balancetext);
				// Copies the checkbox state before navigating; navigateToScreen reads it again for
				// any known screen id.
				readShowAllStatus(); 
				navigateToScreen(mContext.getString(R.string.acctInfo), position);
			}
		});
		
		// no quick links are added so hide the quick links
		// and more options link.
		boolean enableMore = true;
		// With no enabled links, every button slot and the more link are hidden, and moreOptList
		// is not updated for this row.
		if (quickLinkList.size() == 0) {
			viewHolder.moreOptLink.setVisibility(View.GONE);
			// The holder fills exactly six button slots, so these loops over QUICK_LINK_COUNT rely
			// on that count being six.
			for (int i = 0; i < Data.Account.QUICK_LINK_COUNT; i++) {
				viewHolder.quickLinkList[i].setVisibility(View.GONE);
			}
		} else {
			// Phones show two links by default. With five links, two are shown and three go to the
			// more list; with exactly three, all are shown and there is no more link; with fewer,
			// all are shown.
			int quickLinkCount  = 2;
			// Tablets show up to QUICK_LINK_COUNT links. The more link is never touched on
			// tablets, but enableMore stays true, so the more list is still built.
			if (Data.Account.xlargeScreen) {
				// For tablet check configured quick link should not exceeds
				// more than 6 quick links.
				quickLinkCount = Data.Account.QUICK_LINK_COUNT;
				if(quickLinkList.size() < 6){
					quickLinkCount = quickLinkList.size(); 
				}
			} else {
				// 3 quick link are configured then display all quick link.
				if (quickLinkList.size() == 3) {
					quickLinkCount = 3;
					enableMore = false;
				} else if (quickLinkList.size() < 3) { // Less than 3 quick link
														// then show available
														// quick link.
					quickLinkCount = quickLinkList.size();
					enableMore = false;
				}
			}
			// Only indices below QUICK_LINK_COUNT are visited, so with five phone links moreList
			// becomes links three to five plus "Close", and any link past index five is dropped.
			ArrayList<String> moreList = new ArrayList<String>();
			for (int i = 0; i < Data.Account.QUICK_LINK_COUNT; i++) {
				if (i < quickLinkCount) {
					QuickLinkItem quickLinkItem = quickLinkList.get(i);
					viewHolder.quickLinkList[i].setVisibility(View.VISIBLE);
					// The row position travels as a string tag because the shared listener has no
					// other way to learn which row was tapped.
					viewHolder.quickLinkList[i].setTag("" + position);
					viewHolder.quickLinkList[i].setImageResource(quickLinkItem.getMenuItemImgResId());
					// store the menu item name as content description
					viewHolder.quickLinkList[i].setContentDescription(quickLinkItem.getMenuItemName());
					viewHolder.quickLinkList[i].setOnClickListener(quickLinkListener);
				} else {
					viewHolder.quickLinkList[i].setVisibility(View.GONE);
					if (enableMore) {
						if (i < quickLinkList.size()) {
							QuickLinkItem quickLinkItem = quickLinkList.get(i);
							moreList.add(quickLinkItem.getMenuItemName());
						}
					}
				}
			}
			// "Close" maps to no screen id, so selecting it changes only the position statics
			// before the dialog is dismissed.
			moreList.add("Close"); //last option to close
			// Pads with nulls so that set(position) works even when rows are bound out of order,
			// for example row 5 before row 2.
			while (moreOptList.size() <= position) {
				moreOptList.add(null);
			}
			moreOptList.set(position, moreList);
			// On tablets the more link keeps whatever visibility the layout gave it.
			if (!Data.Account.xlargeScreen) {
				if (enableMore) {
					viewHolder.moreOptLink.setVisibility(View.VISIBLE);
					viewHolder.moreOptLink.setTag(""+position);
					viewHolder.moreOptLink.setOnClickListener(moreOptLinkListener);
				} else {
					viewHolder.moreOptLink.setVisibility(View.GONE);
				}
			}
		}
		// Lets the swipe library's item manager record this row's open or closed state against its
		// position.
		mItemManger.bindView(viewHolder.itemView, position);
	}
	
	/**
	 * Read show all status and store into data.
	 */
	private void readShowAllStatus()
	{
		// The checkbox counts only when it exists and is visible; otherwise show-all is treated as
		// unchecked. The static checkbox read depends on screen size.
		if (Data.Account.xlargeScreen) {
			if(AccList_xlarge.showAllChk!=null && 
					AccList_xlarge.showAllChk.getVisibility()==View.VISIBLE){
				Data.Account.showAllChk = AccList_xlarge.showAllChk.isChecked();	
			}else{
				Data.Account.showAllChk = false;
			}
		 } else {
			 if(AccList.showAllChk!=null && 
						AccList.showAllChk.getVisibility()==View.VISIBLE) {
				 Data.Account.showAllChk = AccList.showAllChk.isChecked();
			 } else {
				 Data.Account.showAllChk = false;
			 }
		}
	}


	@Override
	public int getItemCount() {
		return accountDtls.length;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Tells the swipe library which child view id is the SwipeLayout in each row.
		return R.id.swipe;
	}

	/**
	 * Builds a title-less list dialog from this row's moreOptList slot. If the row was never
	 * bound, the slot is missing or null and the lookup or the size call throws.
	 */
	void createNshowDialog(int position) {
		devcNamedialog = new Dialog(mContext);
		devcNamedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		devcNamedialog.setContentView(R.layout.morelist);
		ListView devOk = (ListView) devcNamedialog.findViewById(R.id.list);
		ArrayList<String> moreList = moreOptList.get(position);
		// Copied into the values field so the item listener can read labels by list index.
		values = new String[moreList.size()];
		for (int i = 0; i < moreList.size(); i++) {
			values[i] = moreList.get(i);
		}
		// Set before showing because the item listener resolves the row through MainActivity.pos,
		// not through its own position argument.
		MainActivity.pos = position;
		Data.Account.position = position;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.moretext, R.id.moreText, values);
		devOk.setAdapter(adapter);
		devOk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent,  View view, int position, long id) {
				Data.Account.membersep = accountDtls[MainActivity.pos][0];
				// Choosing an item other than "Close" navigates and leaves the dialog open.
				navigateToScreen(values[position], MainActivity.pos);
				if(values[position].equals("Close")){
					devcNamedialog.dismiss();
				}
			}
		});
		devcNamedialog.show();
	}

	// *******************************CUSTOMIZABLE QUICK LINK STARTS *******************************
	
    private View.OnClickListener quickLinkListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {		
			// Recovers the row from the tag set at bind time, so a stale tag on a recycled button
			// would point at the earlier row.
			int position = Integer.parseInt(view.getTag().toString());
			MainActivity.pos = position;
			Data.Account.position = position;
			Data.Account.membersep = accountDtls[position][0];
			ImageButton quickLink = (ImageButton) view;
			// Debug output to standard out with the row, member sep and chosen label.
			System.out.println("pos---"+position+"mbrsep   "+accountDtls[position][0]+"   --selected item---"+quickLink.getContentDescription());
			navigateToScreen(quickLink.getContentDescription().toString(), position);
		}
	};

    private View.OnClickListener moreOptLinkListener = new View.OnClickListener() {
		@Override
		public void onClick( View v) {			
			// Opens the overflow dialog for the row stored in the tag.
			int position = Integer.parseInt(v.getTag().toString());
			MainActivity.pos = position;
			createNshowDialog(position);
		}
	};
	
	/**
	 * Reads the row from MainActivity.pos, so the caller must set it first; navigateToScreen does
	 * this. It then adds the four shared extras and starts the given intent.
	 */
	private void launchQuickLinkActivity(Intent intent) {
		int pos = MainActivity.pos;
		Data.Account.position = pos;
		MainActivity.pos = pos;
		MainActivity.mbrsep = accountDtls[pos][0];
		Data.Account.membersep = accountDtls[pos][0];
		intent.putExtra("mbrsep", accountDtls[pos][0]);
		intent.putExtra("position", pos);
		intent.putExtra("AccountList", MainActivity.accL);
		intent.putExtra("AccountNo", MainActivity.accno);
		mContext.startActivity(intent);
	}
	
	/**
	 * Builds a one-hot array the size of the table; with four rows and pos 2 it is false, false,
	 * true, false. An out-of-range pos yields all false.
	 */
	void setBoolArray(int pos) {
		Data.Account.arrayBoolean = new boolean[accountDtls.length];
		for (int i = 0; i < accountDtls.length; i++) {
			if (i == pos) {
				Data.Account.arrayBoolean[i] = true;
			} else {
				Data.Account.arrayBoolean[i] = false;
			}
		}
	}
	
	/**
	 * Checks run in order and the first match shows an alert. New applicant with the zero run in
	 * column 10 comes first, then an empty, null or "empty" meter with the zero run, then the zero
	 * run alone; otherwise the usage screen opens.
	 */
	void navUsage(int position) {
		AlertBoxes alertBoxes = new AlertBoxes();
		System.out.println("position--:"+position+"--Data.Account.position-:"+Data.Account.position);
		// If account is new applicant
		if (accountDtls[position][2].toLowerCase().contains("new applicant")
				&& accountDtls[position][10].contains("0000000000000000000000")	) {
			alertBoxes.alertUtil(mContext, "Meter Usage graph is not allowed on New Applicant accounts.");

		} else if ((accountDtls[position][7] == null || accountDtls[position][7].trim().equals("") // Empty Meter no
				|| accountDtls[position][7].trim().toLowerCase().equals("empty"))
				&& accountDtls[position][10].contains("0000000000000000000000")) {
			alertBoxes.alertUtil(mContext, "Meter number doesn't exists.");
		} else if (accountDtls[position][10].contains("0000000000000000000000")) {
			// A configured message takes priority over the default wording.
			if (Data.Account.UsageAMIVerfEditMsg != null) {
				alertBoxes.alertUtil(mContext, Data.Account.UsageAMIVerfEditMsg);
			} else {
				alertBoxes.alertUtil(mContext, "There is no AMI meter associated with this account.");
			}
		} else {
			Data.Account.position = position;
			MainActivity.pos = position;
			MainActivity.mbrsep = accountDtls[position][0];
			Data.Account.membersep = accountDtls[position][0];
			Intent intent;
			// Tablets open the dedicated graph activity; phones reopen MainActivity, relying on
			// the usage flag the caller already set.
			if (Data.Account.xlargeScreen) {
				intent = new Intent(mContext, UsageGraphs_xlarge.class);
			} else {
				intent = new Intent(mContext, MainActivity.class);
			}
			intent.putExtra("mbrsep", accountDtls[position][0]);
			intent.putExtra("position", position);
			intent.putExtra("AccountList", MainActivity.accL);
			intent.putExtra("AccountNo", MainActivity.accno);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Only fills the shared intent field and never starts it; callers use it as a side channel
	 * alongside the statics.
	 */
	private void setIntentData(int position) {
		MainActivity.pos = position;
		MainActivity.mbrsep = accountDtls[position][0];
		Data.Account.membersep = accountDtls[position][0];
		intent.putExtra("mbrsep", accountDtls[position][0]);
		intent.putExtra("position", position);
		intent.putExtra("AccountList", MainActivity.accL);
		intent.putExtra("AccountNo", MainActivity.accno);
	}
	
	/**
	 * Function sets all flags for each menu click to false
	 */
	private void setAlltoFalse() {
		MainActivity.bills = false;
		MainActivity.outage = false;
		MainActivity.usage = false;
		MainActivity.payment = false;
		MainActivity.autoPay = false;
		MainActivity.oneTimePay = false;
		MainActivity.eNotificationsFlag = false;
		MainActivity.levelizedBillFlag = false;
		MainActivity.arrangementsFlag = false;
		MainActivity.payArrangements = false;
		MainActivity.alertsFlag = false;
		MainActivity.accProfileFlag = false;
		MainActivity.accLedgerFlag = false;
		MainActivity.estmtBillFlag = false;
		MainActivity.meterReadFlag = false;
		MainActivity.payHistFlag = false;
		MainActivity.createChangeUserId = false;
	}

	// *******************************CUSTOMIZABLE QUICK LINK ENDS *******************************
	/**
	 * Prepare list of quick link to display on the account list. The quick link
	 * which are not applicable for this account are removed.
	 * 
	 * @param membersepPos
	 *            - position of the member sep.
	 * @return - Active quick link list.
	 */
	private ArrayList<QuickLinkItem> prepareQuickLinkList(int membersepPos) {

		// Keeps the configured order. Names that getScreenId does not recognise get id -1, which
		// isMenuEnable accepts, so they stay in the list with image id -1.
		ArrayList<String> quickLinkList = Data.Account.appSettings.getQuickLinksList();
		ArrayList<QuickLinkItem> activeQuickLinkList = new ArrayList<SwipeRecyclerViewAdapter.QuickLinkItem>();
		if (quickLinkList != null) {
			for (int i = 0; i < quickLinkList.size(); i++) {
				String menuItem = quickLinkList.get(i);
				if (isMenuEnable(quickLinkList.get(i), membersepPos)) {
					QuickLinkItem quickLinkItem = new QuickLinkItem();
					quickLinkItem.setMenuItemName(quickLinkList.get(i));
					quickLinkItem.setMenuItemImgResId(getMenuItemImgResId(menuItem));
					activeQuickLinkList.add(quickLinkItem);
				}
			}
		}
		return activeQuickLinkList;
	}

	/**
	 * Get menu item image according to menu item name.
	 * 
	 * @param menuItemName
	 * @return - return menu item image resource id.
	 */
	private int getMenuItemImgResId(String menuItemName) {
		// -1 is returned for every id without an icon, including unrecognised names.
		int imgResId = -1;
		int quickLinkScreen = getScreenId(menuItemName);
		switch (quickLinkScreen) {
		case 3:
			imgResId = R.drawable.accinfo_icon1;
			break;
		case 4:
			imgResId = R.drawable.billhistory_icon1;
			break;
		case 5:
			imgResId = R.drawable.payment_icon;
			break;
		case 6:
			imgResId = R.drawable.phistory_icon10;
			break;
		case 7:
			imgResId = R.drawable.graph_icon1;
			break;
		case 8:
			imgResId = R.drawable.outage_icon10;
			break;
		case 9:
			imgResId = R.drawable.alert_icon1;
			break;
		case 10:
			imgResId = R.drawable.meterreadtab;
			break;
		case 11:
			imgResId = R.drawable.estimatebill_tab;
			break;
		case 12:
			imgResId = R.drawable.account_profile_tab;
			break;
		case 13:
			imgResId = R.drawable.e_notifications_tabl;
			break;
		case 14:
			imgResId = R.drawable.autopay_tab;
			break;
		case 15:
			imgResId = R.drawable.levlized_tab;
			break;
		case 16:
			imgResId = R.drawable.onetimepay_tab;
			break;
		case 17:
			imgResId = R.drawable.accountledger;
			break;
		case 24:
			imgResId = R.drawable.paymentarrangementsicon;
			break;
		case 25:
			imgResId = R.drawable.arrangement_icon;
			break;
		case 28:
			imgResId = R.drawable.change_userid;
			break;
		}
		return imgResId;
	}

	/**
	 * Perform required validation to enable the menu items according to user role or
	 * application behaviors.
	 * 
	 * @param menuItemName
	 *            Menu item name.
	 * @param membersepPos
	 *            - Selected member sep position.
	 * @return - true if the menu item enable or false if menu item disable.
	 */
	private boolean isMenuEnable(String menuItemName, int membersepPos) {
		// Starts enabled, so a screen id without its own case, including -1, always passes.
		boolean enable = true;
		int quickLinkScreen;
		quickLinkScreen = getScreenId(menuItemName);
		switch (quickLinkScreen) {
		case 3: // Account Information		
			break;
		case 4: //Bill History
			if (Data.Account.billingHistory == 0) {
				enable = false;
			}
			break;
		case 5: //Online Make Payment
			if (!(Data.Account.PaymentCCEnabled != 0 || Data.Account.PaymentECEnabled != 0)) {
				enable = false;
			}
			break;
		case 6: //Payment history
			if (Data.Account.PaymentHistoryEnabled == 0) {
				enable = false;
			}
			break;
		case 7: //Usage Graphs
			// Any settings value that contains a 0 digit disables the link, for example "10" as
			// well as "0".
			if (Data.Account.AppSettings[0][4].contains("0")) {
				enable = false;
			} else if (Data.Account.UsageGraphsEnabled == 0 &&
					Integer.parseInt(Data.Account.accountname[membersepPos][19]) == 0) {
				enable = false;
			} else if ((Integer.parseInt(Data.Account.accountname[membersepPos][19]) == 2 || 
					Integer.parseInt(Data.Account.accountname[membersepPos][19]) == 1)
					&& Data.Account.appSettings.getGWUsageEnable() != 1) {
				enable = false;
			}
			break;
		case 8: // Outage
			if (Data.Account.AppSettings[0][3].contains("0")) {
				enable = false;
			} else 	if (Integer.parseInt(Data.Account.accountname[membersepPos][19]) == 0 &&
					Data.Account.appSettings.getEleOutageEnable() != 1) {
				enable = false;
			} else if ((Integer.parseInt(Data.Account.accountname[membersepPos][19]) == 2 || 
					Integer.parseInt(Data.Account.accountname[membersepPos][19]) == 1 ) 
					&& Data.Account.appSettings.getGWOutageEnable() != 1) {
				enable = false;
			} else if (Data.Account.accountname[membersepPos][2].contains("INACTIVE")
					|| Data.Account.accountname[membersepPos][2].contains("NEW APPLICANT")
					|| Data.Account.accountname[membersepPos][2].contains("PREVIOUS ACCOUNT")) {
				enable = false;
			}
			break;
		case 9: // Alerts
			if (Integer.parseInt(Data.Account.AppSettings[0][6]) == 0) {
				enable = false;
			} else if (Data.Account.AlertsEnabled == 0) {
				enable = false;
			} else if (Data.Account.accountname[membersepPos][2].trim().toUpperCase().equals("INACTIVE")
					|| Data.Account.accountname[membersepPos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")) {
				enable = false;
			}
			break;
		case 10: // Meter Reading
			// The first test short-circuits the rest. Otherwise an empty column 13 makes charAt(0)
			// throw, so the column must be non-empty whenever the parameter is nonzero.
			if (Data.Account.INT_COOPPARM_19 == 0  || 
					Data.Account.accountname[membersepPos][13].trim().toLowerCase().charAt(0) != 'a' ||
					Data.Account.MeterReadingEnabled == 0) {
				enable = false;
			}
			break;
		case 11: // Estimate Bill
			if (Data.Account.INT_COOPPARM_19 == 0 
					|| Data.Account.accountname[membersepPos][13].trim().toLowerCase().charAt(0) != 'a'
					|| Data.Account.EstimateBillEnabled == 0) {
				enable = false;
			}
			break;
		case 12: //Account Profile
			if (Data.Account.AccountProfileEnabled == 0) {
				enable = false;
			}
			break;
		case 13: // E-Notifications	
			// Enabled only when the flag is 1 and each pairing holds. For example, 105 "E", 108
			// not "E", EBill 0 and EDelinquent 1 fails the last clause; changing EBill to 1 lets
			// it pass.
			if (Data.Account.ENotificationFlag != 1
					|| !(Data.Account.SECONDPARM_105.trim().equals("E") || Data.Account.SECONDPARM_108.equals("E"))
					|| !(Data.Account.EBillParm == 1 || Data.Account.EDelinquentParm == 1)
					|| !(Data.Account.SECONDPARM_105.trim().equals("E") || Data.Account.EDelinquentParm == 1)
					|| !(Data.Account.SECONDPARM_108.trim().equals("E") || Data.Account.EBillParm == 1)) {
				enable = false;
			}
			break;
		case 14: //Auto Payment
			if (Data.Account.AutoPayFlag == 0 ||
			   !(Data.Account.AutoPayCCEnabled != 0 || Data.Account.AutoPayECEnabled != 0)) {
				enable = false;
			}
			break;
		case 15: // Levelized Billing
			// Disabled only when both billing parameters are 0; either one alone enables the link.
			if (Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0) {
				enable = false;
			}
			break;
		case 16: //One Time Payment
			if (!(Data.Account.OneTimePayCCEnabled != 0 || Data.Account.OneTimePayECEnabled != 0)) {
				enable = false;
			} else if (Data.Account.appSettings.getOneTimePayFlag() == 0) {
				enable = false;
			}
			break;
		case 17: //Account Ledger
			if (Data.Account.AccountLedgerEnabled == 0) {
				enable = false;
			}
			break;
		case 24: //Payment Arrangement
			// All four settings must be on, including the license check, for the link to show.
			if (Data.Account.appSettings.getInt_COOPPARM_14() != 1
					|| Data.Account.appSettings.getPaymntArrngmnts() != 1 
					|| Data.Account.appSettings.getParam619() != 1
					|| !Data.Account.appSettings.getCheckLicense()) {
				enable = false;
			}
			break;
		case 25: //View Arrangement
			if (Data.Account.appSettings.getInt_COOPPARM_14() != 1
					|| Data.Account.appSettings.getViewArrngmnts() != 1) {
				enable = false;
			}
			break;
		}
		return enable;
	}

	/**
	 * Get screen id according to selected menu item name.
	 *  
	 * @param menuName Quick link menu name.
	 * @return menu screen id.
	 */
	private int getScreenId(String menuName) {
		// Labels are compared with localized resources, plus literal English alternates for
		// payments and meter reading. The first equal branch wins, and anything unmatched returns
		// -1.
		int menuId = -1;
		if (menuName.equals(mContext.getString(R.string.acctInfo))) {				 // Account Information
			menuId = 3;			 
		} else if (menuName.equals(mContext.getString(R.string.acctProf))) { 		// Account Profile
			menuId = 12; 			
		} else if (menuName.equals(mContext.getString(R.string.acctLedger))) { 		// Account Ledger
			 menuId = 17;			 
		 } else if (menuName.equals(mContext.getString(R.string.e_noti))) { 		// e notifications
			 menuId = 13;			 
		 } else if (menuName.equals(mContext.getString(R.string.bill_hist))) { 		// Bill History
			 menuId = 4;			 
		} else if (menuName.equals(mContext.getString(R.string.payment))
				|| menuName.equals("Payments")) {  							// Payments
			menuId = 5;
		} else if (menuName.equals(mContext.getString(R.string.auto_pay))) { 		//Auto Payment
			menuId = 14;
		} else if (menuName.equals(mContext.getString(R.string.oneTimePayment))){ //One time Payment
			menuId = 16;			
		} else if (menuName.equals(mContext.getString(R.string.paymentArrangements))){ // Payment Arrangement
			menuId = 24;			
		} else if (menuName.equals(mContext.getString(R.string.payment_hist))){  // Payment History
			menuId = 6;
		} else if (menuName.equals(mContext.getString(R.string.arrangemntsList))){  // View Arrangements 			
			menuId = 25;	 
		} else if (menuName.equals(mContext.getString(R.string.ug_graphs))){       //Usage Graphs			
			menuId = 7; 			
		} else if (menuName.equals(mContext.getString(R.string.reprtOutage))){    //Report Outage			
			menuId = 8;
		} else if (menuName.equals(mContext.getString(R.string.alerts))){           //Alerts			
			menuId = 9;
		} else if (menuName.equals(mContext.getString(R.string.reading))
				|| menuName.equals("Meter Reading")){ 						// Meter reading
			menuId = 10;			
		} else if (menuName.equals(mContext.getString(R.string.estmt_bill))){ // estimate bill
			menuId = 11;			
		} else if (menuName.equals(mContext.getString(R.string.lvlzedbillng))) {	// Levelized Billing
			menuId = 15;			
		}		 
		return menuId;
	}
	
	/**
	 * Navigate to the selected screen according to the selected menu.
	 * 
	 * @param selectedItem Selected menu item.
	 * @param acctListPosition Account list position.
	 */
	private void navigateToScreen(String selectedItem, int acctListPosition) {
		// Resolves the label first; show-all status is refreshed only when the label maps to a
		// known screen.
		final int selectedItemScreen = getScreenId(selectedItem);

		if(selectedItemScreen != -1){ 
			readShowAllStatus();
		}
		
		MainActivity.pos = acctListPosition;
		Data.Account.position = acctListPosition;
		// These values come from Data.Account.accountname, while the cases below read accountDtls,
		// so both tables must be row-aligned.
		MainActivity.mbrsep = Data.Account.accountname[acctListPosition][0];
		Data.Account.membersep = Data.Account.accountname[acctListPosition][0];
		Data.Account.accNo = Data.Account.accountname[MainActivity.pos][0];

		switch (selectedItemScreen) 
		{		
		case 3: //Account Information
			try {
				setAlltoFalse();

				int clikPos = acctListPosition;
				Data.Account.position = clikPos;
				Data.Account.accNo = Data.Account.accountname[MainActivity.pos][0];

				if (Data.Account.xlargeScreen) {
					// Show-all is kept only when the box is checked, the balance is "0.00" and the
					// status is neither ACTIVE nor ACTIVE PPM. For example, INACTIVE with "0.00"
					// keeps it, while ACTIVE resets it.
					if (AccList_xlarge.showAllChk.isChecked()
							&& Data.Account.accountname[clikPos][4].equals("0.00")
							&& !Data.Account.accountname[clikPos][2].trim().equals("ACTIVE")
							&& !Data.Account.accountname[clikPos][2].trim().equals("ACTIVE PPM")) {
						Data.Account.showAllChk = AccList_xlarge.showAllChk.isChecked();

					} else {
						Data.Account.showAllChk = false;
					}
					// Records the raw checkbox state, separately from the filtered showAllChk
					// above.
					Data.Account.showAllChkRtn = AccList_xlarge.showAllChk.isChecked();
					Intent i = new Intent(mContext, AccountInfo_xlarge.class);
					i.putExtra("mbrsep", accountDtls[clikPos][0]);
					CountTimer.mbrsep = accountDtls[clikPos][0];
					i.putExtra("position", clikPos);
					i.putExtra("AccountList", MainActivity.accL);
					i.putExtra("AccountNo", MainActivity.accno);
					mContext.startActivity(i);
				} else {
					if (AccList.showAllChk.isChecked() && Data.Account.accountname[clikPos][4].equals("0.00")
							&& !Data.Account.accountname[clikPos][2].trim().equals("ACTIVE")
							&& !Data.Account.accountname[clikPos][2].trim().equals("ACTIVE PPM")) {

						Data.Account.showAllChk = AccList.showAllChk.isChecked();

					} else {
						Data.Account.showAllChk = false;

					}
					// Replaces the shared intent field, so a later setIntentData call fills this
					// new intent.
					intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("mbrsep", accountDtls[clikPos][0]);
					MainActivity.mbrsep = accountDtls[clikPos][0];
					Data.Account.membersep = accountDtls[clikPos][0];
					Data.Account.showAllChkRtn = AccList.showAllChk.isChecked();
					intent.putExtra("position", clikPos);
					MainActivity.pos = clikPos;
					intent.putExtra("AccountList", MainActivity.accL);
					intent.putExtra("AccountNo", MainActivity.accno);
					Log.e("Account List", "clicked on accountlist");
					mContext.startActivity(intent);
					Log.e("Account List", "called activity");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4: // Bill History

			// The static button name tells the background process which screen to open; the map
			// carries the same four extras that other routes use.
			OnProgrsBakgrndProcess.button = "bills";
			setAlltoFalse();
			MainActivity.bills = true;
			HashMap<String, Object> intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", MainActivity.accL);
			intntValues.put("AccountNo", MainActivity.accno);
			intntValues.put("position", MainActivity.pos);
			intntValues.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new OnProgrsBakgrndProcess(mContext, intntValues).execute();				
			break;
		case 5: // Payments 
			PaymentValidator payValidator = new PaymentValidator();
			// Validation uses column 13 and the balance column; a non-null result is an error
			// message and blocks payment.
			String validateAcc = payValidator.validatePayment(Data.Account.accountname[acctListPosition][13], Data.Account.accountname[acctListPosition][4]);	
			if (validateAcc != null) {	
				AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
				alertbox.setMessage(validateAcc);
				alertbox.setCancelable(false);	
				// The empty handler relies on the neutral button dismissing the dialog by itself.
				alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {		
					}
				});
				alertbox.show();
			} else{
				setAlltoFalse();				 		
				MainActivity.payment=true;
				MainActivity.pos=acctListPosition;
				// Marks only the chosen row in the shared boolean array before the payment flow
				// starts.
				setBoolArray(acctListPosition);
				setIntentData(acctListPosition);
				new PaymentUtils().paymentMethod(mContext, acctListPosition, accountDtls);	
			 }				 
			break;
		case 6: // Payment History

			setAlltoFalse();
			MainActivity.payHistFlag = true;
			OnProgrsBakgrndProcess.button = "payhistory";
			HashMap<String, Object> intntValues2 = new HashMap<String, Object>();
			intntValues2.put("AccountList", MainActivity.accL);
			intntValues2.put("AccountNo", MainActivity.accno);
			intntValues2.put("position", MainActivity.pos);
			intntValues2.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new OnProgrsBakgrndProcess(mContext, intntValues2).execute();
			break;
		case 7: // Usage Graphs
			setAlltoFalse();
			MainActivity.usage = true;
			HashMap<String, Object> intntValues3 = new HashMap<String, Object>();
			intntValues3.put("AccountList", MainActivity.accL);
			intntValues3.put("AccountNo", MainActivity.accno);
			intntValues3.put("position", MainActivity.pos);
			intntValues3.put("mbrsep", accountDtls[MainActivity.pos][0]);
			// navUsage runs its own checks and builds its own intent, and may only show an alert.
			navUsage(acctListPosition);
			break;
		case 8: // Outage
			MainActivity.pos = acctListPosition;
			// navToUsage is false unless set elsewhere, so this normally takes the outage branch.
			if (navToUsage) {
				setAlltoFalse();
				MainActivity.usage = true;
				setIntentData(acctListPosition);
				navUsage(acctListPosition);
			} else {
				setAlltoFalse();
				MainActivity.outage = true;
				if (Data.Account.xlargeScreen) {
					OnProgrsBakgrndProcess.button = "outage";
					HashMap<String, Object> intntValues11 = new HashMap<String, Object>();
					intntValues11.put("AccountList", MainActivity.accL);
					intntValues11.put("AccountNo", MainActivity.accno);
					intntValues11.put("position", MainActivity.pos);
					intntValues11.put("mbrsep", accountDtls[MainActivity.pos][0]);
					// Tablets load outage data through the background process; phones reopen
					// MainActivity with the outage flag set.
					new OnProgrsBakgrndProcess(mContext, intntValues11).execute(0L);
				} else {
					Intent intent = new Intent(mContext, MainActivity.class);
					launchQuickLinkActivity(intent);
				}
			}
			break;
		case 9: // Alerts
			setAlltoFalse();
			MainActivity.alertsFlag = true;
			if (Data.Account.xlargeScreen) {
				OnProgrsBakgrndProcess.button = "alerts";
				HashMap<String, Object> intntValues12 = new HashMap<String, Object>();
				intntValues12.put("AccountList", MainActivity.accL);
				intntValues12.put("AccountNo", MainActivity.accno);
				intntValues12.put("position", MainActivity.pos);
				intntValues12.put("mbrsep", accountDtls[MainActivity.pos][0]);
				new OnProgrsBakgrndProcess(mContext, intntValues12).execute(0L);
			} else {
				Intent intent = new Intent(mContext, MainActivity.class);
				launchQuickLinkActivity(intent);
			}
			break;		
		case 10: // Meter Reading
			setAlltoFalse();
			MainActivity.meterReadFlag = true;
			OnProgrsBakgrndProcess.button = "mtrread";
			HashMap<String, Object> intntValues5 = new HashMap<String, Object>();
			intntValues5.put("AccountList", MainActivity.accL);
			intntValues5.put("AccountNo", MainActivity.accno);
			intntValues5.put("position", MainActivity.pos);
			intntValues5.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new OnProgrsBakgrndProcess(mContext, intntValues5).execute();
			break;
		case 11: // Estimate Bill
			setAlltoFalse();
			MainActivity.estmtBillFlag = true;
			OnProgrsBakgrndProcess.button =  "estimatebill";
			HashMap<String, Object> intntValues6 = new HashMap<String, Object>();
			intntValues6.put("AccountList", MainActivity.accL);
			intntValues6.put("AccountNo", MainActivity.accno);
			intntValues6.put("position", MainActivity.pos);
			intntValues6.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new OnProgrsBakgrndProcess(mContext, intntValues6).execute();
			break;
		case 12: // Account Profile
			setAlltoFalse();
			MainActivity.accProfileFlag = true;
			HashMap<String, Object> intntValues7 = new HashMap<String, Object>();
			intntValues7.put("AccountList", MainActivity.accL);
			intntValues7.put("AccountNo", MainActivity.accno);
			intntValues7.put("position", MainActivity.pos);
			intntValues7.put("mbrsep", accountDtls[MainActivity.pos][0]);
			intntValues7.put("method", "GetAccountProfile");
			new AccountProfileServices(mContext, intntValues7, null).execute();
			break;
		case 13: // E-Notifications
			setAlltoFalse();
			MainActivity.eNotificationsFlag = true;
			// Column 17 is read for the row in Data.Account.position, which was set to this row
			// above. A value of 1 blocks the screen with an alert.
			if (Integer.parseInt(Data.Account.accountname[Data.Account.position][17]) == 1) {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(mContext, "E-Bill/E-Delinquent is not available on this account.");
			} else {
				// The service reads the static service name to choose which call to make, so it
				// must be set before execute.
				ENotificationsServices.serviceName = "GetEbilldetails";
				HashMap<String, Object> intntValues8 = new HashMap<String, Object>();
				intntValues8.put("AccountList", MainActivity.accL);
				intntValues8.put("AccountNo", MainActivity.accno);
				intntValues8.put("position", MainActivity.pos);
				intntValues8.put("mbrsep", accountDtls[MainActivity.pos][0]);
				new ENotificationsServices(mContext, intntValues8).execute();
			}
			break;
		case 14: //Auto Payment
			setAlltoFalse();
			MainActivity.autoPay = true;
			// Auto pay and one-time pay share BPPMaintainance; isOneTimePay is the only thing that
			// tells them apart.
			MainActivity.isOneTimePay = false;
			HashMap<String, Object> intntValues10 = new HashMap<String, Object>();
			intntValues10.put("AccountList", MainActivity.accL);
			intntValues10.put("AccountNo", MainActivity.accno);
			intntValues10.put("position", MainActivity.pos);			
			intntValues10.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new BPPMaintainance(mContext, intntValues10).execute();
			break;
		case 15: // Levelized Billing
			setAlltoFalse();
			MainActivity.levelizedBillFlag = true;
			HashMap<String, Object> intntValues4 = new HashMap<String, Object>();
			intntValues4.put("AccountList", MainActivity.accL);
			intntValues4.put("AccountNo", MainActivity.accno);
			intntValues4.put("position", MainActivity.pos);
			intntValues4.put("mbrsep", accountDtls[MainActivity.pos][0]);
			LevelizedBillingServices.serviceName = "GetLevelizedBillingDetails";
			new LevelizedBillingServices(mContext, intntValues4).execute();
			break; 
		case 16: // One Time Payment
			setAlltoFalse();
			MainActivity.oneTimePay = true;
			MainActivity.isOneTimePay = true;
			HashMap<String, Object> intntValues2Autopay = new HashMap<String, Object>();
			intntValues2Autopay.put("AccountList", MainActivity.accL);
			intntValues2Autopay.put("AccountNo", MainActivity.accno);
			intntValues2Autopay.put("position", MainActivity.pos);
			intntValues2Autopay.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new BPPMaintainance(mContext, intntValues2Autopay).execute();
			break;
		case 17: // Account Ledger
			setAlltoFalse();
			MainActivity.accLedgerFlag = true;
			HashMap<String, Object> intntValues13 = new HashMap<String, Object>();
			intntValues13.put("AccountList", MainActivity.accL);
			intntValues13.put("AccountNo", MainActivity.accno);
			intntValues13.put("position", MainActivity.pos);
			intntValues13.put("mbrsep", accountDtls[MainActivity.pos][0]);
			// Covers twelve months inclusive. If the current month is month 3 of year Y, the range
			// runs from "4/(Y-1)" to "3/Y", with month numbers not zero-padded.
			Calendar cal = Calendar.getInstance();
			int toYear = cal.get(Calendar.YEAR);
			int toMnth = cal.get(Calendar.MONTH) + 1;
			cal.add(Calendar.MONTH, -11);
			int frmYear = cal.get(Calendar.YEAR);
			int frmMnth = cal.get(Calendar.MONTH) + 1;
			intntValues13.put("method", "GetLedgerDetails");
			intntValues13.put("withDate", false);
			intntValues13.put("billMonthYear", "" + frmMnth + "/" + frmYear);
			intntValues13.put("toMonthYear", "" + toMnth + "/" + toYear);
			
			new AccLedgerServices(mContext, intntValues13).execute();
			break;
		case 24: // Payment Arrangements
			setAlltoFalse();
			MainActivity.payArrangements = true;
			HashMap<String, Object> intntValues13Pa = new HashMap<String, Object>();
			intntValues13Pa.put("AccountList", MainActivity.accL);
			intntValues13Pa.put("AccountNo", MainActivity.accno);
			intntValues13Pa.put("position", MainActivity.pos);
			intntValues13Pa.put("mbrsep", accountDtls[MainActivity.pos][0]);
			// The method name is passed as a constructor argument here, rather than through a
			// static field or the map.
			new PaymentArrangementService(mContext, intntValues13Pa, "GetPaymentArrangementDetails").execute();
			break; 
		case 25: // View Arrangements
			setAlltoFalse();
			MainActivity.arrangementsFlag = true;
			HashMap<String, Object> intntValues13Arng = new HashMap<String, Object>();
			intntValues13Arng.put("AccountList", MainActivity.accL);
			intntValues13Arng.put("AccountNo", MainActivity.accno);
			intntValues13Arng.put("position", MainActivity.pos);
			intntValues13Arng.put("mbrsep", accountDtls[MainActivity.pos][0]);
			new ArrangementsServices(mContext, intntValues13Arng).execute();
			break;
		}
	}
	

	/**
	 * View holder class for recycler view.
	 */
	public static class SimpleViewHolder extends RecyclerView.ViewHolder {
		SwipeLayout swipeLayout;
		TextView account, name, status, meter, dueDt, bal, outage, moreOptLink;
		ImageButton quickLinkList[];

		/**
		 * Finds the row views once per holder. Six buttons are looked up by fixed ids into an
		 * array sized by QUICK_LINK_COUNT.
		 */
		public SimpleViewHolder(View row) {
			super(row);
			swipeLayout = (SwipeLayout) row.findViewById(R.id.swipe);
			account = (TextView) row.findViewById(R.id.acctext);
			name = (TextView) row.findViewById(R.id.nametext);
			status = (TextView) row.findViewById(R.id.statustext);
			meter = (TextView) row.findViewById(R.id.metertext);
			dueDt = (TextView) row.findViewById(R.id.duedatetext);
			bal = (TextView) row.findViewById(R.id.balancetext);
			outage = (TextView) row.findViewById(R.id.outagetext);
			quickLinkList = new ImageButton[Data.Account.QUICK_LINK_COUNT];
			quickLinkList[0] = (ImageButton) row.findViewById(R.id.quickLink1);
			quickLinkList[1] = (ImageButton) row.findViewById(R.id.quickLink2);
			quickLinkList[2] = (ImageButton) row.findViewById(R.id.quickLink3);
			quickLinkList[3] = (ImageButton) row.findViewById(R.id.quickLink4);
			quickLinkList[4] = (ImageButton) row.findViewById(R.id.quickLink5);
			quickLinkList[5] = (ImageButton) row.findViewById(R.id.quickLink6);
			moreOptLink = (TextView) row.findViewById(R.id.moreOptLink);
		}
	}
	
	/**
	 * Model class for quick link menu item.
	 *
	 */
	class QuickLinkItem  {
		String menuItemName; // quick link menu item name
		int menuItemImgResId; // quick link menu item image resource id.

		public void setMenuItemName(String menuItemName) {
			this.menuItemName = menuItemName;
		}

		public String getMenuItemName() {
			return menuItemName;
		}

		public void setMenuItemImgResId(int menuItemImgResId) {
			this.menuItemImgResId = menuItemImgResId;
		}

		public int getMenuItemImgResId() {
			return menuItemImgResId;
		}

	}
}
