/*
 * Runs the account area's phone-sized screen: a sliding MainLayout with a left menu (Accounts
 * List, Settings) and a right menu (Login, Locations, Information and pages turned on by host
 * settings), and a content area that holds one fragment at a time. onCreate reads the shared
 * Data.Account flags to pick the menu, the first fragment and which buttons show. A menu tap goes
 * through onMenuItemClick, which puts a fragment in the static fragment and ft fields and then
 * calls arrangeMenu to commit it and close the open menu. A countdown that restarts on each user
 * interaction sends the user to Splash after ten minutes without input. Static fields let other
 * classes call checkBtnToShow, arrangeMenu and arrangeMenu2 on this screen.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.Login_xlarge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AcctListActvity extends FragmentActivity  {

	/**
	 * Held statically so the static arrangeMenu can open and close the menus; it is set in
	 * onCreate before any menu can be tapped.
	 */
	static MainLayout mLayout;
	/**
	 * Fragment picked by the last menu tap; arrangeMenu and arrangeMenu2 put it in the content
	 * area and skip the commit while it is null.
	 */
	public static Fragment fragment = null;

	/**
	 * Titles shown in lvMenu; both adapters and onMenuItemClick index it by list position, so it
	 * must always match the adapter that is set.
	 */
	private String[] lvMenuItems ;
	public static String viewBills;
	private ListView lvMenu;

	static FragmentManager fm;
	/**
	 * Shared inactivity timer; usertimeout turns true once one exists, so a later onCreate cancels
	 * the old timer before it starts a new one.
	 */
	public static MyCount counter;
	public static boolean usertimeout=false;
	SharedPreferences app_Preferences;
	public String setLocations;
	ImageView banerIcon;
	ImageView bannerImg;
	static ImageView btMenu1;
	static ImageView btMenu;
	static TextView acctNO;
	RelativeLayout bannerLayout;
	static String selectedItem;
	/**
	 * Begun in onMenuItemClick and committed in arrangeMenu; a transaction can commit only once,
	 * so each tap begins a new one.
	 */
	static FragmentTransaction ft;
	Bundle bundle;
	Button signout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tablet signs in on Login_xlarge: the ways back to the sign-in that start this screen hand over to it.
		if (Data.Account.xlargeScreen) {
			startActivity(new Intent(this, Login_xlarge.class));
			finish();
			return;
		}

		// Cancels this class's timer and MainActivity's, so a single ten-minute timeout runs while
		// this screen is open.
		if(usertimeout){
			counter.cancel();
		}
		if(MainActivity.usertimeout)
			MainActivity.counter.cancel();
		
		// 600000 ms is ten minutes, ticking each 1000 ms; onTick does nothing, so only onFinish
		// matters.
		counter = new MyCount(600000, 1000);
		counter.start();
		usertimeout=true;
		// layot1 true marks the left menu as the active one; arrangeMenu reads it to know which
		// menu to close.
		if(Data.Account.fromLogin1){
			MainActivity.layot1 =false;
		}else{
			MainActivity.layot1 =true;
		}
		mLayout = (MainLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(mLayout);
		
		bannerLayout=(RelativeLayout) findViewById(R.id.bannerLayout);
		acctNO=(TextView) findViewById(R.id.acctNO);
		banerIcon=(ImageView)findViewById(R.id.banerIcon);
		
		lvMenuItems =new String[]{"Accounts List", "Settings"};
		lvMenu = (ListView) findViewById(R.id.menu_listview);

		if(Data.Account.fromLogin1){
			MainActivity.layot1 =false;
			bannerLayout.setVisibility(android.view.View.GONE);
			lvMenuItems=getRightMenuList();
		}else {
			MainActivity.layot1 =true;
			bannerLayout.setVisibility(android.view.View.VISIBLE);
			lvMenuItems =new String[]{"Accounts List", "Settings"};
		}

		if(MainActivity.layot1){
			lvMenu.setAdapter(new LeftMenuList());
			try{
				// If membernumber cannot be shown, the exception is dropped and the field stays as
				// the layout left it.
				acctNO.setText(Data.Account.membernumber);
			} catch (Exception e1) { }			
		}else{
			lvMenu.setAdapter(new RightMenuList());
		}

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMenuItemClick(parent, view, position, id);
			}
		}); 

		fm = getSupportFragmentManager();

		signout=(Button)findViewById(R.id.signoutBtn);
		//Sign out Button for login
		if(Data.Account.fromLogin1){
			signout.setVisibility(android.view.View.GONE);
		}else{
			signout.setVisibility(android.view.View.VISIBLE);
		}
		signout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Removes downloaded PDFs before going back to Splash, so they do not outlive the
				// signed-in session.
				deletePDF_Files();
				Intent i1=new Intent(AcctListActvity.this,Splash.class);
				startActivity(i1);	
			}
		});

		try{
			// Replaces this thread's handler: uncaught exceptions here are logged, then passed to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Alerts...", "Errror", e);
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(t, e);
					}
				}
			});
		} catch(SecurityException ex1){
			Log.getStackTraceString(ex1);
		}

		btMenu1= (ImageView) findViewById(R.id.button_menu1);
		btMenu = (ImageView) findViewById(R.id.button_menu);
		checkBtnToShow();

		btMenu.setOnTouchListener(new View.OnTouchListener( ) {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// layot1 is set before the menu opens so a later arrangeMenu closes the left menu;
				// returning false leaves the touch unconsumed.
				MainActivity.layot1 =true;
				lvMenu.setAdapter(new LeftMenuList());
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvMenu.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lvMenu.setLayoutParams(lp);

				toggleMenu(v);			
				return false;
			}
		});	
		// Both adapters read lvMenuItems on each call. The right menu's array is chosen before its
		// adapter is set, so the list's item count matches it.
		btMenu1.setOnTouchListener(new View.OnTouchListener( ) {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				MainActivity.layot1 =false;
				
				// With the login menu off (0) and host settings visible, the right menu holds only
				// Settings.
				if((Data.Account.appSettings.getLoginMenuEnabled()==0) && (Data.Account.hostSetsVisble)){
					lvMenuItems =new String[]{"Settings"};	
				}else{
					lvMenuItems=getRightMenuList();				
				}
				
				lvMenu.setAdapter(new RightMenuList());
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvMenu.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lvMenu.setLayoutParams(lp);

				toggleMenu1(v);
				return false;
			}
		});	
		btMenu1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { }
		});

		// The intent's extras are passed on unchanged to the first fragment and to any AccList
		// opened later from the menu.
		bundle = getIntent().getExtras();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment;
		// Picks the first fragment: Login when fromLogin1 is set, then ChangePassword once if
		// Login.chgStats is set (the flag is cleared, so the next visit shows AccList), else
		// AccList.
		if (Data.Account.fromLogin1){
			banerIcon.setVisibility(android.view.View.INVISIBLE);
			fragment = new Login();
		}else if(Login.chgStats){
			banerIcon.setVisibility(android.view.View.INVISIBLE);
			fragment = new ChangePassword();
			Login.chgStats=false;
		}else{
			banerIcon.setVisibility(android.view.View.VISIBLE);
			fragment = new AccList();
		}
		fragment.setArguments(bundle);
		ft.add(R.id.activity_main_content_fragment, fragment);
		ft.commit();

		// A saved "prefLocations" string becomes Data.Account.locationDetails; with none saved,
		// callGetLocation is set so Locations and Information load through the background task
		// first.
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(AcctListActvity.this);
		setLocations = app_Preferences.getString("prefLocations", null);
		if(setLocations != null){
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation){
				Data.Account.callGetLocation=true;
			}else{
				Data.Account.callGetLocation=false;
			}

		}else{
			Data.Account.callGetLocation=true;
		}

	}

	/**
	 * Delete downloaded PDF files and the pdf folder
	 */

	public void deletePDF_Files(){
		// Only direct entries of files/pdf are deleted; File.delete fails on a directory that is
		// not empty, so the folder stays if any entry could not be removed.
		File dir = new File(getFilesDir(), "pdf");
		if(dir.exists() && dir.isDirectory()){
			String[] children = dir.list();	
			for (int i = 0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				if(file.exists()){
					file.delete();
				}
			}
			dir.delete();
		}
	}

	/**
	 * Shows the left or right menu button depending on the login state
	 */

	public static void checkBtnToShow(){

		// Only one menu button shows at a time; the right button is hidden only when the login
		// menu is off (0) and host settings are hidden, e.g. 0 and false gives no button at all.
		if(Data.Account.fromLogin1){
				
			if((Data.Account.appSettings.getLoginMenuEnabled() == 0) && (!Data.Account.hostSetsVisble)) {
				btMenu1.setVisibility(View.GONE);
			}else{
				btMenu1.setVisibility(View.VISIBLE);
			}
			btMenu.setVisibility(View.GONE);
		
		}else{
			btMenu1.setVisibility(View.GONE);
			btMenu.setVisibility(View.VISIBLE);
		}

	}


	private void onMenuItemClick(  AdapterView<?> parent, View view, int position, long id) {
		banerIcon.setVisibility(android.view.View.VISIBLE);

		// Position indexes lvMenuItems, which is why the array must match the adapter the list
		// shows.
		selectedItem = lvMenuItems[position];

		checkBtnToShow();
		FragmentManager fm = getSupportFragmentManager();
		// Begun before the branches; the branches that start an activity or the background task
		// leave it uncommitted.
		ft = fm.beginTransaction();	

		if(selectedItem.compareTo("Accounts List")==0){

			fragment = new AccList();
			fragment.setArguments(bundle);
			arrangeMenu();
		} 
		else if (selectedItem.compareTo("Settings")==0){		
			if(Data.Account.fromLogin1&&(Data.Account.hostSetsVisble)){
				banerIcon.setVisibility(android.view.View.INVISIBLE);
				Intent i=new Intent(AcctListActvity.this,MenuHostSettings.class);
				startActivity(i);
			}else{
				Bundle i = new Bundle();
				i.putString("mbrsep", Data.Account.accountname[Data.Account.position][0]);
				MainActivity.mbrsep=Data.Account.accountname[Data.Account.position][0];
				i.putString("AccountList", MainActivity.accL);
				i.putString("AccountNo", MainActivity.accno);
				i.putInt("position", Data.Account.position);
				MainActivity.pos=Data.Account.position;
				Data.Account.fromAcctList=true;
				fragment = new MenuSettings();
				fragment.setArguments(i);
				arrangeMenu();
				
				
			}
		} else if (selectedItem.compareTo("Locations")==0){			
			// When callGetLocation is false the page opens at once; otherwise
			// OnProgrsBakgrndProcess runs with button "loc" and the values it needs packed into a
			// map.
			if(!Data.Account.callGetLocation){
				fragment = new MenuLocations();
				arrangeMenu();
			}else{
				/*MENU LOCATIONS*/
				OnProgrsBakgrndProcess.button="loc";
				HashMap<String, Object> intntValues = new HashMap<String, Object>(); 
				intntValues.put("AccountList", MainActivity.accL);
				intntValues.put("AccountNo", MainActivity.accno);
				intntValues.put("position", MainActivity.pos);
				intntValues.put("mbrsep",Data.Account.membersep);
				intntValues.put("app_Preferences", app_Preferences);
				new OnProgrsBakgrndProcess(AcctListActvity.this, intntValues).execute();

			}
		} else if (selectedItem.compareTo("Information")==0){
			if(!Data.Account.callGetLocation){
				/*MENU INFORMATION*/
				fragment = new MenuInformation();
				arrangeMenu();
			}else{
				OnProgrsBakgrndProcess.button="info";
				HashMap<String, Object> intntValues = new HashMap<String, Object>(); 
				intntValues.put("AccountList", MainActivity.accL);
				intntValues.put("AccountNo", MainActivity.accno);
				intntValues.put("position", MainActivity.pos);
				intntValues.put("mbrsep",Data.Account.membersep);
				intntValues.put("app_Preferences", app_Preferences);
				new OnProgrsBakgrndProcess(AcctListActvity.this, intntValues).execute();

			}
		} else if (selectedItem.compareTo("Facebook")==0){
			/*MENU FACEBOOK*/
			fragment = new MenuFacebook();
			arrangeMenu();
		} else if (selectedItem.compareTo("Twitter")==0){
			/*MENU TWITTER*/
			fragment = new MenuTwitter();
			arrangeMenu();
		} else if (selectedItem.compareTo("Outage Map")==0){
			/*MENU OUTAGE*/
			fragment = new OutageViewer();
			arrangeMenu();
		} else if(Data.Account.AppSettings[0][31]!=null && !Data.Account.AppSettings[0][31].isEmpty() && (selectedItem.compareTo(Data.Account.AppSettings[0][31])==0) && Integer.parseInt(Data.Account.AppSettings[0][29])==1){
			/*MENU CUSTOM PAGE*/
			fragment = new CustomWebPage();
			arrangeMenu();
		} else if (selectedItem.compareTo("Login")==0){
			/*MENU LOGIN*/
			fragment = new Login();
			banerIcon.setVisibility(android.view.View.INVISIBLE);
			arrangeMenu();
		}

		// Clearing the flag lets getRightMenuList list Locations again after the user leaves that
		// page.
		if(selectedItem.compareTo("Locations")!=0){
			MenuLocations.inMenuLocations=false; //....Checking Locations menu item is clicked or not...
		}

	}

	public void toggleMenu(View v)
	{
		mLayout.toggleMenu();
	}

	public void toggleMenu1(View v)
	{
		mLayout.toggleMenu1();
	}

	/**
	 * Expects ft to have been begun by onMenuItemClick; commits the chosen fragment, then closes
	 * whichever menu layot1 says is open.
	 */
	public static void arrangeMenu()
	{
		if(fragment != null)
		{
			ft.replace(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}
		if(MainActivity.layot1){
			mLayout.toggleMenu();
		}else{
			mLayout.toggleMenu1();
		}
	}

	/**
	 * Each optional entry has its own try, so a missing or bad setting drops just that entry.
	 * Example: [0][0] set, [0][1] null, [0][13] "1", [0][14] "map", [0][29] "0", host settings
	 * visible, not in Locations gives Login, Locations, Information, Facebook, Outage Map,
	 * Settings. The result is also stored in lvMenuItems.
	 */
	String[] getRightMenuList(){
		ArrayList<String> menusList=new ArrayList<String>();
		try{
			menusList.add("Login");

			if(!MenuLocations.inMenuLocations){
				menusList.add("Locations");
			}

			menusList.add("Information");
			try{
				if((Data.Account.AppSettings[0][0])!=null){
					menusList.add("Facebook");
				}
			}
			catch (Exception e1) { }

			try{
				if((Data.Account.AppSettings[0][1])!=null){
					menusList.add("Twitter");
				}
			}
			catch (Exception e1) { }

			try{
				// contains("1") passes any value with a 1 in it, such as "1" or "10"; the map link
				// in [0][14] must not be blank.
				if(((Data.Account.AppSettings[0][13]).contains("1")) 
						&& !((Data.Account.AppSettings[0][14]).trim().isEmpty())){
					menusList.add("Outage Map");
				}
			}
			catch (Exception e1) { }

			try{
				if(Integer.parseInt(Data.Account.AppSettings[0][29])==1){
					menusList.add(Data.Account.AppSettings[0][31]);
				}
			}
			catch (Exception e1) { }

			if(Data.Account.hostSetsVisble){
				menusList.add("Settings");
			}

		}catch (Exception e1) { }

		return 	lvMenuItems = menusList.toArray(new String[menusList.size()]);
	}
	/**
	 * Counts back presses while fromLogin1 is set: the first shows a toast, the second goes to the
	 * home screen and ends the process. In other states back is ignored, as super is not called.
	 */
	int backClick=0;
	@Override
	public void onBackPressed() {
		if(Data.Account.fromLogin1){
			backClick=backClick+1;
			if(backClick<2){
				Toast.makeText(AcctListActvity.this, "Press Back once more to exit.", Toast.LENGTH_SHORT).show();
			}
			if(backClick>=2){
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				android.os.Process.killProcess(android.os.Process.myPid());
			}	
		}
	}

	/**
	 * Begins its own transaction and leaves both menus as they are, so it can be called when no
	 * menu tap started ft.
	 */
	public static void arrangeMenu2()
	{
		if(fragment != null)
		{

			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}

	}

	/**
	 * Both adapters take the count and titles from lvMenuItems at call time and inflate a fresh
	 * row for each position.
	 */
	class LeftMenuList extends BaseAdapter {

		@Override
		public int getCount() {
			return lvMenuItems.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.slidemenu_item, parent, false);
			TextView title = (TextView) row.findViewById(R.id.menuTitle);
			title.setText(lvMenuItems[position]);
			return row;
		}
	}

	class RightMenuList extends BaseAdapter {

		@Override
		public int getCount() {
			return lvMenuItems.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.slidemenu_item, parent, false);
			TextView title = (TextView) row.findViewById(R.id.menuTitle);
			title.setText(lvMenuItems[position]);
			return row;
		}
	}	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		counter.cancel();
		counter = new MyCount(600000, 1000);
		counter.start();
	}

	// Inactivity timer: returns to the Splash screen when it runs out
	class MyCount extends CountDownTimer {

		Context cntxt =null;
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			cntxt=AcctListActvity.this;
		}
		
		@Override
		public void onFinish() {
			Intent i=new Intent(AcctListActvity.this,Splash.class);
			cntxt.startActivity(i);
			counter.cancel();
		}
		@Override
		public void onTick(long millisUntilFinished) { }
	}

	private class BPPMintnceProcess extends AsyncTask<Long,Integer, Integer> {

		private boolean bppCommfalur =false;
		private boolean bppStats =false;
		private String bppMsg=null;
		/**
		 * Built with the activity as context; it cannot be cancelled, so it stays until
		 * onPostExecute dismisses it.
		 */
		private ProgressDialog dialog =new ProgressDialog(AcctListActvity.this);

		@Override
		protected void onPreExecute() 	{ 
			dialog.setMessage("Please Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}	
		@Override
		protected Integer doInBackground(Long... params)  {		
			UtilMethods util =new UtilMethods();
			ServiceConnection client= new ServiceConnection(Data.Account.Host, "ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
			try {
				client.Execute();	//Executing the webservice	
				if(!client.getErrorStatus()){
					String strRes=client.getResponse();
					if(strRes.contains("<edit>")){
						bppStats =true;
						bppMsg =util.getTheNodeValue(strRes,"edit");
					}else{
						bppStats = false;
					}						

				}
			} catch (Exception e) {
				bppCommfalur =true;
			}					
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
				dialog=null;
			}

			if(bppCommfalur){
				AlertDialog.Builder alert =new AlertDialog.Builder(AcctListActvity.this);
				alert.setMessage("Communication failure with Server.");		
				alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bppCommfalur =true;
					}
				});
				alert.show();
			}else if(bppStats){
				AlertBoxes alerts=new AlertBoxes();
				alerts.alertUtil(AcctListActvity.this, bppMsg);
			}else if (!bppStats){
				FragmentManager fm = getSupportFragmentManager();
				MainActivity.ft = fm.beginTransaction();
				MainActivity.fragment=new UserIdFragment();
				MainActivity.fragment.setArguments(bundle);
				MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
				MainActivity.ft.commit();
				Login.chgStats=true;
				
			}
		}
	}

}
