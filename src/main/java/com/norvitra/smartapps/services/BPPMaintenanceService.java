/*
 * Asks the server whether billing maintenance is under way and calls the listener only when it is
 * not. doInBackground sets two flags, communication failure and maintenance, and onPostExecute
 * checks them in that order. A failure shows a fixed alert, maintenance shows the server's edit
 * text, and otherwise onBppMaintenanceComplete runs. A null message runs the check without a
 * progress dialog.
 */
package com.norvitra.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

public class BPPMaintenanceService extends AsyncTask<String, String, String> {

    private BPPMaintenanceListener maintenanceListener;
    private ProgressDialog dialog;
    private Context context ;
    private String message;
    private boolean bppCommfalur = false ;
    private boolean bppStats =false;
    /**
     * Text of the reply's edit node; when it is null a fixed maintenance text is shown instead.
     */
    private String bppMaintenanceMsg;

    public BPPMaintenanceService(Context cntxt,String msg, BPPMaintenanceListener maintenanceListener) {
        this.context = cntxt ;
        this.message=msg;
        this.maintenanceListener = maintenanceListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(message!=null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        UtilMethods util = new UtilMethods();
        ServiceConnection client = new ServiceConnection(Data.Account.Host,
                "ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");
        try {
            client.Execute();
            // An error status throws nothing, so it is reported here as a communication
            // failure.
            if (!client.getErrorStatus()) {
                String strRes = client.getResponse();
                // Any reply containing an edit tag counts as maintenance.
                if (strRes.contains("<edit>")) {
                	bppStats = true ;
                	 bppMaintenanceMsg = util.getTheNodeValue(strRes, "edit");
                }else{
                	bppStats = false ;
                }
            } else {
                bppCommfalur = true ;
            }
        }catch (Exception e){
        	// A failure while reading the edit node lands here too, so it is reported as a
        	// communication failure even though bppStats is already true.
        	bppCommfalur =true ;
        	e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null ;
        }
        if(bppCommfalur){
        	AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setCancelable(false);
            alert.setMessage("Communication failure with Server.");
            // OK only closes the alert; the listener is not called after a failure.
            alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        }else
        if(bppStats){
           AlertBoxes alerts = new AlertBoxes();
            if(bppMaintenanceMsg!=null)
                alerts.alertUtil(context,bppMaintenanceMsg);
            else
                alerts.alertUtil(context,"System Maintenance is being performed.");
        }else
        if(!bppStats){
            // Runs on the UI thread only when the reply had no edit tag and no failure occurred;
            // maintenanceListener must not be null.
            maintenanceListener.onBppMaintenanceComplete();
        }

    }

    /**
     * Implemented by the caller to continue once no maintenance is reported.
     */
    public interface BPPMaintenanceListener{
        void onBppMaintenanceComplete();
    }
}
