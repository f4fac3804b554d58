/*
 * Shows the signed-in member's accounts in a swipeable list after a background task loads them
 * into the shared Data.Account state. onCreate reads the intent extras, passes them to the
 * CountTimer base and starts taskDoSomething. That task's onPostExecute filters the list and calls
 * getAccountListData, which on the first arrival from login shows the post-login alert or the
 * outage alert. Data.Account.accountListData keeps the full list, while accountname holds the rows
 * on screen. Every filter therefore starts again from the full list. The outage alert can open a
 * WebView dialog on a map URL built from the flagged accounts' locations.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.adapters.SwipeRecyclerViewAdapter;
import com.norvitra.smartapps.comnui.DividerItemDecoration;
import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * Rows in Data.Account.accountname are read by column: 0 account text, 1 name, 2 status, 3 due
 * date, 4 balance, 7 meter, 8 outage flag ("true" when reported) and 9 the location sent to the
 * outage map.
 */
public class AccList_xlarge extends CountTimer {

    SoapObject Request;

    String accno = null, Password = null, accL = null,  accbal;
    String[] mbrsep = null, listaccbal = null;
    static String[] listAll = null;
    RadioButton radioButton;

    boolean check = false, exit = false, copy = false;
    String RefData = null;
    boolean info = false, touch = true,  loc = false, acct = false, mainthread = false;

    RecyclerView myListView = null;
    HashMap<String, Object> intntValues;
    TextView acctno;
    SharedPreferences app_Preferences;
    public String setLocations;
    String[][] AccountName = null;

    String[] outageData = null;

    boolean showOutage = false;
    Dialog outageDilog;
    public Button closePop;
    public AlertDialog.Builder postLoginAlert;

    boolean errHandling = false ;
    String errMessage;

    TextView text1=null,text2=null, text3=null, text4 =null, text5=null, text6=null, text7=null;
    ProgressDialog dialog;



    WebView mWebView;

    /**
     * Set when the post-login alert's OK is pressed, so that onResume shows the outage alert once
     * the user comes back from the opened link.
     */
    public  boolean outgAftrPstLgn = false;
    /**
     * Shared by the WebView callbacks and the close button, which all check it for null before
     * dismissing, so at most one loading dialog is tracked at a time.
     */
    public ProgressDialog outagPgrs = null;
    public Handler handler = null;
    Timer mTimerSeconds;
    int accountPosition;

    MyCustomAdapter customAdapter = null;

    protected Message listener;
    CountDownTimer timer;
    final Context postLoginContext = this;
    boolean sameCatgry = false;
    /**
     * Static, so the filter methods and the task's onPostExecute reach the same checkbox.
     */
    public static CheckBox showAllChk;
    int buttonlength;
    String outagetags;
    ArrayList<String> outage;


    public void onCreate(Bundle savedInstanceState){ //Called when the activity is first created.

        super.onCreate(savedInstanceState);

        setContentView(R.layout.accountlist);

        Data.Account.switchToAccounts = true;

        Data.Account.currentActivity = 2;
        Data.Account.fromAcctList = true;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                accL = extras.getString("AccountList");
                accno = extras.getString("AccountNo");
            }
            //share the values with CountTimer
            CountTimer.accL = accL;
            CountTimer.accno = accno;
            CountTimer.mbrsep = null;


