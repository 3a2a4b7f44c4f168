/*
 * Tests notifications end to end: the list screen opened from the dashboard bell, push messages
 * handed to MyFirebaseMessagingService, and the NotificationDialog each push opens. Server-side
 * events are created with api calls, one claim per offer, and then checked in the list. Pushes are
 * checked through the notification they post and the Intent saved in its content PendingIntent,
 * which the test launches itself. The local text helper reads a TextView under any root view,
 * which the dialogs need because they are read through their window's decor view.
 */
package com.eltedex.coalfood;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.Notification.ui.NotificationDialog;
import com.eltedex.coalfood.Offer.dto.ClaimRequest;
import com.eltedex.coalfood.Offer.ui.OfferScreen;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.notificationScreen.dto.CheckGcmRequest;
import com.eltedex.coalfood.splacescreen.ui.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    @Test
    public void notificationsListShowsWhatTheServerRecorded() {
        Activity dashboard = signIn();
        NotificationActivity empty = openFromBell(dashboard);
        // Before any claim, the list is empty and the no-message view shows.
        await(() -> empty.findViewById(R.id.nomessage).getVisibility() == View.VISIBLE);

        // Each claim is expected to add a notification for this customer; offer 102 is claimed
        // last.
        claim(101);
        claim(102);
        NotificationActivity screen = openFromBell(dashboard);
        ListView list = screen.findViewById(R.id.notificationlist);
        await(() -> list.getAdapter() != null);
        // Newest first: row 0 is the later claim of offer 102, and row 1 is the 20% offer.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("You claimed the offer \"Rs. 90 off on orders above Rs. 500\". Please visit us to redeem it.",
                text(newest, R.id.notificationText));
        assertFalse(text(newest, R.id.notificationDate).isEmpty());
        assertTrue(text(list.getAdapter().getView(1, null, list), R.id.notificationText).contains("20% off"));
        assertEquals(View.GONE, screen.findViewById(R.id.nomessage).getVisibility());
    }

    @Test
    public void pushTokenIsRegisteredAndAnOfferPushOpensTheOffer() {
        push(new Intent().putExtra("token", "fcm-token-1"));
        // A push carrying only a token stores it as registrationID, even before anyone signs in.
        assertEquals("fcm-token-1", prefs().getString("registrationID", null));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.GET_ACCOUNTS);
        signIn();
        // The isRegistered flag is set some time after sign-in, so it is awaited; checkGcmEntry
        // then confirms that the server holds an entry for business 17480512.
        await(() -> prefs().getBoolean("isRegistered", false));
        CheckGcmRequest check = new CheckGcmRequest();
        check.setCustomerId(CUSTOMER_ID);
        check.setBusinessId(17480512);
        assertTrue(api("checkGcmEntry", check).contains("\"success\""));

        push(new Intent().putExtra("notificationText", "A dessert is waiting for you").putExtra("notificationType", "offer")
                .putExtra("offer", "{\"offerId\":102,\"offerTitle\":\"Rs. 90 off on orders above Rs. 500\",\"isClaimed\":\"no\"}"));
        Notification notification = notification("A dessert is waiting for you");
        // The notification's content intent is read back from its PendingIntent and launched by
        // hand, as a tap would launch it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationDialog.class.getName(), open.getComponent().getClassName());

        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, open).setup().get();
        assertEquals("A dessert is waiting for you", text(dialog.getWindow().getDecorView(), R.id.notificationDesc));
        TextView goToApp = dialog.findViewById(R.id.okBtn);
        assertEquals("Go to App", goToApp.getText().toString());
        goToApp.performClick();
        assertTrue(dialog.isFinishing());
        // Go to App passes through SplashScreen to the Dashboard, which then opens OfferScreen for
        // the pushed offer.
        Dashboard shown = next(next(dialog, SplashScreen.class), Dashboard.class);
        OfferScreen offer = next(shown, OfferScreen.class);
        assertEquals("Rs. 90 off on orders above Rs. 500", text(offer.getWindow().getDecorView(), R.id.offerHeading));
    }

    @Test
    public void pushTypesChooseTheScreenAndTheDialogsButton() {
        push(new Intent().putExtra("notificationText", "Your order is ready at 8 pm").putExtra("notificationType", "reminder")
                .putExtra("services", "Paneer Tikka"));
        // A reminder push shows the ordered services and only an OK button, which closes the
        // dialog without opening any screen.
        Intent open = shadowOf(notification("Your order is ready at 8 pm").contentIntent).getSavedIntent();
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, open).setup().get();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Reminder from " + dialog.getString(R.string.app_name), text(root, R.id.notificationTitle));
        assertEquals("Food Ordered : Paneer Tikka", text(root, R.id.servicesSelected));
        assertEquals(View.GONE, dialog.findViewById(R.id.confirmLayout).getVisibility());
        TextView ok = dialog.findViewById(R.id.okBtn);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        // An Order push skips the dialog: its intent targets SplashScreen and carries the text as
        // notificationMessage.
        push(new Intent().putExtra("notificationText", "Your order #4 is approved").putExtra("notificationType", "Order"));
        open = shadowOf(notification("Your order #4 is approved").contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("Your order #4 is approved", open.getStringExtra("notificationMessage"));
    }

    private static NotificationActivity openFromBell(Activity dashboard) {
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar_main);
        // The bell is an action view inside the toolbar menu, so the click goes to that view
        // rather than to the menu item.
        toolbar.getMenu().findItem(R.id.bell).getActionView().performClick();
        return next(dashboard, NotificationActivity.class);
    }

    private static void claim(int offerId) {
        ClaimRequest request = new ClaimRequest();
        request.setUserId(CUSTOMER_ID);
        request.setBusinessId(17480512);
        request.setOfferId(offerId);
        assertTrue(api("claimIt", request).contains("\"success\""));
    }

    private static void push(Intent intent) {
        // Each push creates a new service instance and hands the Intent to onStartCommand with
        // start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onStartCommand(intent, 0, 1);
    }

    /** The system notification showing this text. */
    private static Notification notification(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // getContentText returns a CharSequence; String.valueOf turns it into a String for
            // comparison, and the first match is returned.
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) return n;
        }
        throw new AssertionError("no notification: " + text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
