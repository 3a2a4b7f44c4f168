/*
 * Drives the offer and rewards screens through Robolectric. A tap on the dashboard opens an offer,
 * and claiming it shows a confirmation dialog and returns the offer id to the dashboard. The
 * rewards timeline is drawn from stage JSON, reached either from the dashboard or passed straight
 * in an Intent. The private helpers read row views from the list adapter, tell from a row's
 * drawable whether its stage was reached, and press or wait for alert dialogs. ok idles the main
 * looper after its click, so posted work such as finishing runs before the next assertion.
 */
package com.eltedex.coalfood;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.Offer.ui.OfferScreen;
import com.eltedex.coalfood.Reward.ui.RewardScreen;
import com.eltedex.coalfood.dashboard.ui.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferRewardTest extends AppTestBase {

    /**
     * Message shown once a claim succeeds; it is compared with the dialog text word for word.
     */
    private static final String THANKS = "Thank you. Please visit the business at your earliest convenience to redeem this offer.";

    @Test
    public void claimOfferFromDashboard() {
        Dashboard dashboard = (Dashboard) signIn();
        ((LinearLayout) dashboard.findViewById(R.id.offerList)).getChildAt(1).performClick();
        OfferScreen offer = next(dashboard, OfferScreen.class);
        assertEquals("Rs. 90 off on orders above Rs. 500", text(offer.findViewById(R.id.offerHeading)));
        TextView claim = offer.findViewById(R.id.actionButton);
        claim.performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(THANKS, shadowOf(dialog).getMessage().toString());
        assertFalse(claim.isEnabled());
        ok(dialog);
        assertTrue(offer.isFinishing());
        // The dashboard consumes result code 3 and the offer id through callOnActivityResult
        // below; 3 is passed back as the request code too.
        assertEquals(3, shadowOf(offer).getResultCode());
        assertEquals(102, shadowOf(offer).getResultIntent().getIntExtra("offerId", 0));

        // the dashboard marks the offer claimed: opened again, it cannot be claimed
        shadowOf(dashboard).callOnActivityResult(3, 3, shadowOf(offer).getResultIntent());
        ((LinearLayout) dashboard.findViewById(R.id.offerList)).getChildAt(1).performClick();
        assertFalse(next(dashboard, OfferScreen.class).findViewById(R.id.actionButton).isEnabled());

        // an offer screen opened before the claim (stale extras): the server refuses a second claim
        OfferScreen stale = Robolectric.buildActivity(OfferScreen.class, offer.getIntent()).setup().get();
        // This screen is built from the first screen's intent, so its button is still enabled and
        // the refusal has to come from the server. The dialog is dismissed, but the screen stays
        // open, unlike after a successful claim.
        stale.findViewById(R.id.actionButton).performClick();
        dialog = awaitDialog();
        assertEquals("You have already claimed this offer.", shadowOf(dialog).getMessage().toString());
        ok(dialog);
        assertFalse(stale.isFinishing());
    }

    @Test
    public void rewardsTimelineFromDashboard() {
        Dashboard dashboard = (Dashboard) signIn();
        dashboard.findViewById(R.id.rewardHeadingLayout).performClick();
        RewardScreen rewards = next(dashboard, RewardScreen.class);
        ListView list = rewards.findViewById(R.id.rewardListview);
        // The signed-in customer's loyalty has three visit stages, none of them reached, listed in
        // this order.
        assertEquals(3, list.getAdapter().getCount());
        String[] headings = {"2nd Visit", "5th Visit", "10th Visit"};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(headings[i], text(row.findViewById(R.id.rewardheading)));
            assertFalse("no stage reached yet", reached(row));
        }
        assertEquals("10% off after your 2nd order", text(row(list, 0).findViewById(R.id.rewardDescription)));
    }

    @Test
    public void timelineSortsStagesNumericallyAndMarksReachedOnes() {
        // Stages arrive out of order, with points as strings. The screen must sort them by numeric
        // value, since a string sort would give 150, 20, 90 instead of 20, 90, 150.
        String loyalty = "{\"loyalty_id\":1,\"loyalty_type\":\"POINT\",\"stages\":["
                + stage("150", "COUNTING", "Free dessert") + "," + stage("20", "REDEEMED", "Free drink") + ","
                + stage("90", "UNLOCKED", "10% off") + "]}";
        Intent intent = new Intent().putExtra("rewards", loyalty).putExtra("notificationCount", 2);
        ListView list = Robolectric.buildActivity(RewardScreen.class, intent).setup().get().findViewById(R.id.rewardListview);
        String[] headings = {"Pts. 20", "Pts. 90", "Pts. 150"};
        // REDEEMED (20) and UNLOCKED (90) count as reached; COUNTING (150) does not.
        boolean[] reached = {true, true, false};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(headings[i], text(row.findViewById(R.id.rewardheading)));
            assertEquals(headings[i], reached[i], reached(row));
            // The connector above the first row and the one below the last row are hidden; every
            // other row shows both.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.leftViewContainerTop).getVisibility());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.leftViewContainerBottom).getVisibility());
        }
        assertEquals("Free dessert", text(row(list, 2).findViewById(R.id.rewardDescription)));
        // With i = 0 and 2, row 0 is redrawn on the view built for row 2, and row 2 on the view
        // built for row 0. This checks that getView resets both connectors and the reached marker
        // instead of keeping the recycled values.
        for (int i = 0; i < 3; i += 2) { // an end row drawn on the recycled row of the other end
            View row = list.getAdapter().getView(i, row(list, 2 - i), list);
            assertEquals(headings[i], reached[i], reached(row));
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.leftViewContainerTop).getVisibility());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.leftViewContainerBottom).getVisibility());
        }

        // a loyalty without stages
        Robolectric.buildActivity(RewardScreen.class, new Intent().putExtra("rewards", "{\"loyalty_id\":1,\"loyalty_type\":\"VISIT\"}")).setup();
        // Without a stages array, the screen shows a dialog instead of an empty list.
        assertEquals("No reward available for you", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
    }

    /**
     * Builds one stage object; stage_points is quoted, so the screen receives the points as a
     * string.
     */
    private static String stage(String points, String status, String description) {
        return "{\"stage_points\":\"" + points + "\",\"stage_status\":\"" + status + "\",\"stage_description\":\"" + description + "\"}";
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so comparing by identity
     * tells whether the centre marker uses levelreached.
     */
    private static boolean reached(View row) {
        View center = row.findViewById(R.id.center);
        return center.getBackground().getConstantState()
                == center.getContext().getDrawable(R.drawable.levelreached).getConstantState();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling runs the work the click posts, such as the dismissal and finish, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog awaitDialog() {
        // A one-element array is used because the lambda can only capture effectively final
        // locals, yet it must hand the dialog back.
        Dialog[] dialog = new Dialog[1];
        // Skips a ProgressDialog, which may still be the latest dialog while a request runs. It
        // waits for a shown dialog that is not one, then casts it to AlertDialog.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && !(dialog[0] instanceof ProgressDialog)
                && dialog[0].isShowing());
        return (AlertDialog) dialog[0];
    }
}
