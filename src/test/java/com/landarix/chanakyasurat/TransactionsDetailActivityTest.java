/*
 * Drives TransactionsDetailActivity against the replacement server for several signed-in numbers.
 * The tests check the rows, the four totals and the balance it shows. They also check that the raw
 * answer is stored in the preferences and shown on the next open before the refresh arrives.
 * Further tests cover the empty and error states, the no-internet alert and the up button.
 */
package com.landarix.chanakyasurat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.chanakyasurat.util.BNIAttendanceAppPrefs;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionsDetailActivityTest {

    /**
     * Preferences are cleared before each test so a transaction answer stored by an earlier test
     * cannot appear on the next open.
     */
    @Before
    public void signIn() throws Exception {
        ReplacementServer.start();
        BNIAttendanceAppPrefs.getInstance().clearPreferences();
        BNIAttendanceAppPrefs.getInstance().setUserMobileNumber("9876543210");
    }

    /**
     * Not made visible, so lists only have view holders after the tests measure and lay them out
     * themselves.
     */
    private static Activity open() {
        return Robolectric.buildActivity(TransactionsDetailActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter<?> list(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.transactionsRecyclerView)).getAdapter();
    }

    @Test
    public void firstOpenLoadsTheMembersTransactionsAndStoresThem() throws Exception {
        Activity activity = open();
        // The adapter is set only when an answer's list is shown, so a non-null adapter means the
        // server's answer has been handled.
        ReplacementServer.idleUntil(() -> list(activity) != null);
        // The progress dialog was shown for the call and is gone with its answer.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView recyclerView = activity.findViewById(R.id.transactionsRecyclerView);
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition returns null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        View row = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Refund", ((TextView) row.findViewById(R.id.categoryValueTextView)).getText().toString());
        assertEquals("05/02/2026", ((TextView) row.findViewById(R.id.transactionDateTextView)).getText().toString());
        assertEquals("₹500", ((TextView) row.findViewById(R.id.receiveValueTextView)).getText().toString());
        assertEquals("₹300", ((TextView) row.findViewById(R.id.receivedValueTextView)).getText().toString());

        assertEquals("₹500", text(activity, R.id.totalReceiveTextView));
        assertEquals("₹300", text(activity, R.id.totalReceivedTextView));
        assertEquals("₹450", text(activity, R.id.totalPayTextView));
        assertEquals("₹12000", text(activity, R.id.totalPaidTextView));
        // The expected balances fit 12000 paid − 450 to pay + 500 to receive − 300 received =
        // 11750; the stored one-row case below fits 100 − 40 = 60.
        assertEquals("Current Balance: ₹11750", text(activity, R.id.currentBalanceTextView));
        assertTrue(BNIAttendanceAppPrefs.getInstance().getTransactionDetail().contains("Visitor day refund"));
    }

    @Test
    public void nextOpenShowsTheStoredAnswerAndRefreshesItFromTheServer() throws Exception {
        BNIAttendanceAppPrefs.getInstance().setTransactionDetail("{\"success\":true,\"transactions\":[{\"category\":\"Stored\","
                + "\"received\":\"0\",\"paid\":\"100\",\"toReceive\":\"0\",\"toPay\":\"40\"}]}");
        // With no server listening, the stored answer stays on screen and the failed call shows a toast.
        String server = System.getProperty("bni.api.url");
        // Takes a free port and closes the socket before the screen opens, so the call meets a
        // refused connection and ends in onFailure's toast.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("bni.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/api/");
        }
        try {
            Activity activity = open();
            ReplacementServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(1, list(activity).getItemCount());
            assertEquals("Current Balance: ₹60", text(activity, R.id.currentBalanceTextView));
            assertEquals(activity.getString(R.string.server_error_message), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so the second open below, and later tests, reach the replacement
            // server again.
            System.setProperty("bni.api.url", server);
        }

        Activity activity = open();
        // The one stored row is replaced by the three rows of the fresh answer.
        ReplacementServer.idleUntil(() -> list(activity).getItemCount() == 3);
        assertEquals("Current Balance: ₹11750", text(activity, R.id.currentBalanceTextView));
    }

    @Test
    public void anAnswerWithADecimalAmountIsNotStoredAndAStoredOneIsReplaced() throws Exception {
        // 9909011223's late fee is 112.50, which the int totals can't take: a toast, and nothing is stored.
        BNIAttendanceAppPrefs.getInstance().setUserMobileNumber("9909011223");
        open();
        ReplacementServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("", BNIAttendanceAppPrefs.getInstance().getTransactionDetail());

        // A stored answer with such an amount still opens the screen, and the refresh replaces it.
        BNIAttendanceAppPrefs.getInstance().setUserMobileNumber("9876543210");
        BNIAttendanceAppPrefs.getInstance().setTransactionDetail("{\"success\":true,\"transactions\":[{\"category\":\"Stored\","
                + "\"received\":\"0\",\"paid\":\"112.50\",\"toReceive\":\"0\",\"toPay\":\"0\"}]}");
        Activity activity = open();
        ReplacementServer.idleUntil(() -> list(activity) != null);
        // The balance of the fresh answer replaces what the stored 112.50 row held.
        assertEquals("Current Balance: ₹11750", text(activity, R.id.currentBalanceTextView));
    }

    @Test
    public void emptyListAndErrorStatusShowOnlyTheEmptyMessage() throws Exception {
        // 9714455667 is a member without transactions; no number at all makes the server answer 400.
        for (String mobileNumber : new String[]{"9714455667", ""}) {
            // Each pass opens a new activity, since the message's visibility is what the wait
            // checks.
            BNIAttendanceAppPrefs.getInstance().setUserMobileNumber(mobileNumber);
            Activity activity = open();
            View message = activity.findViewById(R.id.noTransactionErrorMessageTextView);
            // Waits on the message, not the adapter, because the empty and error paths are checked
            // by the message alone.
            ReplacementServer.idleUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.transactionsRecyclerView).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.TotalLinearLayout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.LabelCardView).getVisibility());
        }
    }

    @Test
    public void noConnectionAndNothingStoredShowsTheNoInternetAlert() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report no connection, and the alert is
        // already showing when open() returns, with no looper idling.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        open();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void upClosesTheScreen() {
        Activity activity = open();
        // android.R.id.home is the id the action bar's up button sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
