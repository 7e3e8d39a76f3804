/*
 * Stores barcode scans for two members in the app database and checks lookups, a member-scoped
 * status update and the JSON that lists a member's scans. The JSON is then parsed with Gson into
 * BarcodeListResponseData and bound through BarcodeAdapter. That covers the status words, the dues
 * text and clearing the dues when a row is rebound. Each test starts from the same three inserted
 * scans.
 */
package com.landarix.chanakyasurat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landarix.chanakyasurat.R;
import com.landarix.chanakyasurat.adapter.BarcodeAdapter;
import com.landarix.chanakyasurat.model.BarcodeListResponseData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeRecordsTest {
    private BNIAttendanceAppDatabase database;

    /**
     * Three scans: two for one member, one of them with empty dues, and one for another member
     * sharing a barcode number; "-1" is the status the later asserts show as pending.
     */
    @Before
    public void storeScans() {
        database = BNIAttendanceAppDatabase.getInstance(RuntimeEnvironment.getApplication());
        database.insertBarcodeScanDetail("9876543210", "BNI1001", "-1", "450", "12/01/2026");
        database.insertBarcodeScanDetail("9876543210", "BNI1002", "-1", "", "12/08/2026");
        database.insertBarcodeScanDetail("9825012345", "BNI1001", "-1", "300", "12/01/2026");
    }

    @Test
    public void storesUpdatesAndListsAMembersBarcodes() throws Exception {
        assertTrue(database.isExistBarcodeScanList("9876543210"));
        assertFalse(database.isExistBarcodeScanList("9909011223"));
        assertTrue(database.isExistBarcodeNumber("BNI1002"));
        assertFalse(database.isExistBarcodeNumber("BNI9999"));

        // The update is scoped to the member: the other member's BNI1001 stays pending.
        database.updateBarcodeStatusByBarcodeNumber("1", "0", "9876543210", "BNI1001");
        // Arguments to the update are status, dues, member number and barcode number; the first
        // listed entry is the updated one.
        JSONObject first = new JSONObject(database.GetAllScanBarCodes("9876543210")).getJSONArray("barcodeList").getJSONObject(0);
        assertEquals("BNI1001", first.getString("barcodeNumber"));
        assertEquals("1", first.getString("BarcodeStatus"));
        assertEquals("0", first.getString("remainingDues"));
        assertEquals("12/01/2026", first.getString("createdDate"));
        JSONObject other = new JSONObject(database.GetAllScanBarCodes("9825012345")).getJSONArray("barcodeList").getJSONObject(0);
        assertEquals("-1", other.getString("BarcodeStatus"));

        // A member with no scans gets an empty JSON object with no barcodeList key.
        assertEquals("{}", database.GetAllScanBarCodes("9909011223"));
    }

    @Test
    public void rowsShowDuesAndPendingOrSubmittedStatus() {
        database.updateBarcodeStatusByBarcodeNumber("1", "0", "9876543210", "BNI1001");
        // Parsed with Gson into the model the adapter takes, as the screens do with server
        // answers.
        BarcodeListResponseData records = new Gson().fromJson(database.GetAllScanBarCodes("9876543210"), BarcodeListResponseData.class);
        BarcodeAdapter adapter = new BarcodeAdapter(RuntimeEnvironment.getApplication(), records.barcodeList);
        assertEquals(2, adapter.getItemCount());

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        list.measure(0, 0);
        // Layout binds both rows so their holders can be fetched.
        list.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder submitted = list.findViewHolderForAdapterPosition(0);
        // The view with this id holds the created date of the scan.
        assertEquals("12/01/2026", text(submitted, R.id.barcodeNumberTextView));
        // Status "1" reads Submitted and "-1" Pending; dues get a rupee sign, while empty dues
        // show as an empty text.
        assertEquals("₹0", text(submitted, R.id.remainingDuesTextView));
        assertEquals("Submitted", text(submitted, R.id.barCodeStatusTextView));

        RecyclerView.ViewHolder pending = list.findViewHolderForAdapterPosition(1);
        assertEquals("", text(pending, R.id.remainingDuesTextView));
        assertEquals("Pending", text(pending, R.id.barCodeStatusTextView));

        // A row that showed dues and is bound again to an entry without any is cleared.
        ((RecyclerView.Adapter) adapter).bindViewHolder(submitted, 1);
        assertEquals("", text(submitted, R.id.remainingDuesTextView));
    }

    /**
     * Reads a TextView's text inside a bound row.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
