/*
 * Fetches the tax class for the stored store on a background thread started by the constructor,
 * and caches the result through UtilMethods.setTaxPreference. A JSON reply with success is saved
 * as raw text, and an unsuccessful reply clears the cache. A no-connection reply gets one retry
 * before the preference is left unchanged.
 */
package com.eltedex.coalfood.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.ordersummery.dto.TaxResponse;
import com.google.gson.Gson;

public class GetTaxDetails implements Runnable{
    Thread taxThread;
    Context context;

    public GetTaxDetails(Context context){
        this.context = context;
        taxThread = new Thread(this);
        taxThread.start();
    }

    @Override
    public void run() {
        SharedPreferences userData = context.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);
        // storeId falls back to 0 when it was never saved, and that 0 is still sent.
        String taxData=UtilMethods.INSTANCE.sslOpenRest(context,"store_admin/getTaxClass","",userData.getInt("storeId",0));
        // The network helper reports no connectivity by returning this exact message instead of
        // throwing; any other text is parsed as JSON.
        if(!taxData.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
            TaxResponse taxResponse= new Gson().fromJson(taxData, TaxResponse.class);
            if(taxResponse.isSuccess()){
                UtilMethods.INSTANCE.setTaxPreference(context,taxData);
            }else {
                UtilMethods.INSTANCE.setTaxPreference(context,null);
            }
        }else {
            // retry once when the first request had no connection
            taxData=UtilMethods.INSTANCE.sslOpenRest(context,"store_admin/getTaxClass","",userData.getInt("storeId",0));
            // If the retry also gets the no-connection message, nothing is written and the old
            // preference stays.
            if(!taxData.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                TaxResponse taxResponse= new Gson().fromJson(taxData, TaxResponse.class);
                if(taxResponse.isSuccess()){
                    UtilMethods.INSTANCE.setTaxPreference(context,taxData);
                }else {
                    UtilMethods.INSTANCE.setTaxPreference(context,null);
                }
            }
        }
    }
}
