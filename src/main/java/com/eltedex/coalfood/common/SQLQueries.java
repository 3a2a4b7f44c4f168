/*
 * Wraps SQLite reads and writes for the profile, appointment and address tables, all using one
 * static context that the constructor or getInstance sets. getUserId and the insert methods open
 * the database through DatabaseManager on the SQLiteHelper singleton and release it with
 * closeDatabase. The four address read, update and delete methods instead take the helper's
 * database directly, close it themselves and serialize with the static checkDbstatus flag. Errors
 * are logged or swallowed rather than thrown, so callers get defaults such as 0, an empty list or
 * an empty object. The static methods depend on query_context having been set by an earlier
 * constructor or getInstance call.
 */
package com.eltedex.coalfood.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltedex.coalfood.ordersummery.dto.AllAddressList;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is used to store all SQL Queries
 *
 */
public class SQLQueries {

    /**
     * Shared by all callers; every constructor or getInstance call overwrites it, so the latest
     * context is used even by the existing instance.
     */
    private static Context query_context;
    /**
     * Acts as a lock for getAddressList, updateAddress, deleteAddress and getAddress: each spins
     * on compareAndSet(false, true) to take it and sets it back to false in its finally block.
     */
    private static final AtomicBoolean checkDbstatus = new AtomicBoolean(false);
    /**
     * Created on the first getInstance call and returned by later calls.
     */
    private static SQLQueries queryInstance = null;

    // Constructor
    public SQLQueries(Context context) {
        query_context = context;
    }

    /**
     * The context is replaced before the null check, so it changes even when an instance already
     * exists.
     */
    public static SQLQueries getInstance(Context context) {
        query_context = context;
        if (queryInstance == null)
            queryInstance = new SQLQueries(query_context);
        return queryInstance;
    }

