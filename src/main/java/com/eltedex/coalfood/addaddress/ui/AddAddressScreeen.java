/*
 * Lets the user enter a new delivery address or edit a stored one, saving it through SQLQueries.
 * When the intent carries an address id, onCreate loads that record and fills the form. Otherwise
 * it pre-fills name, number and email from saved preferences. The save button runs the fields
 * through a chain of checks that stops at the first failing field, then inserts or updates the
 * record and finishes with result code 114.
 */
package com.eltedex.coalfood.addaddress.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.SQLQueries;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.ordersummery.dto.AllAddressList;

public class AddAddressScreeen extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout Saveaddress;
    Toolbar toolbar;
    EditText et_fullname, et_number, et_address, et_city, et_email, et_pincode;
    TextInputLayout name, number, address, city, pincode, email;
    SQLQueries queryInstance;
    String addressId;
    AllAddressList addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_addaddress);
        queryInstance = SQLQueries.getInstance(AddAddressScreeen.this);
        // A missing extras bundle throws here and is only logged, which leaves addressId null so
        // the screen opens in add mode.
        try {
            addressId = getIntent().getExtras().getString("address");
        } catch (Exception e) {
            Log.e("Exception", "E = " + e.toString());
        }

        // The id must be an integer string, or parseInt throws NumberFormatException. addressList
        // stays null in add mode, and onClick uses that to choose between insert and update.
        if (addressId != null) {
            addressList = queryInstance.getAddress(Integer.parseInt(addressId));
        }
        toolbar = (Toolbar) findViewById(R.id.addadress_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle("Add Address");
        setSupportActionBar(toolbar);
        name = (TextInputLayout) findViewById(R.id.fullname);
        email = (TextInputLayout) findViewById(R.id.email);
        number = (TextInputLayout) findViewById(R.id.phonnumber);
        pincode = (TextInputLayout) findViewById(R.id.pincode);
        city = (TextInputLayout) findViewById(R.id.city);
        address = (TextInputLayout) findViewById(R.id.address);

        Saveaddress = (RelativeLayout) findViewById(R.id.saveaddress_layout);
        Saveaddress.setOnClickListener(this);

        et_fullname = (EditText) findViewById(R.id.et_firstname);
        et_email = (EditText) findViewById(R.id.et_email);
        et_number = (EditText) findViewById(R.id.et_number);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        et_city = (EditText) findViewById(R.id.et_city);
        et_address = (EditText) findViewById(R.id.et_address);

        name.setHint("Full Name");
        email.setHint("Email");
        number.setHint("Mobile Number");
        pincode.setHint("Pincode");
        city.setHint("City");
        address.setHint("Address");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Edit mode needs a non-blank id. The pincode is numeric, so it is joined onto an empty
        // string to set it as text.
        if (addressId != null && addressId.trim().length() != 0) {

            et_address.setText(addressList.getAddress());
            et_city.setText(addressList.getUser_city());
            et_pincode.setText("" + addressList.getPincode());
            et_email.setText(addressList.getEmail());
            et_fullname.setText(addressList.getName());
            et_number.setText(addressList.getPhonenumber());

        } else {
            // Each stored value is filled in only when it is saved, is not the literal text null and
            // is not blank.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
            String usernumber = pref.getString("number", null);
            String fullname = pref.getString("custName", null);
            String email = pref.getString("email", null);

            if (fullname != null && !fullname.equals("null") && fullname.trim().length() >= 1) {

                et_fullname.setText(fullname);
            }
            if (usernumber != null && !usernumber.equals("null") && usernumber.trim().length() >= 1) {
                et_number.setText(usernumber);
            }
            if (email != null && !email.equals("null") && email.trim().length() >= 1) {
                et_email.setText(email);
            }
        }
        et_fullname.clearFocus();
    }

    @Override
    public void onClick(View v) {

        // Checks run in form order and stop at the first failure, which gets its error text, while
        // fields passed on the way have their errors cleared. For example, a valid name with a bad
        // email shows only the email error and leaves the later fields unchecked.
        if (v == Saveaddress) {
            if (et_fullname.getText().toString().trim().length() == 0) {
                name.setError("Name should not be blank");
            } else {
                name.setErrorEnabled(false);
                if (!UtilMethods.INSTANCE.isEmailValid(et_email.getText().toString().trim())) {
                    email.setError("please enter valid email");
                } else {
                    email.setErrorEnabled(false);
                    if (!UtilMethods.INSTANCE.isNumberValid(et_number.getText().toString().trim())) {
                        number.setError("Please enter valid number");
                    } else {
                        number.setErrorEnabled(false);
                        if (et_city.getText().toString().trim().length() == 0) {
                            city.setError("City should not be blank");
                        } else {
                            city.setErrorEnabled(false);
                            if (!UtilMethods.INSTANCE.isPincode(et_pincode.getText().toString().trim())) {
                                pincode.setError("Please enter valid pincode");
                            } else {
                                pincode.setErrorEnabled(false);
                                // An address shorter than 9 characters after trimming counts as
                                // missing; Main St 1, with exactly nine characters, passes.
                                if (et_address.getText().toString().trim().length() < 9) {
                                    address.setError("Please enter address");
                                } else {
                                    name.setErrorEnabled(false);
                                    email.setErrorEnabled(false);
                                    number.setErrorEnabled(false);
                                    pincode.setErrorEnabled(false);
                                    address.setErrorEnabled(false);
                                    city.setErrorEnabled(false);

                                    int userId = 1234;
                                    int businessid = 1234;
                                    // These locals shadow the TextInputLayout fields of the same
                                    // names for the rest of this block, so name, email and pincode
                                    // below are plain values, not layouts.
                                    String name = et_fullname.getText().toString().trim();
                                    String email = et_email.getText().toString().trim();
                                    // Whatever isPincode accepted must also parse as an int, or
                                    // valueOf throws NumberFormatException.
                                    int pincode = Integer.valueOf(et_pincode.getText().toString().trim());
                                    String City = et_city.getText().toString().trim();
                                    String Phonnumber = et_number.getText().toString().trim();
                                    String addressString = et_address.getText().toString().trim();
                                    // addressList is set only when onCreate loaded an existing
                                    // record. Null therefore means insert, and anything else
                                    // updates the row whose id came from the intent.
                                    if (addressList == null) {

                                        queryInstance.insertaddress(userId, businessid, name, email, pincode, City, addressString, Phonnumber);
                                    } else {
                                        queryInstance.updateAddress(userId, businessid, name, email, pincode, City, addressString, Phonnumber, Integer.parseInt(addressId));
                                    }


                                    // Result code 114 is set only on this success path, so a
                                    // caller can tell a save apart from a back press, which leaves
                                    // the default result.
                                    setResult(114);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
