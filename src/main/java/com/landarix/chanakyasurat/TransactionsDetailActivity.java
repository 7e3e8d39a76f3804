package com.landarix.chanakyasurat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landarix.chanakyasurat.adapter.TransactionsListAdapter;
import com.landarix.chanakyasurat.model.TransactionsListResponseData;
import com.landarix.chanakyasurat.net.BNIAttendanceAppApi;
import com.landarix.chanakyasurat.util.BNIAttendanceAppPrefs;
import com.landarix.chanakyasurat.util.ConnectionDetector;
import com.landarix.chanakyasurat.util.TextViewPlus;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Class Name: TransactionsDetailActivity
 * Description: This is the Activity class which is used to show the all Transactions
*/

public class TransactionsDetailActivity extends AppCompatActivity {

    // RecyclerView instances
    private RecyclerView transactionsRecyclerView;
    RecyclerView.LayoutManager transactionsRecyclerViewLayoutManager;

    // TextView Reference
    TextViewPlus noTransactionErrorMessageTextView, totalReceiveTextView, totalReceivedTextView, totalPayTextView, totalPaidTextView, currentBalanceTextView, totalLabelTextView;
    LinearLayout TotalLinearLayout;
    CardView LabelCardView;

    // json parser
    private Gson gson;

    // Progress dialog
    private ProgressDialog mProgressDialog;