            try{
                // Installed on the UI thread; an exception reaching it there is logged and then
                // passed on to the default handler.
                final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        Log.e("Alerts...","Errror",e);
                        if (defaultHandler != null)
                            defaultHandler.uncaughtException(thread, e);
                    }
                });
            }
            catch (SecurityException e) {
                Log.getStackTraceString(e);
            }

            app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
            acctno = (TextView) findViewById(R.id.accountno);
            Button signout = (Button) findViewById(R.id.signout);
            findViewById(R.id.image);
            myListView = (RecyclerView) findViewById(R.id.myListView);
            myListView.setLayoutManager(new LinearLayoutManager(this));
            myListView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

            showAllChk = (CheckBox) findViewById(R.id.showAll);
            // The checked state is restored from Data.Account.showAllChk. The saved "isSameCatgry"
            // preference, which showTheAccountsOnUnChk writes, hides the box for good when
            // filtering would change nothing.
            showAllChk.setChecked(Data.Account.showAllChk);
            if(app_Preferences.getBoolean("isSameCatgry", false))
                showAllChk.setVisibility(View.GONE);
            showAllChk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showAllChk.isChecked())
                        showAllActs();
                    else
                        showTheAccountsOnUnChk();

                }
            });



            // When locations were saved before, they are copied into Data.Account.locationDetails
            // and callGetLocation keeps its current value, since both branches assign what it
            // already holds. With none saved, it is forced to true.
            setLocations = app_Preferences.getString("prefLocations", null);
            if (setLocations != null) {
                Data.Account.locationDetails = setLocations;
                if (Data.Account.callGetLocation) {
                    Data.Account.callGetLocation = true;
                } else{
                    Data.Account.callGetLocation = false;
                }
            } else {
                Data.Account.callGetLocation = true;
            }


            // The same map goes to the loading task and to the sign-out listener. mbrsep is still
            // null at this point.
            intntValues = new HashMap<>();
            intntValues.put("AccountList",accL);
            intntValues.put("AccountNo",accno);
            intntValues.put("mbrsepArr",mbrsep);

            // The task loads and filters only while mainthread is true. onPostExecute clears the
            // flag after the first run.
            mainthread = true;
            new taskDoSomething(this, intntValues).execute(new Integer[]{});
