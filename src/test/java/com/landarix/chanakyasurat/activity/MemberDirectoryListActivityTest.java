/*
 * Checks the member directory against the replacement server's roster for one signed-in number.
 * The cases cover the row texts, the chat and dialer intents, filtering by name and saving a
 * contact. Contact saving is checked both with the permission granted up front and through the
 * request-and-answer path. Every test starts from a screen whose list is loaded, measured and laid
 * out.
 */
package com.landarix.chanakyasurat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.chanakyasurat.R;
import com.landarix.chanakyasurat.ReplacementServer;
import com.landarix.chanakyasurat.util.BNIAttendanceAppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberDirectoryListActivityTest {
    private MemberDirectoryListActivity activity;
    private RecyclerView list;

    /**
     * Waits until the roster answer has set an adapter, then lays the list out so every row used
     * below has a bound view holder.
     */
    @Before
    public void openTheDirectory() throws Exception {
        ReplacementServer.start();
        BNIAttendanceAppPrefs.getInstance().setUserMobileNumber("9876543210");
        activity = Robolectric.buildActivity(MemberDirectoryListActivity.class).setup().get();
        list = activity.findViewById(R.id.membersRecyclerView);
        ReplacementServer.idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    /**
     * Only laid-out positions have a holder; any other position gives null and a
     * NullPointerException here.
     */
    private View row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Collects DATA1 and DATA2 from every insert in order. The raw-contact insert carries neither
     * column, so only the name, phone and email rows contribute.
     */
    private List<String> savedContactValues() {
        List<String> saved = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            for (String key : new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.DATA2}) {
                if (values.get(key) != null) saved.add(key + "=" + values.get(key));
            }
        }
        return saved;
    }

    @Test
    public void listsTheChaptersMembers() {
        // Four members are in the server's roster for the signed-in number.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Meera Patel", ((TextView) row(1, R.id.memberNumberTextView)).getText().toString());
        assertEquals("Interior Designer", ((TextView) row(1, R.id.categoryTextView)).getText().toString());
    }

    @Test
    public void rowButtonsOpenWhatsAppAndTheDialer() {
        // The chat link expects the number with a country code in front, while the dialer gets it
        // as stored.
        row(1, R.id.whatsUpImageview).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919825012345&text=", chat.getDataString());

        row(1, R.id.callImageview).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9825012345", dial.getDataString());
    }

    @Test
    public void searchFiltersByName() {
        EditText search = activity.findViewById(R.id.searchEditText);
        // setText runs afterTextChanged at once. An upper-case query still matches one member, so
        // the filter ignores case, and an empty query brings back all four.
        search.setText("PATEL");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void addContactSavesTheMemberWhenThePermissionIsGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        row(2, R.id.addContactImageview).performClick();
        // The expected order follows saveContact's inserts: name, phone number, phone type, email.
        assertEquals(List.of("data1=BNI CH Arjun Desai", "data1=9909011223", "data2=" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                "data1=arjun.desai@example.com"), savedContactValues());
        assertEquals(activity.getString(R.string.contact_saved_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addContactAsksForThePermissionAndFollowsTheAnswer() {
        // Robolectric grants no runtime permissions by default, so the click asks for the
        // permission and parks row 0's member.
        row(0, R.id.addContactImageview).performClick();
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        // A denial inserts nothing and only shows the toast; the parked member stays for a later
        // answer.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(savedContactValues().isEmpty());
        assertEquals(activity.getString(R.string.contact_permission_denied_message), ShadowToast.getTextOfLatestToast());

        // The grant saves the member parked by the first click, so the name row is row 0's member.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("data1=BNI CH Ravi Shah", savedContactValues().get(0));
    }
}
