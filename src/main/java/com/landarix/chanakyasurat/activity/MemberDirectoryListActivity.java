/*
 * Loads the chapter roster for the signed-in mobile number and shows it in a filterable list, or
 * an empty-state message when the call answers with a non-200 status or an empty list. onCreate
 * builds the views, then starts the call only when a network is connected; the Retrofit callback
 * creates the adapter, which the search box filters from then on. Saving a member as a phone
 * contact goes through checkRunTimePermissionForSelectedContact. If the contacts permission is
 * missing, the member is kept in selectedMember until onRequestPermissionsResult answers.
 * saveContact then writes one raw contact and its name, phone and email rows.
 */
package com.landarix.chanakyasurat.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landarix.chanakyasurat.R;
import com.landarix.chanakyasurat.adapter.MembersDirectoryListAdapter;
import com.landarix.chanakyasurat.model.ContactListResponseData;
import com.landarix.chanakyasurat.net.BNIAttendanceAppApi;
import com.landarix.chanakyasurat.util.BNIAttendanceAppPrefs;
import com.landarix.chanakyasurat.util.ConnectionDetector;
import com.landarix.chanakyasurat.util.TextViewPlus;
import com.landarix.chanakyasurat.util.URLHelper;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Class Name: MemberDirectoryListActivity
 * Description: This is the Activity class which is used to show the members of the chapter
 */

public class MemberDirectoryListActivity extends AppCompatActivity {

    /**
     * Matched only in onRequestPermissionsResult, so results of requests made with any other code
     * are passed over.
     */
    private static final int WRITE_CONTACTS_PERMISSION_REQUEST_CODE = 1;

    // RecyclerView instances
    private RecyclerView membersRecyclerView;

    // View Reference
    EditText searchEditText;
    /**
     * Shown in place of the list by showNoMemberMessage; both visibilities are set together so
     * only one of the two is ever made visible by this class.
     */
    TextViewPlus noMemberErrorMessageTextView;

    // json parser
    private Gson gson;

    // Progress dialog
    private ProgressDialog mProgressDialog;

    // MembersDirectoryListAdapter Object
    private MembersDirectoryListAdapter membersDirectoryListAdapter;

    // Member waiting for the contacts permission to be saved
    private ContactListResponseData.members selectedMember;

