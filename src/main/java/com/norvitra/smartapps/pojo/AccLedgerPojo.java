/*
 * Caches the account ledger item list in one process-wide instance, created lazily on the first
 * get call. clearLedgerData drops that instance, so the next get builds a new one whose list is
 * null.
 */
package com.norvitra.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Singleton class for caching
 *
 */
public class AccLedgerPojo {

    private static AccLedgerPojo accLedgerPojo;

    private ArrayList<AccLedgerListItem> ledgerItems;


    private Context context;

    private AccLedgerPojo(Context context){
        this.context =context;
    }

    public static AccLedgerPojo getAccLedgerPojo(Context context){

        // The Context passed on later calls is ignored; only the first caller's Context is kept.
        if(accLedgerPojo==null){
            accLedgerPojo = new AccLedgerPojo(context);
        }

        return accLedgerPojo;
    }

    public void clearLedgerData(){
        // Clears only the static reference; code still holding the old instance keeps seeing its
        // list.
        accLedgerPojo =null;
    }

    public ArrayList<AccLedgerListItem> getLedgerItems() {
        return ledgerItems;
    }

    public void setLedgerItems(ArrayList<AccLedgerListItem> ledgerItems) {
        this.ledgerItems = ledgerItems;
    }
}
