/*
 * Wraps one private SharedPreferences file as a singleton that stores the user's mobile number,
 * one-time code, login flag and a transaction detail string. The private constructor opens the
 * store through the application's static context, so that context must be set before this class is
 * first used. Each setter opens a fresh editor, writes one key and commits. Getters return an
 * empty string or false when a key is absent.
 */
package com.landarix.chanakyasurat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landarix.chanakyasurat.BNIAttendanceAppApplication;

public class BNIAttendanceAppPrefs {

    private static SharedPreferences pref_master;
    /**
     * This is created when the class loads, so the first use of any static member of the class
     * runs the preference lookup.
     */
    private static BNIAttendanceAppPrefs sBNIAttendanceAppPrefs = new BNIAttendanceAppPrefs();
    /**
     * Each write replaces this editor through open_editor before using it.
     */
    SharedPreferences.Editor editor_pref_master;

    private BNIAttendanceAppPrefs() {
        pref_master = BNIAttendanceAppApplication.applicationContext.getSharedPreferences("BNIAttendanceAppPrefs", Context.MODE_PRIVATE);
    }

    public static BNIAttendanceAppPrefs getInstance() {
        if (sBNIAttendanceAppPrefs == null) {
            sBNIAttendanceAppPrefs = new BNIAttendanceAppPrefs();
        }
        return sBNIAttendanceAppPrefs;
    }

    public void open_editor() {
        editor_pref_master = pref_master.edit();
    }

    public void setUserMobileNumber (String userMobileNumber){
        open_editor();
        editor_pref_master.putString("userMobileNumber", userMobileNumber);
        // commit writes synchronously on the calling thread rather than in the background.
        editor_pref_master.commit();
    }
    public String getUserMobileNumber (){
        return pref_master.getString("userMobileNumber", "");
    }

    public void setUserOTP (String OTP){
        open_editor();
        editor_pref_master.putString("OTP", OTP);
        editor_pref_master.commit();
    }
    public String getUserOTP (){
        return pref_master.getString("OTP", "");
    }

    public void setIsLogin (boolean IsLogin){
        open_editor();
        editor_pref_master.putBoolean("IsLogin", IsLogin);
        editor_pref_master.commit();
    }
    public Boolean getIsLogin (){
        return pref_master.getBoolean("IsLogin", false);
    }

    public void setTransactionDetail(String TransactionDetail){
        open_editor();
        editor_pref_master.putString("transactionDetail", TransactionDetail);
        editor_pref_master.commit();
    }
    public String getTransactionDetail (){
        return pref_master.getString("transactionDetail", "");
    }

    /**
     * Resets all four keys to empty or false in one commit rather than removing them. The getters
     * then return the same defaults they give for keys that were never written.
     */
    public void clearPreferences(){
        open_editor();
        editor_pref_master.putString("userMobileNumber", "");
        editor_pref_master.putString("OTP", "");
        editor_pref_master.putString("transactionDetail", "");
        editor_pref_master.putBoolean("IsLogin", false);
        editor_pref_master.commit();
    }


}