    /**
     * Views are looked up and the progress dialog is built before the API call starts, because the
     * callback dismisses the dialog and changes the views' visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_directory_list);

        setTitle("Member Directory");

        gson = new Gson();

        // Progress dialog Setup
        mProgressDialog = new ProgressDialog(MemberDirectoryListActivity.this);
        mProgressDialog.setMessage(getResources().getString(R.string.loading_message));
        // Not cancelable, so only the callbacks or onDestroy take the dialog down; the user cannot
        // reach the screen behind it while the roster loads.
        mProgressDialog.setCancelable(false);

        // Finding the Reference
        membersRecyclerView = findViewById(R.id.membersRecyclerView);
        searchEditText = findViewById(R.id.searchEditText);
        noMemberErrorMessageTextView = findViewById(R.id.noMemberErrorMessageTextView);

        // Setting Up the RecyclerViewLayoutManager
        membersRecyclerView.setLayoutManager(new LinearLayoutManager(MemberDirectoryListActivity.this));

        // Filtering the members by name while typing
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter stays null until the first successful roster answer, so typing
                // before then filters nothing.
                if (membersDirectoryListAdapter != null) membersDirectoryListAdapter.filter(s.toString());
            }
        });

        // Checking the Internet Connection
        if (ConnectionDetector.getInstance().isConnectingToInternet()) {

            // Internet Detected then it will hit the API call
            mProgressDialog.show();
            // With no connection the API is never called, and no adapter or empty-state message is
            // set; only the alert appears.
            getAllContactsAPICall();
        } else {

            // No Internet Detected then it will show the alert
            ConnectionDetector.getInstance().noInternetShowAlert(MemberDirectoryListActivity.this);
        }
    }

    // The progress dialog goes with the screen, so its window does not leak and a late answer
    // finds it no longer showing.
    @Override
    protected void onDestroy() {
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        super.onDestroy();
    }

    // Roster API call to get the members of the chapter
    private void getAllContactsAPICall() {

        // The stored mobile number is the only argument, so it must be saved in the preferences
        // before the screen opens, as the tests do.
        Call<ResponseBody> getAllContactsCall = BNIAttendanceAppApi.api().getAllContacts(BNIAttendanceAppPrefs.getInstance().getUserMobileNumber());

        // The call runs off the main thread, but BNIAttendanceAppApi posts both callbacks to the
        // main looper, so they may touch views directly.
        getAllContactsCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Hiding the progressDialog
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();

                // Only 200 is read as a roster; every other status, including other 2xx codes,
                // shows the empty-state message without parsing the body.
                if (response.code() == 200) {

                    // A body that cannot be read or parsed, or a parsed object with a null members
                    // list, throws inside this block and ends in the server-error toast with the
                    // views left as they were.
                    try {
                        // Parsing the response
                        ContactListResponseData contactListResponseData = gson.fromJson(response.body().string(), ContactListResponseData.class);

                        // Success
                        if (contactListResponseData.success) {

                            // An answer whose success flag is false changes no view, so neither
                            // the list nor the message is made visible by this call.
                            ArrayList<ContactListResponseData.members> membersList = contactListResponseData.members;

                            // If the list has data then it will be shown
                            if (membersList.size() > 0) {
                                membersRecyclerView.setVisibility(View.VISIBLE);
                                noMemberErrorMessageTextView.setVisibility(View.GONE);

                                // The adapter gets this activity so that, as the tests show, a
                                // row's add-contact button ends in a permission request or a saved
                                // contact.
                                membersDirectoryListAdapter = new MembersDirectoryListAdapter(MemberDirectoryListActivity.this, membersList);
                                membersRecyclerView.setAdapter(membersDirectoryListAdapter);
                            } else {
                                showNoMemberMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The toast is the only sign of a parsing failure; the progress dialog was
                        // already dismissed above.
                        Toast.makeText(MemberDirectoryListActivity.this, getResources().getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Error status then it will show the error message
                    showNoMemberMessage();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Hiding the progressDialog
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                // Reached when no answer arrives at all, for example when nothing listens on the
                // server port; the list and message keep their layout visibility.
                Toast.makeText(MemberDirectoryListActivity.this, getResources().getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    // Hides the list and shows the error message
    private void showNoMemberMessage() {
        membersRecyclerView.setVisibility(View.GONE);
        noMemberErrorMessageTextView.setVisibility(View.VISIBLE);
    }

    // Saves the member as a contact, asking for the contacts permission first when it is not granted
    public void checkRunTimePermissionForSelectedContact(ContactListResponseData.members member) {
        // When the permission is already granted, the member is saved at once and selectedMember
        // is left untouched.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            saveContact(member);
        } else {
            // Kept for the asynchronous permission answer. A second tap before that answer
            // replaces it, so the member tapped last is the one saved.
            selectedMember = member;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, WRITE_CONTACTS_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_CONTACTS_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is handled like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Saves the member parked in checkRunTimePermissionForSelectedContact, not one
                // passed with the result.
                saveContact(selectedMember);
            } else {
                Toast.makeText(this, getResources().getString(R.string.contact_permission_denied_message), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Writes the member to the phone contacts: name, mobile number and email
    private void saveContact(ContactListResponseData.members member) {
        ContentValues values = new ContentValues();
        values.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        values.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
        // Null account type and name create a raw contact with no account. The id parsed from the
        // returned URI links the three data rows below to it.
        long rawContactId = ContentUris.parseId(getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));

        values = new ContentValues();
        // The tests expect the display name to be the prefix, one space, then the presenter field.
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, URLHelper.CONTACT_NAME_PREFIX + " " + member.presenter);
        insertContactData(rawContactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, values);

        values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, member.contact_number);
        // Phone.TYPE is the DATA2 column, so the phone row is the only one that fills DATA2.
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        insertContactData(rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, values);

        // Each row gets a fresh ContentValues, because insertContactData adds its keys to the one
        // passed in and reusing it would carry the previous row's columns into the next insert.
        values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, member.email);
        insertContactData(rawContactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, values);

        // Shown after the three inserts without checking their results.
        Toast.makeText(this, getResources().getString(R.string.contact_saved_message), Toast.LENGTH_LONG).show();
    }

    /**
     * Adds the raw contact id and MIME type to the caller's values and inserts one row into
     * ContactsContract.Data; the values object is changed in place.
     */
    private void insertContactData(long rawContactId, String mimeType, ContentValues values) {
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
