/*
 * Tests the food menu reached from a signed-in dashboard: browsing categories in view mode, and
 * building a cart in order mode that is then edited on the order screen. Each category lives in a
 * fragment whose arguments name it. list finds that fragment's list, and row asks the list's
 * adapter for a row view whose buttons change the selection. The cart is checked through the
 * totals, the item count and the products_selected preference.
 */
package com.eltedex.coalfood;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.selectTiming.ui.TimeSlotActivity;
import com.eltedex.coalfood.selectmenu.ui.SelectMenu;
import com.eltedex.coalfood.yourorder.ui.YourOrderScreen;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /**
     * Opens SelectMenu from the given dashboard button, then waits until the tab layout's first
     * child, the strip of tabs, has tabs in it.
     */
    private static SelectMenu openMenu(int button) {
        Activity dashboard = TimeSlotTest.signedIn();
        dashboard.findViewById(button).performClick();
        SelectMenu menu = next(dashboard, SelectMenu.class);
        await(() -> ((ViewGroup) menu.findViewById(R.id.tabs)).getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.tabs)).getChildAt(0)).getChildCount() > 0);
        return menu;
    }

    private static ViewGroup tabStrip(Activity menu) {
        return (ViewGroup) ((ViewGroup) menu.findViewById(R.id.tabs)).getChildAt(0);
    }

    /**
     * Polls the fragment manager until a fragment whose category argument matches has created its
     * view; until then f.getView() is null.
     */
    private static ListView list(SelectMenu menu, String category) {
        ListView[] found = new ListView[1];
        await(() -> {
            for (Fragment f : menu.getSupportFragmentManager().getFragments())
                if (category.equals(f.getArguments().getString("category")) && f.getView() != null)
                    found[0] = f.getView().findViewById(R.id.menulist);
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(ListView list, int position) {
        // Passes no view to reuse, so the adapter builds a fresh row each time; clicks on it act
        // on the items the screen lists.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void browseMenuByCategoryTabs() {
        SelectMenu menu = openMenu(R.id.viewAllServices);
        // viewAllServices opens the menu in view mode, where the order bar is hidden and rows have
        // no check box.
        assertEquals("view", menu.getIntent().getStringExtra("view"));
        assertEquals(View.GONE, menu.findViewById(R.id.place_order_layout).getVisibility());
        ViewGroup tabs = tabStrip(menu);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Starters", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Main Course", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Desserts and Drinks", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(2).performClick();
        // Selecting the third tab is expected to move the pager to page 2.
        await(() -> tabs.getChildAt(2).isSelected());
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.pager)).getCurrentItem());
        ListView drinks = list(menu, "Desserts and Drinks");
        assertEquals(2, drinks.getAdapter().getCount());
        View lassi = row(drinks, 0);
        assertEquals("Sweet lassi (₹ 80)", ((TextView) lassi.findViewById(R.id.menuname)).getText().toString());
        assertEquals(View.GONE, lassi.findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void buildAndEditTheCart() {
        SelectMenu menu = openMenu(R.id.addAppointmentLayout);
        // With an empty cart, the order button shows a message and starts nothing.
        menu.findViewById(R.id.order_layout).performClick();
        assertEquals("Please select an item first",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());

        ListView starters = list(menu, "Starters");
        row(starters, 0).findViewById(R.id.checkBox).performClick();
        row(starters, 0).findViewById(R.id.plus).performClick();
        row(starters, 0).findViewById(R.id.plus).performClick();
        row(starters, 1).findViewById(R.id.plus).performClick();
        // Checking row 0 and pressing plus twice gives 3 at ₹120, and plus on row 1 gives 2 at
        // ₹180: 360 + 360 = 720.
        assertEquals("Total: ₹" + (3 * 120 + 2 * 180), text(menu, R.id.totalamount));
        row(starters, 0).findViewById(R.id.minus).performClick();
        // Minus takes row 0 down to 2, and unchecking row 1 removes it, leaving 240 and one item.
        row(starters, 1).findViewById(R.id.checkBox).performClick();
        assertEquals("Total: ₹" + (2 * 120), text(menu, R.id.totalamount));
        assertEquals("1", text(menu, R.id.count));

        ListView mains = list(menu, "Main Course");
        // The third Main Course item, at ₹40, joins from another tab: 240 + 40 = 280, with two
        // items.
        row(mains, 2).findViewById(R.id.checkBox).performClick();
        assertEquals("Total: ₹" + (2 * 120 + 40), text(menu, R.id.totalamount));
        assertEquals("2", text(menu, R.id.count));

        menu.findViewById(R.id.order_layout).performClick();
        YourOrderScreen order = next(menu, YourOrderScreen.class);
        // The order screen shows the same total as a decimal, 280.0.
        assertEquals("Total: ₹280.0", text(order, R.id.totalamount));
        ListView cart = order.findViewById(R.id.yourmenulist);
        assertEquals("Veg spring rolls (₹ 120)", ((TextView) row(cart, 0).findViewById(R.id.menuname)).getText().toString());
        assertEquals("2", ((TextView) row(cart, 0).findViewById(R.id.quantity)).getText().toString());
        // Plus on the ₹40 item makes 2 × 40 = 80; unchecking the spring rolls removes them,
        // leaving one item.
        row(cart, 1).findViewById(R.id.plus).performClick();
        row(cart, 0).findViewById(R.id.checkBox).performClick();
        assertEquals("Total: ₹80.0", text(order, R.id.totalamount));
        assertEquals("1", text(order, R.id.count));

        // The cart is also saved as JSON in preferences, and only product 54 with quantity 2 is
        // left in it.
        Appointments saved = new Gson().fromJson(RuntimeEnvironment.getApplication()
                .getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("products_selected", null), Appointments.class);
        assertEquals(1, saved.getProducts().size());
        assertEquals("54", saved.getProducts().get(0).getProduct_id());
        assertEquals(2, saved.getProducts().get(0).getQuantity());

        order.findViewById(R.id.order_layout).performClick();
        // Placing the order asks TimeSlotActivity for a result with request code 2; going back
        // instead finishes the order screen with result code 1.
        ShadowActivity.IntentForResult slots = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(TimeSlotActivity.class.getName(), slots.intent.getComponent().getClassName());
        assertEquals(2, slots.requestCode);
        order.onBackPressed();
        assertEquals(1, shadowOf(order).getResultCode());
        assertTrue(order.isFinishing());
    }
}