    /**
     * Reads every row of profile_table and keeps the user_id of the last one; for rows 5 then 9 it
     * returns 9. It returns 0 when the table is empty. It does not take the checkDbstatus flag.
     */
    public static int getUserId(){
        DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        int user_id = 0;
        String query = "select " + "user_id" + " from " + "profile_table";
        try {
            c = db.rawQuery(query, null);
        } catch (Exception e){
            if (!db.isOpen())
                db = DatabaseManager.getInstance().openDatabase();
            c = db.rawQuery(query,null);
        }
        try {
            if (c != null) {
                c.moveToFirst();
                if (c.moveToFirst()) {
                    do {
                        user_id = c.getInt(c.getColumnIndex("user_id"));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception er) {
            if (!c.isClosed()) {
                c.close();
            }
        } finally {
            try {
                if (!c.isClosed()) {
                    c.close();
                }
                // closeDatabase runs on both branches, so the open above is matched even if
                // closing the cursor throws.
                DatabaseManager.getInstance().closeDatabase();
            } catch (Exception e){
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return user_id;
    }

    /**
     * A null password leaves user_password out of the values. Because REPLACE deletes the
     * conflicting row before inserting, a previously stored password is not carried over in that
     * case.
     */
    public void insertUser(int user_id, String name, String email, String mobile,
                           String password, String gender, String pincode, String city,
                           String dob, String imgUrl){
        DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("user_name", name);
            values.put("user_email", email);
            values.put("user_number", mobile);
            if (password != null ) {
                values.put("user_password", password);
            }
            values.put("user_gender", gender);
            values.put("user_pincode", pincode);
            values.put("user_city", city);
            values.put("user_dob", dob);
            values.put("user_image", imgUrl);
            db.insertWithOnConflict("profile_table",null, values,SQLiteDatabase.CONFLICT_REPLACE);
            // Reached only if the insert did not throw; endTransaction in finally then commits,
            // otherwise it rolls back.
            db.setTransactionSuccessful();
        } catch (Exception er) {
            Log.e("Insert Leads exception", "Leads Exception =  " + er.toString());
        } finally {
            try {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();

            } catch (Exception ex) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Same transaction pattern as insertUser; customerId is stored in the user_id column and a
     * conflicting row is replaced.
     */
    public void insertAppointment(int businessId, int customerId, int storeId, String isBooked, String date, String time, String services){
        DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", customerId);
            values.put("businessId", businessId);
            values.put("storeId", storeId);
            values.put("isBooked", isBooked);
            values.put("date", date);
            values.put("time", time);
            values.put("services", services);
            db.insertWithOnConflict("appointment_table",null, values,SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception er) {
            Log.e("Insert appointment exception", "Leads Exception =  " + er.toString());
        } finally {
            try {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();

            } catch (Exception ex) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Unlike the other inserts, this uses CONFLICT_NONE, so a conflicting row is not replaced. Any
     * exception is logged and the transaction is rolled back when it ends.
     */
    public void insertaddress(int userid, int business_id, String name, String email, int pincode, String city, String address, String phonnumber){
        DatabaseManager.initializeInstance(SQLiteHelper.getInstance(query_context));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userid);
            cv.put("businessId", business_id);
            cv.put("name",name);
            cv.put("email",email);
            cv.put("pincode",pincode);
            cv.put("user_city",city);
            cv.put("address",address);
            cv.put("phonenumber",phonnumber);
            db.insertWithOnConflict("table_address",null, cv,SQLiteDatabase.CONFLICT_NONE);
            db.setTransactionSuccessful();
        } catch (Exception er) {
            Log.e("Insert address exception", "Leads Exception =  " + er.toString());
        } finally {
            try {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();

            } catch (Exception ex) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Builds one AllAddressList per row of table_address, in cursor order. Null text columns are
     * passed through as null here, unlike getAddress. An empty table gives an empty list.
     */
    public ArrayList<AllAddressList> getAddressList(){
        // Busy-waits until no other address method holds the flag.
        while(!checkDbstatus.compareAndSet(false, true)){}
        SQLiteHelper helper = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<AllAddressList> recordFiles = new ArrayList<>();
        Cursor c = null;
        String query  = "select * from " + "table_address";
        try {
            c = db.rawQuery(query, null);
        } catch (Exception el){
            if (!db.isOpen())
                db = helper.getReadableDatabase();
            c = db.rawQuery(query,null);
        }
        try {
            if (c != null) {
                c.moveToFirst();
                if (c.moveToFirst()) {
                    do {
                        AllAddressList addresslist = new AllAddressList();
                        addresslist.setAddress_id(c.getInt(c.getColumnIndex("address_id")));
                        addresslist.setBusinessId(c.getInt(c.getColumnIndex("businessId")));
                        addresslist.setUser_id(c.getInt(c.getColumnIndex("user_id")));
                        addresslist.setName(c.getString(c.getColumnIndex("name")));
                        addresslist.setEmail(c.getString(c.getColumnIndex("email")));
                        addresslist.setPincode(c.getInt(c.getColumnIndex("pincode")));
                        addresslist.setUser_city(c.getString(c.getColumnIndex("user_city")));
                        addresslist.setAddress(c.getString(c.getColumnIndex("address")));
                        addresslist.setPhonenumber(c.getString(c.getColumnIndex("phonenumber")));
                        recordFiles.add(addresslist);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception er) {
            // If reading a row throws, the rows already added stay in the list and that partial
            // list is returned.
            if (!c.isClosed()) {
                c.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        } finally {
            try {
                if (c != null) {
                    if (!c.isClosed()) {
                        c.close();
                    }
                }
                if (db.isOpen()) {
                    db.close();
                }
            } catch (Exception e){

            }
            // Releasing in finally lets the next address method proceed even after a failure.
            checkDbstatus.set(false);
        }
        return recordFiles;
    }

    /**
     * Overwrites every listed column of the row whose address_id equals addressid. The condition
     * is built by string concatenation. If no row has that id, nothing changes and no error is
     * reported. No transaction is used.
     */
    public static void updateAddress(int userid, int businessid, String name, String email, int pincode, String city, String address, String phonenumber, int addressid){
        while(!checkDbstatus.compareAndSet(false, true)){}
        SQLiteHelper helper = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userid);
            cv.put("businessId", businessid);
            cv.put("name", name);
            cv.put("email", email);
            cv.put("pincode", pincode);
            cv.put("user_city", city);
            cv.put("address", address);
            cv.put("phonenumber",phonenumber);
            try {
                // The count of updated rows returned by update is ignored.
                db.update("table_address", cv, "address_id" + " =  " +addressid, null);
            } catch (SQLException er) {
                Log.e("Upadte Leads exception", "Update Exception =  " + er.toString());
            } catch (Exception e){
                Log.e("Upadte Leads exception", "Update Exception =  " + e.toString());
            }
        } catch (Exception ex) {
            if(db.isOpen())
                db.close();
        } finally {
            try {
                if(db.isOpen())
                    db.close();
            } catch (Exception e){
            }
            checkDbstatus.set(false);
        }
    }

    /**
     * The delete runs inside a transaction, and an SQLException from it is caught right there, so
     * the transaction is still marked successful and commits with no rows removed.
     */
    public static void deleteAddress(int addressId){
        while(!checkDbstatus.compareAndSet(false, true)){}
        SQLiteHelper helper = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        // Logged at error level for every delete, not only on failure.
        Log.e("Delete","Address = " +addressId);
        try{
            try {
                db.delete("table_address","address_id" + " = " +addressId,null);
            } catch (SQLException er){
                Log.e("Delete Exception","Del Exception = " + er.toString());
            }
            db.setTransactionSuccessful();

        }catch (Exception e){
            Log.e("Delete exception","Delete Exception =  "+ e.toString());
            if(db.isOpen())
                db.close();
        } finally {
            try {
                db.endTransaction();
                if(db.isOpen())
                    db.close();
            } catch (Exception e){
            }
            checkDbstatus.set(false);
        }
    }

    /**
     * Always returns a new AllAddressList: with no matching row its fields keep their defaults,
     * and with several matches the last row's values remain. Null email, phone, address and city
     * become empty strings, so callers can use them without null checks.
     */
    public AllAddressList getAddress(int addressId){
        while(!checkDbstatus.compareAndSet(false, true)){}
        SQLiteHelper helper = SQLiteHelper.getInstance(query_context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String query  = "select * from " + "table_address" + " where " + "address_id" + " = " + addressId ;
        Log.e("Sql","Quer - " + query);
        Cursor c = null;
        AllAddressList addresslist = new AllAddressList();
        try {
            c = db.rawQuery(query, null);
        } catch (Exception el){
            if (!db.isOpen())
                db = helper.getReadableDatabase();
            c = db.rawQuery(query,null);
        }
        try {
            if (c != null) {
                c.moveToFirst();
                if (c.moveToFirst()) {
                    do {
                        addresslist.setAddress_id(c.getInt(c.getColumnIndex("address_id")));
                        addresslist.setBusinessId(c.getInt(c.getColumnIndex("businessId")));
                        addresslist.setUser_id(c.getInt(c.getColumnIndex("user_id")));
                        addresslist.setName(c.getString(c.getColumnIndex("name")));
                        // Each text column is read twice, once to test for null and once to store.
                        if (c.getString(c.getColumnIndex("email")) != null)
                            addresslist.setEmail(c.getString(c.getColumnIndex("email")));
                        else
                            addresslist.setEmail("");
                        if (c.getString(c.getColumnIndex("phonenumber")) != null)
                            addresslist.setPhonenumber(c.getString(c.getColumnIndex("phonenumber")));
                        else
                            addresslist.setPhonenumber("");
                        if (c.getString(c.getColumnIndex("address")) != null)
                            addresslist.setAddress(c.getString(c.getColumnIndex("address")));
                        else
                            addresslist.setAddress("");
                        if (c.getString(c.getColumnIndex("user_city")) != null)
                            addresslist.setUser_city(c.getString(c.getColumnIndex("user_city")));
                        else
                            addresslist.setUser_city("");
                        addresslist.setPincode(c.getInt(c.getColumnIndex("pincode")));
                        Log.e("address","Id = " + addresslist.getAddress_id() +" Add = " + addresslist.getAddress());
                    } while (c.moveToNext());
                }
            }
        } catch (Exception er) {
            if (!c.isClosed()) {
                c.close();
            }
            if (db.isOpen()) {
                db.close();
            }
        } finally {
            try {
                if (c != null) {
                    if (!c.isClosed()) {
                        c.close();
                    }
                }
                if (db.isOpen()) {
                    db.close();
                }
            } catch (Exception e){

            }
            // Released last, after the cursor and database are closed, so the next holder never
            // sees them still open from this call.
            checkDbstatus.set(false);
        }
        return addresslist;
    }
}