    // TransactionsListAdapter Object
    private TransactionsListAdapter transactionsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions_detail);

        // Getting the Actionbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Transactions Detail");

        // The date pattern only matters to Date fields of the parsed model; amounts are read as
        // strings and parsed below.
        gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();

        // Progress dialog Setup
        mProgressDialog = new ProgressDialog(TransactionsDetailActivity.this);
        mProgressDialog.setMessage(getResources().getString(R.string.loading_message));
        mProgressDialog.setCancelable(false);

        // Finding the Reference
        transactionsRecyclerView = findViewById(R.id.transactionsRecyclerView);
        noTransactionErrorMessageTextView = findViewById(R.id.noTransactionErrorMessageTextView);
        totalReceiveTextView = findViewById(R.id.totalReceiveTextView);
        totalReceivedTextView = findViewById(R.id.totalReceivedTextView);
        totalPayTextView = findViewById(R.id.totalPayTextView);
        totalPaidTextView = findViewById(R.id.totalPaidTextView);
        currentBalanceTextView = findViewById(R.id.currentBalanceTextView);
        totalLabelTextView = findViewById(R.id.totalLabelTextView);
        TotalLinearLayout = findViewById(R.id.TotalLinearLayout);
        LabelCardView = findViewById(R.id.LabelCardView);

        // Setting Up the RecyclerViewLayoutManager
        transactionsRecyclerViewLayoutManager = new LinearLayoutManager(TransactionsDetailActivity.this);
        transactionsRecyclerView.setLayoutManager(transactionsRecyclerViewLayoutManager);

        // If transaction detail preference are empty then this will hit the API call or else the previous data will be shown
        if (BNIAttendanceAppPrefs.getInstance().getTransactionDetail().equals("")) {

            // Checking the Internet Connection
            if (ConnectionDetector.getInstance().isConnectingToInternet()) {

                // Internet Detected then it will hit the API call
                mProgressDialog.show();

                // With no cached data the dialog is shown first, and the callback dismisses it on
                // both success and failure.
                getUserTransactionDetailAPICall();
            } else {

                // No Internet Detected then it will show the alert
                ConnectionDetector.getInstance().noInternetShowAlert(TransactionsDetailActivity.this);
            }
        } else {

            // Previous data will be shown using saved preferences
            showAllTransactionDetail(BNIAttendanceAppPrefs.getInstance().getTransactionDetail());

            // If transaction detail preference are  not empty that is it contain all Transaction detail then API call will hit
            getUserTransactionDetailAPICall();
        }
    }

    // Method to show all the Transaction Detail
    private void showAllTransactionDetail(String allTransactionDetail) {

        // A cached answer that fails to parse (a malformed amount or a null list) is only printed,
        // and the API call in onCreate still refreshes the screen.
        try {

            // JSONObject object for getting the JSONResponse
            JSONObject jsonObject = new JSONObject(allTransactionDetail);

            // Fetching the data using gson and it will store in TransactionsListResponseData object
            TransactionsListResponseData transactionsListResponseData = gson.fromJson(jsonObject.toString(), TransactionsListResponseData.class);

            // If Success then it will proceed further
            if (transactionsListResponseData.success) {

                // Fetching the transactions list
                ArrayList<TransactionsListResponseData.transactions> transactionsList = transactionsListResponseData.transactions;

                // If the list has data then it will be shown
                if (transactionsList.size() > 0) {

                    // Totals are int sums of string amounts; a decimal or empty amount throws
                    // NumberFormatException, and very large sums overflow silently.
                    int summationOfToReceive = 0, summationOfReceived = 0, summationOfToPay = 0, summationOfPaid = 0;

                    for (int i = 0; i < transactionsList.size(); i++) {
                        summationOfToReceive += Integer.parseInt(transactionsList.get(i).toReceive);
                        summationOfReceived += Integer.parseInt(transactionsList.get(i).received);
                        summationOfToPay += Integer.parseInt(transactionsList.get(i).toPay);
                        summationOfPaid += Integer.parseInt(transactionsList.get(i).paid);
                    }

                    transactionsRecyclerView.setVisibility(View.VISIBLE);
                    TotalLinearLayout.setVisibility(View.VISIBLE);
                    LabelCardView.setVisibility(View.VISIBLE);

                    totalLabelTextView.setText("Total");

                    noTransactionErrorMessageTextView.setVisibility(View.GONE);

                    transactionsListAdapter = new TransactionsListAdapter(TransactionsDetailActivity.this, transactionsList);
                    transactionsRecyclerView.setAdapter(transactionsListAdapter);

                    // Displaying the all the total in TextView
                    totalReceiveTextView.setText("₹" + summationOfToReceive);
                    totalReceivedTextView.setText("₹" + summationOfReceived);
                    totalPayTextView.setText("₹" + summationOfToPay);
                    totalPaidTextView.setText("₹" + summationOfPaid);

                    // Balance counts money owed to or paid by the user as positive. Example:
                    // toReceive 500, paid 200, received 300, toPay 100 gives 700 - 400 = 300.
                    int currentBalance = (summationOfToReceive + summationOfPaid) - (summationOfReceived + summationOfToPay);

                    // Displaying the Current Balance
                    currentBalanceTextView.setText("Current Balance: " + "₹" + currentBalance);
                } else {
                    // If array have no data then it will show the error message
                    transactionsRecyclerView.setVisibility(View.GONE);
                    TotalLinearLayout.setVisibility(View.GONE);
                    LabelCardView.setVisibility(View.GONE);

                    // An empty list hides the list, totals and label, and shows only the empty
                    // message.
                    noTransactionErrorMessageTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to set the option item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up navigation just finishes this screen rather than rebuilding a parent task.
                this.finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // The progress dialog goes with the screen, so its window does not leak and a late answer
    // finds it no longer showing.
    @Override
    protected void onDestroy() {
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        super.onDestroy();
    }


    // Transactions API call to get the Transactions of the User
    private void getUserTransactionDetailAPICall() {

        // The transactions are requested by the mobile number stored in preferences; the call runs
        // asynchronously and its callbacks arrive on the main thread.
        Call<ResponseBody> getUserTransactionDetailsCall = BNIAttendanceAppApi.api().getUserTransactionDetails(BNIAttendanceAppPrefs.getInstance().getUserMobileNumber());

        getUserTransactionDetailsCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Hiding the progressDialog
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();

                int status = response.code();

                // Only exactly 200 is treated as data; any other code replaces the screen with the
                // empty message, even over cached data.
                if (status == 200) {

                    try {
                        // JSONObject for getting the JSON Output
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        // Parsing the response
                        TransactionsListResponseData transactionsListResponseData = gson.fromJson(jsonObject.toString(), TransactionsListResponseData.class);

                        // Success
                        if (transactionsListResponseData.success) {

                            // Fetching the transactions list
                            ArrayList<TransactionsListResponseData.transactions> transactionsList = transactionsListResponseData.transactions;

                            // If the list has data then it will be stored and shown
                            if (transactionsList.size() > 0) {

                                // The same summing rules as the cached path apply: amounts must be
                                // integer strings, and an answer that fails them is neither stored nor shown.
                                int summationOfToReceive = 0, summationOfReceived = 0, summationOfToPay = 0, summationOfPaid = 0;

                                for (int i = 0; i < transactionsList.size(); i++) {
                                    summationOfToReceive += Integer.parseInt(transactionsList.get(i).toReceive);
                                    summationOfReceived += Integer.parseInt(transactionsList.get(i).received);
                                    summationOfToPay += Integer.parseInt(transactionsList.get(i).toPay);
                                    summationOfPaid += Integer.parseInt(transactionsList.get(i).paid);
                                }

                                // Storing the json object in preferences
                                BNIAttendanceAppPrefs.getInstance().setTransactionDetail(jsonObject.toString());

                                transactionsRecyclerView.setVisibility(View.VISIBLE);
                                TotalLinearLayout.setVisibility(View.VISIBLE);
                                LabelCardView.setVisibility(View.VISIBLE);

                                totalLabelTextView.setText("Total");

                                noTransactionErrorMessageTextView.setVisibility(View.GONE);

                                // A new adapter replaces any one made from the cache, so the list
                                // shows only the server data.
                                transactionsListAdapter = new TransactionsListAdapter(TransactionsDetailActivity.this, transactionsList);
                                transactionsRecyclerView.setAdapter(transactionsListAdapter);

                                // Displaying the all the total in TextView
                                totalReceiveTextView.setText("₹" + summationOfToReceive);
                                totalReceivedTextView.setText("₹" + summationOfReceived);
                                totalPayTextView.setText("₹" + summationOfToPay);
                                totalPaidTextView.setText("₹" + summationOfPaid);

                                // This follows the same sign rule as the cached display, so both
                                // paths show the same balance for the same data.
                                int currentBalance = (summationOfToReceive + summationOfPaid) - (summationOfReceived + summationOfToPay);


                                // Displaying the Current Balance
                                currentBalanceTextView.setText("Current Balance: " + "₹" + currentBalance);

                            } else {
                                // If array have no data then it will show the error message
                                transactionsRecyclerView.setVisibility(View.GONE);
                                TotalLinearLayout.setVisibility(View.GONE);
                                LabelCardView.setVisibility(View.GONE);

                                noTransactionErrorMessageTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Parse and format errors land here and only show a toast; the views shown
                        // from the cache stay as they were.
                        e.printStackTrace();
                        Toast.makeText(TransactionsDetailActivity.this, getResources().getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Error status then it will show the error message
                    transactionsRecyclerView.setVisibility(View.GONE);
                    TotalLinearLayout.setVisibility(View.GONE);
                    LabelCardView.setVisibility(View.GONE);

                    // A non-200 status on a refresh hides the data that was already shown from the
                    // cache.
                    noTransactionErrorMessageTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Hiding the progressDialog
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                // On a network failure the cached view, if any, is left visible and only a toast
                // is shown.
                Toast.makeText(TransactionsDetailActivity.this, getResources().getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }
}
