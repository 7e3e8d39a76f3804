/*
 * Launches one screen under Robolectric with the real layouts and prints what a user would see. It
 * takes the screen, the signed-in number and the server URL from system properties. It waits for
 * the progress dialog to close, then walks the view tree for visible texts and reports any showing
 * alert and the latest toast. Last, it draws the window into a PNG under target.
 */
package com.landarix.chanakyasurat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landarix.chanakyasurat.activity.MemberDirectoryListActivity;
import com.landarix.chanakyasurat.util.BNIAttendanceAppPrefs;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher would (README): -Dscreen=TransactionsDetailActivity or
 * MemberDirectoryListActivity, -Dmobile=the signed-in member's number, -Dbni.api.url=the server.
 * Prints the texts that the screen shows and saves it to target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "TransactionsDetailActivity");
        // Any value other than the exact member-directory name, or no value, opens
        // TransactionsDetailActivity.
        Class<? extends Activity> screenClass = screen.equals("MemberDirectoryListActivity")
                ? MemberDirectoryListActivity.class : TransactionsDetailActivity.class;
        // Stands in for the sign-in, which the app has no screen for.
        BNIAttendanceAppPrefs.getInstance().setUserMobileNumber(System.getProperty("mobile", ""));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), screenClass);
        // setup() runs create, start and resume; visible() attaches the window so the decor view
        // gets a real size for measuring and drawing.
        Activity activity = Robolectric.buildActivity(screenClass, launch).setup().visible().get();
        // Done once the latest dialog is not a progress dialog, which covers the no-internet alert
        // and the case where no dialog was shown, or once it has been dismissed; idleUntil fails
        // after 10 s.
        ReplacementServer.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());

        View root = activity.getWindow().getDecorView();
        // Measured again at its current size with EXACTLY specs so views changed by the server's
        // answer are laid out before their texts are read and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + screen + " for " + System.getProperty("mobile", ""));
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("alert: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (OutputStream png = new FileOutputStream("target/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen saved to target/" + screen + ".png");
    }

    /**
     * Depth-first walk that prints non-empty TextView texts; an invisible or gone view is skipped
     * together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
