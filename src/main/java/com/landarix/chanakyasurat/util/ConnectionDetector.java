package com.landarix.chanakyasurat.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landarix.chanakyasurat.BNIAttendanceAppApplication;
import com.landarix.chanakyasurat.R;

/*
 * Class Name: ConnectionDetector
 * Description: Tells whether the device is connected, through the context that BNIAttendanceAppApplication publishes
 */

public class ConnectionDetector {

    /**
     * Created eagerly. It keeps no state; each check asks the system service again.
     */
    private static ConnectionDetector sConnectionDetector = new ConnectionDetector();

    public static ConnectionDetector getInstance() {
        return sConnectionDetector;
    }

    // True when the device has a connected network
    public boolean isConnectingToInternet() {
        // BNIAttendanceAppApplication.applicationContext must be set before the first call.
        ConnectivityManager connectivityManager = (ConnectivityManager) BNIAttendanceAppApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Alert shown on the activity when there is no internet connection
    public void noInternetShowAlert(Activity activity) {
        // Only an OK button with no action; the activity stays open behind the alert.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
