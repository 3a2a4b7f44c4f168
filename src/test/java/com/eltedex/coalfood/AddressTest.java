/*
 * Tests the delivery address flow in Robolectric and the SQLite helpers beneath it. The first test
 * drives OrderSummary and AddAddressScreeen as a customer would, through a rejected save, an add,
 * an edit and a delete, checking both the list rows and SQLQueries. The second calls SQLQueries
 * directly for insert, update, delete and lookup, then checks that DatabaseManager shares one open
 * database and closes it only when every open has been matched by a close. Both build on
 * AppTestBase's next and type helpers and on OrderSummaryTest and TimeSlotTest for the starting
 * screen.
 */
package com.eltedex.coalfood;

import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.coalfood.addaddress.ui.AddAddressScreeen;
import com.eltedex.coalfood.common.DatabaseManager;
import com.eltedex.coalfood.common.SQLQueries;
import com.eltedex.coalfood.ordersummery.dto.AllAddressList;
import com.eltedex.coalfood.ordersummery.ui.OrderSummary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * As an AppTestBase, each test starts with the store replacement started and reset.
 */
public class AddressTest extends AppTestBase {

    /** The address row of OrderSummary whose text holds {@code part}, or null. */
    static View addressRow(OrderSummary s, String part) {
        // Matches each row's address_radio text by substring, so part should be unique among rows;
        // the first match wins.
        ViewGroup rows = s.findViewById(R.id.address_list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.address_radio)).getText().toString().contains(part))
                return rows.getChildAt(i);
        return null;
    }

    /** Adds an address through AddAddressScreeen as the customer would, and returns its row. */
    static View addAddress(OrderSummary s, String address) {
        s.findViewById(R.id.add_address).performClick();
        AddAddressScreeen add = next(s, AddAddressScreeen.class);
        // The e-mail field arrives filled with the signed-in customer's address, which this helper
        // checks too.
        assertEquals("asha.rao@mail.com", ((EditText) add.findViewById(R.id.et_email)).getText().toString());
        type(add, R.id.et_city, "Pune");
        type(add, R.id.et_pincode, "411001");
        type(add, R.id.et_address, address);
        add.findViewById(R.id.saveaddress_layout).performClick();
        // 114 is the result code the save sets; receiveResult hands that code back to OrderSummary
        // so the new row can be found.
        assertEquals(114, shadowOf(add).getResultCode());
        // Robolectric does not deliver the result by itself; the intent passed is the add screen's
        // own start intent.
        shadowOf(s).receiveResult(add.getIntent(), 114, null);
        return addressRow(s, address);
    }

    @Test
    public void addEditAndDeleteDeliveryAddress() {
        OrderSummary s = OrderSummaryTest.summary(TimeSlotTest.CART);
        s.findViewById(R.id.home_delivery).performClick();
        s.findViewById(R.id.add_address).performClick();
        AddAddressScreeen add = next(s, AddAddressScreeen.class);
        assertEquals("Asha Rao", ((EditText) add.findViewById(R.id.et_firstname)).getText().toString());
        assertEquals(MOBILE, ((EditText) add.findViewById(R.id.et_number)).getText().toString());
        type(add, R.id.et_city, "Pune");
        type(add, R.id.et_pincode, "411001");
        type(add, R.id.et_address, "Flat 2");
        add.findViewById(R.id.saveaddress_layout).performClick();
        // The short address is rejected: the address field shows this error and the screen does
        // not finish.
        assertEquals("Please enter address", ((TextInputLayout) add.findViewById(R.id.address)).getError().toString());
        assertFalse(add.isFinishing());

        View row = addAddress(s, "7 Canal Street, Block C");
        assertEquals("Asha Rao\n7 Canal Street, Block C, Pune - 411001",
                ((TextView) row.findViewById(R.id.address_radio)).getText().toString());
        // The edit button's tag holds the address id as an Integer; the edit screen receives it as
        // the String extra address.
        int id = (Integer) row.findViewById(R.id.address_edit).getTag();

        row.findViewById(R.id.address_edit).performClick();
        AddAddressScreeen edit = next(s, AddAddressScreeen.class);
        assertEquals(id + "", edit.getIntent().getStringExtra("address"));
        assertEquals("Pune", ((EditText) edit.findViewById(R.id.et_city)).getText().toString());
        type(edit, R.id.et_city, "Mumbai");
        edit.findViewById(R.id.saveaddress_layout).performClick();
        // The result is delivered without checking a result code; the edit is confirmed in the
        // database instead.
        shadowOf(s).receiveResult(edit.getIntent(), 114, null);
        assertEquals("Mumbai", SQLQueries.getInstance(s).getAddress(id).getUser_city());
        // The row is looked up again rather than reusing the view found before the edit.
        row = addressRow(s, "7 Canal Street, Block C");
        assertTrue(((TextView) row.findViewById(R.id.address_radio)).getText().toString().endsWith("Mumbai - 411001"));

        // Deleting needs no further step: the row and the stored record are both gone right after
        // the click.
        row.findViewById(R.id.address_delete).performClick();
        assertNull(addressRow(s, "7 Canal Street, Block C"));
        // Scans every stored address so no record with the deleted id remains.
        for (AllAddressList a : SQLQueries.getInstance(s).getAddressList())
            assertFalse(a.getAddress_id() == id);
    }

    @Test
    public void sqlQueriesAndDatabaseManagerOnSqlite() {
        // Built without an intent or a signed-in customer, the screen leaves the e-mail field
        // empty.
        AddAddressScreeen blank = Robolectric.buildActivity(AddAddressScreeen.class).setup().get();
        assertEquals("", text(blank, R.id.et_email));
        SQLQueries q = SQLQueries.getInstance(RuntimeEnvironment.getApplication());
        // Counts rows first, so the test holds whatever the database already contains.
        int before = q.getAddressList().size();
        q.insertaddress(1, 2, "Ravi", "ravi@mail.com", 560001, "Bengaluru", "1 First Cross Road", "9000000001");
        q.insertaddress(1, 2, "Meera", "meera@mail.com", 560002, "Bengaluru", "2 Second Cross Road", "9000000002");
        ArrayList<AllAddressList> list = q.getAddressList();
        assertEquals(before + 2, list.size());
        // New rows come last in insertion order with rising ids, e.g. before = 0 puts Ravi at
        // index 0 and Meera at 1.
        int ravi = list.get(before).getAddress_id(), meera = list.get(before + 1).getAddress_id();
        assertTrue(meera > ravi);
        assertEquals(560002, list.get(before + 1).getPincode());

        // updateAddress and deleteAddress are static while inserts and lookups go through the
        // instance; the last argument picks the row by id.
        SQLQueries.updateAddress(1, 2, "Meera K", "meera@mail.com", 560003, "Mysuru", "2 Second Cross Road", "9000000002", meera);
        assertEquals("Meera K", q.getAddress(meera).getName());
        assertEquals(560003, q.getAddress(meera).getPincode());
        assertEquals("Ravi", q.getAddress(ravi).getName());
        SQLQueries.deleteAddress(ravi);
        assertEquals(before + 1, q.getAddressList().size());
        // Looking up a deleted id still returns an object, whose address id is 0.
        assertEquals(0, q.getAddress(ravi).getAddress_id());
        assertEquals("Mysuru", q.getAddress(meera).getUser_city());

        q.insertUser(CUSTOMER_ID, "Asha Rao", "asha.rao@mail.com", MOBILE, null, "female", "411001", "Pune", "", "");
        // getUserId is static and returns the id of the user just inserted.
        assertEquals(CUSTOMER_ID, SQLQueries.getUserId());

        SQLiteDatabase first = DatabaseManager.getInstance().openDatabase();
        // A second open returns the same database; the first close leaves it open and only the
        // second shuts it.
        assertSame(first, DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        assertTrue(first.isOpen());
        DatabaseManager.getInstance().closeDatabase();
        assertFalse(first.isOpen());
    }
}