//---------------------------------------------------------------------------------------------
            NavigationListener NavBarListener = new NavigationListener(this, intntValues);

            signout.setOnClickListener(NavBarListener);

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * A new adapter is built from whatever accountname holds now, so the filtered or full view
     * survives the configuration change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setDataAdapter();
    }


    /**
     * Builds the map URL from setting 14 by adding a locations parameter joined with "?" or "&",
     * depending on whether the base already has a query. Example: base "B" with accounts 1 and 3
     * flagged (column 8 contains "true") and locations L1 and L3 gives "B?locations=L1,L3". With
     * no flagged account, the base is returned unchanged. Callers check setting 14 for null first,
     * because toLowerCase would throw on it.
     */
    public String getOutagUrl() {

        StringBuffer url = new StringBuffer();
        String outageUrl = Data.Account.AppSettings[0][14];

        if(outageUrl.toLowerCase().contains("?"))
            url.append(Data.Account.AppSettings[0][14]+"&locations=");
        else
            url.append(Data.Account.AppSettings[0][14]+"?locations=");

        int outRepCount = 0;

        for( int i =0  ;i< Data.Account.accountname.length; i++) {

            if(Data.Account.accountname[i][8].contains("true")){
                // The first location is added bare and each later one gets a leading comma, so the
                // list has no stray separator.
                if(outRepCount == 0)
                    url.append(Data.Account.accountname[i][9]);
                else
                    url.append(","+Data.Account.accountname[i][9]);

                outRepCount++;
            }
        }

        if(outRepCount == 0)
            outageUrl = Data.Account.AppSettings[0][14];
        else
            outageUrl = url.toString();

        System.out.println("---Outage Map URL: "+outageUrl);

        return outageUrl;
    }

    /**
     * Puts the member number in the header. Only on the first load after login does it show an
     * alert: the post-login alert when setting 20 contains "1", otherwise the outage alert. It
     * then clears fromLogin so that a later reload shows neither.
     */
    private void getAccountListData() {

        acctno.setText(Data.Account.membernumber);

        if(Data.Account.fromLogin) {

            if (Data.Account.AppSettings[0][20] != null && Data.Account.AppSettings[0][20].contains("1"))
                getPostLoginAlert();
            else
                getOutageDialog();

            Data.Account.fromLogin = false;
        }

        // Hands the map, preferences and locations to the CountTimer base fields so the base works
        // on the same values as this screen.
        super.intntValues = intntValues;
        super.app_Preferences = app_Preferences;
        CountTimer.setLocations = setLocations;

    }

    protected void onResume() {
        super.onResume();

        // Shows the outage alert on return from the link opened by the post-login OK button, then
        // clears the flag so that later resumes skip it.
        if (outgAftrPstLgn) {
            getOutageDialog();
            outgAftrPstLgn = false;
        }
        if (myListView != null && customAdapter != null)
            customAdapter.notifyDataSetChanged();
    }


    /**
     * Does nothing unless Data.Account.showOutage is set. It lists the names (column 0) of
     * accounts whose column 8 contains "true". It shows the alert only if at least one matches,
     * and clears showOutage in either case. A second call therefore shows nothing until something
     * sets the flag again.
     */
    public void getOutageDialog() {

        try {
            boolean showOutageAlert = false;

            if(Data.Account.showOutage) {

                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

                alertbox.setCancelable(false);
                StringBuffer s1 = new StringBuffer();

                for( int i =0  ;i< Data.Account.accountname.length; i++) {

                    if(Data.Account.accountname[i][8].contains("true")){
                        s1.append(Data.Account.accountname[i][0]+", ");
                        showOutageAlert = true;
                    }
                }

                String  accountReported = s1.toString().trim();

                // After trim the text ends in a comma, and removing one more character drops it:
                // "A, B, " becomes "A, B," and then "A, B". With no flagged account the string is
                // empty and is left as it is.
                if(accountReported.length() > 0)
                    accountReported = accountReported.substring(0, accountReported.length() - 1);

                if(showOutageAlert) {

                    alertbox.setTitle("Outage has been reported for these account(s):");
                    alertbox.setCancelable(false);

                    // The map is offered only when setting 13 contains "1" and setting 14 (the
                    // base URL) is present. The same test gates the OK action and the Cancel
                    // button below.
                    if(Data.Account.AppSettings[0][13]!= null && Data.Account.AppSettings[0][13].contains("1") && Data.Account.AppSettings[0][14] != null)
                        alertbox.setMessage(accountReported+".\nPlease click OK to view outage map.");
                    else
                        alertbox.setMessage(accountReported+".");


                    alertbox.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    if(Data.Account.AppSettings[0][13]!= null && Data.Account.AppSettings[0][13].contains("1") && Data.Account.AppSettings[0][14] != null){

                                        // The dialog is built anew on each OK press and kept in a
                                        // field so the close button and the SSL alert can reach
                                        // it.
                                        outageDilog = new Dialog(AccList_xlarge.this);
                                        outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        outageDilog.setContentView(R.layout.outage_popup);


                                        mWebView = (WebView) outageDilog.findViewById(R.id.webview);
                                        mWebView.getSettings().setJavaScriptEnabled(true);

                                        closePop = (Button)outageDilog.findViewById(R.id.close);
                                        outageDilog.setCancelable(false);

                                        closePop.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                outageDilog.dismiss();
                                                outagPgrs = null;
                                            }
                                        });

                                        try{

                                            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                                            mWebView.getSettings().setUseWideViewPort(true);
                                            mWebView.getSettings().setBuiltInZoomControls(true);
                                            mWebView.getSettings().setSupportZoom(true);
                                            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                            mWebView.getSettings().setAllowFileAccess(true);
                                            mWebView.getSettings().setDomStorageEnabled(true);
                                            mWebView.getSettings().setJavaScriptEnabled(true);
                                            mWebView.getSettings().setAppCacheEnabled(true);

                                            // The page starts loading before the client below is
                                            // set.
                                            mWebView.loadUrl(getOutagUrl());
                                     
                                            mWebView.setWebViewClient(new WebViewClient() {

                                                int i = 0;

                                                // On a certificate error the load is cancelled, any
                                                // loading dialog is closed, and an alert is shown
                                                // with the map URL and the outage dialog.
                                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){

                                                    handler.cancel();


                                                    if(outagPgrs != null)
                                                        outagPgrs.dismiss();

                                                    new AlertBoxes().showSSLErrorAlert(getOutagUrl(), AccList_xlarge.this, outageDilog);
                                                }


                                                @Override
                                                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                                                    // Each page start closes any earlier progress dialog,
                                                    // opens a new one and replaces the reference. The
                                                    // 20-second post closes it even if onPageFinished
                                                    // never arrives.
                                                    if(outagPgrs != null)
                                                        outagPgrs.dismiss();
                                                    outagPgrs = new ProgressDialog(AccList_xlarge.this);
                                                    outagPgrs.setMessage("Loading...");
                                                    outagPgrs.show();

                                                    handler = new Handler();
                                                    // The 20-second timer is posted even if the page
                                                    // finishes sooner. By then onPageFinished has set
                                                    // outagPgrs to null, so the run does nothing.
                                                    handler.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {

                                                            if(outagPgrs != null)
                                                                outagPgrs.dismiss();
                                                        }
                                                    }, 20000);

                                                    super.onPageStarted(view, url, favicon);
                                                }

                                                @Override
                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                                    // Links are loaded in this same WebView rather than
                                                    // handed to another app.
                                                    view.loadUrl(url);
                                                    return true;
                                                }

                                                @Override
                                                public void onPageFinished(WebView view, String url) {

                                                    if(outagPgrs != null)
                                                    {
                                                        outagPgrs.dismiss();
                                                        outagPgrs = null;
                                                    }

                                                    // Dropping the reference does not cancel the posted
                                                    // timer. The null check inside the runnable is what
                                                    // keeps it harmless.
                                                    handler = null;

                                                    super.onPageFinished(view, url);
                                                }

                                            });

                                            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                                        } catch (Exception e1) {

                                        }
                                        outageDilog.show();

                                    }
                                }
                            });

                    // Cancel is added only when the map is offered, and it just closes the alert.
                    // Otherwise OK is the only button.
                    if(Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1") && Data.Account.AppSettings[0][14] != null) {

                        alertbox.setNeutralButton("Cancel",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });
                    }

                    alertbox.show();
                }
                Data.Account.showOutage = false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Setting 21 gives the message, and setting 22 picks the buttons. With "OkCancel", OK opens
     * the link in setting 23 and sets outgAftrPstLgn so onResume shows the outage alert, and
     * Cancel shows the outage alert at once. With "OK", the single button sets the flag and also
     * shows the outage alert at once. The later onResume call then finds showOutage already
     * cleared and shows nothing. Any exception while building the alert, such as a null setting,
     * falls through to the outage alert instead.
     */
    public void getPostLoginAlert(){

        try {

            // A null setting makes toString throw, and the catch then goes on to the outage dialog.
            if(Data.Account.AppSettings[0][20].toString().contains("1"))
            {
                postLoginAlert = new AlertDialog.Builder(this);
                postLoginAlert.setTitle(getString(R.string.app_name));

                postLoginAlert.setMessage(Data.Account.AppSettings[0][21].toString());

                postLoginAlert.setCancelable(false);

                if (Data.Account.AppSettings[0][22].toString().equalsIgnoreCase("OkCancel"))
                {
                    postLoginAlert.setNeutralButton("OK", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Data.Account.AppSettings[0][23].toString()));

                            outgAftrPstLgn = true;

                            startActivity(i);

                        }

                    });

                    postLoginAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            getOutageDialog();
                        }
                    });
                }
                else if (Data.Account.AppSettings[0][22].toString().equalsIgnoreCase("OK"))
                {
                    postLoginAlert.setNegativeButton("OK", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            outgAftrPstLgn = true;

                            getOutageDialog();
                        }
                    });
                }

                postLoginAlert.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            getOutageDialog();
        }
    }

    public void onBackPressed () { // prevent screen going back when user clicks the back button
    }

    public void onStop (){
        super.onStop();
    }

    /**
     * Loads the accounts through the base service with a blocking progress dialog. The dialog is
     * created in the constructor and stored in the outer field so onPostExecute can dismiss it.
     */
    private class taskDoSomething extends AuthenticateService {

        public taskDoSomething(Context cntxt, HashMap<String, Object> intntValues) {
            super(cntxt, intntValues);

            dialog= new ProgressDialog(AccList_xlarge.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        protected void onPreExecute() {

            // The title and message are set only for the first load. Later runs show the dialog
            // without text.
            if(mainthread){
                dialog.setTitle("Accounts");
                dialog.setMessage("Please wait...");
            }

            dialog.show();
        }

        protected Integer doInBackground(Integer... args) {

            if (mainthread) {
                try {
                    super.doInBackground(args);
                    // Whatever accountname holds after the base work is kept as accountListData,
                    // the full list that showAllActs and onPostExecute restore before filtering.
                    Data.Account.accountListData = Data.Account.accountname;
                    if(Data.Account.showOutage) {
                        System.out.println(Data.Account.accountsData);
                        // The checked list is taken from arrayBoolean only when outage data is
                        // pending.
                        Data.Account.checkedList = Data.Account.arrayBoolean;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The length is printed in its own try because accountname may be null when
                // loading failed, and that failure should not stop the flags below from being
                // reset.
                try {
                    System.out.println("The length is  " + Data.Account.accountname.length);

                } catch (Exception e2) {
                }

            }
            loc = false;
            info = false;

            return 0;
        }

        /**
         * Shows errMessage in a plain alert and clears errHandling, so the next run starts without
         * an error.
         */
        private void alertmessage() {

            AlertDialog.Builder alertbox = new AlertDialog.Builder(AccList_xlarge.this);
            alertbox.setCancelable(false);
            if (errHandling) {
                alertbox.setMessage(errMessage);
                errHandling = false;
            }

            alertbox.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            alertbox.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // When an error is pending, the alert replaces the list update, and the progress
            // dialog is still dismissed below.
            if (errHandling) {
                alertmessage();
            } else {

                if (mainthread) {

                    // Starts again from the full list so that the unchecked filter is applied to
                    // every account and not to an earlier filtered subset.
                    Data.Account.accountname = Data.Account.accountListData;
                    if(showAllChk.isChecked())
                        showAllActs();
                    else
                        showTheAccountsOnUnChk();

                    // The static flag from the service can also hide the checkbox, in addition to
                    // the check made by the filter methods.
                    if (AuthenticateService.sameCatgry) {
                        showAllChk.setVisibility(View.GONE);
                    }
                    getAccountListData();
                    mainthread = false;
                }

            }
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Fills one row view per account from the same columns as the list, inflating a new view on
     * every call without reusing the recycled row.
     */
    class MyCustomAdapter extends BaseAdapter { // entity displaying account list

        String[][] accountDtls;

        MyCustomAdapter(String[][] data) {

            accountDtls = data;
        }

        @Override
        public int getCount() {
            return accountDtls.length;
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
        public View getView(int position, View row, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();

            View view;

            // archosRes selects an alternative row layout. Both layouts must contain the seven
            // text ids looked up below.
            if(Data.Account.archosRes)
                view = inflater.inflate(R.layout.archos_accountlist_item, parent, false);
            else
                view = inflater.inflate(R.layout.accountlist_item, parent, false);

            text1 = (TextView) view.findViewById(R.id.acctext);
            text2 = (TextView) view.findViewById(R.id.nametext);
            text3 = (TextView) view.findViewById(R.id.statustext);
            text4 = (TextView) view.findViewById(R.id.metertext);
            text5 = (TextView) view.findViewById(R.id.duedatetext);
            text6 = (TextView) view.findViewById(R.id.balancetext);
            text7 = (TextView) view.findViewById(R.id.outagetext);




            try {

                text1.setText(accountDtls[position][0]);

                text2.setText(accountDtls[position][1]);

                text3.setText(accountDtls[position][2]);

                // A due date of "-------" is a placeholder and is shown as blank.
                if (accountDtls[position][3].equals("-------"))
                    text5.setText("");
                else
                    text5.setText(accountDtls[position][3]);

                text6.setText("$" + accountDtls[position][4]);

                if (accountDtls[position][8].contains("true")) {

                    text7.setText("Outage has been reported.");

                }
                // The meter shows "0" when little remains after "EMPTY" is removed. For example,
                // "EMPTY" becomes "" and a single character like "A" is one character, so both
                // show "0". "12345" is shown as it is.
                if (accountDtls[position][7].replace("EMPTY", "").length() <= 1) {

                    text4.setText("0");
                }
                else
                    text4.setText(accountDtls[position][7]);

            } catch (Exception e) {

            }

            return view;
        }

    }

    /**
     * A single account, or accounts that isAcctsSameCatgry finds alike, means filtering would hide
     * nothing useful. In that case the full list is shown, the checkbox is hidden and the
     * preference is saved so onCreate hides it next time. Otherwise accountname becomes the
     * filtered subset and the full list remains in accountListData.
     */
    void showTheAccountsOnUnChk(){
        ArrayList<String[]> acctDtlsList = new ArrayList<>();
        sameCatgry = false;

        if(Data.Account.accountname.length == 1) {
            sameCatgry = true;
        } else
            isAcctsSameCatgry();

        if(sameCatgry){
            showAllActs();
            showAllChk.setVisibility(View.GONE);
            SharedPreferences.Editor editor = app_Preferences.edit();
            editor.putBoolean("isSameCatgry", sameCatgry);
            editor.commit();
        } else{
            for(String[] accountItem : Data.Account.accountname )

                if(accountItem[2].trim().equals("ACTIVE") || accountItem[2].trim().equals("ACTIVE PPM")){
                    acctDtlsList.add(accountItem);
                System.out.println("1. " + accountItem[2]);
                }
                else{
                    // inactive accounts are listed only when they carry a balance
                    if(!(accountItem[4].trim().equals("-.00")) && !(accountItem[4].trim().equals(".00")) && !(Double.parseDouble(accountItem[4].replace(",","")) == (0.0))) {
                        acctDtlsList.add(accountItem);

                    System.out.println("2. " + accountItem[2]);
                    }
                }

            Data.Account.accountname = acctDtlsList.toArray(new String[acctDtlsList.size()][]);
            setDataAdapter();
        }
    }

    // true when either no account is inactive with a zero balance, or every account is
    void isAcctsSameCatgry () {

        for(int i =0; i< Data.Account.accountname.length; i++){
            if(!(Double.parseDouble(Data.Account.accountname[i][4].replace(",","").trim()) > 0.0)
                    && !(Double.parseDouble(Data.Account.accountname[i][4].replace(",","").trim()) < 0.0)
                    && !Data.Account.accountname[i][2].trim().equals("ACTIVE") && !Data.Account.accountname[i][2].trim().equals("ACTIVE PPM")){
                sameCatgry = false;
                break;
            }
            sameCatgry = true;
        }

        if(!sameCatgry){
            // Reached only when some account is inactive with a zero balance. The accounts count
            // as one category only if every row is like that.
            for(int i =0; i< Data.Account.accountname.length; i++){
                if(Data.Account.accountname[i][2].trim().equals("ACTIVE") ||Data.Account.accountname[i][2].trim().equals("ACTIVE PPM") ||
                  Double.parseDouble(Data.Account.accountname[i][4].replace(",","").trim()) != (0.0)){

                    sameCatgry = false;
                    break;
                }
                sameCatgry =true;
            }
        }
    }

    /**
     * Restores the full list and redraws it, then hides the checkbox if every account falls in one
     * category. Unlike the unchecked path, this does not save the preference.
     */
    void showAllActs() {

        Data.Account.accountname = Data.Account.accountListData;
        setDataAdapter();
        isAcctsSameCatgry();
        if (sameCatgry) {
            try {
                showAllChk.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    void setDataAdapter() {
        // A new adapter is made on each call from the current accountname, so any change to that
        // array shows up only after this runs again. Single mode in the swipe library keeps at
        // most one row swiped open at a time.
        SwipeRecyclerViewAdapter customAdapter = new SwipeRecyclerViewAdapter(this, Data.Account.accountname);
        customAdapter.setMode(Attributes.Mode.Single);
        myListView.setAdapter(customAdapter);
    }


}
