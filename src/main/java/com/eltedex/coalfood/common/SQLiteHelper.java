/*
 * Sets up the app's local SQLite database: it names the file and version, holds the CREATE TABLE
 * text for profile, address, appointment and notification tables, and hands out one shared helper
 * through getInstance. SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade
 * when DATABASE_VERSION is above the stored version. onCreate builds the profile, notification and
 * address tables. onUpgrade rebuilds those same three tables from empty.
 */
package com.eltedex.coalfood.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "exclusifeinternalsaloon.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * file, and that wipes the rows of three tables.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Built lazily by getInstance and kept in this static field for the life of the process.
     */
    private static SQLiteHelper sqlite_instance = null;
    private static Context sql_context;
    /**
     * user_id is the primary key, so a second row with the same id is rejected unless the caller
     * picks a conflict strategy.
     */
    public static final String CREATE_PROFILE_TABLE="create table " + "profile_table"+"("+"user_id"+" integer, "
                                                +"user_name"+" varchar(256), "+"user_email"+" varchar(256), "
                                                +"user_number"+" varchar(16), "+"user_password"+" varchar(256), "
                                                +"user_gender"+" varchar(16), "+"user_pincode"+" varchar(16), "
                                                +"user_city"+" varchar(256), "+"user_image"+" varchar(256), "
                                                +"user_dob"+" date, PRIMARY KEY ("+"user_id"+" ) )";


    /**
     * SQLite assigns address_id through AUTOINCREMENT, so inserts leave it out; user_id and
     * businessId have no key or foreign-key constraint.
     */
    public static final String CREATE_ADDRESS_TABLE="create table " + "table_address"+"("+"address_id"+" integer  PRIMARY KEY   AUTOINCREMENT , "
                                                +"user_id"+" integer, "+"businessId"+" integer, "+"name"+" varchar(256), "
                                                +"pincode"+" integer, "+"email"+" varchar(256), "+"user_city"+" varchar(256), "
                                                +"address"+" varchar(256), "+"phonenumber"+" varchar(16) )";

    /**
     * Defined here but run by neither onCreate nor onUpgrade below.
     */
    public static final String CREATE_APPOINTMENT_TABLE="create table "+ "appointment_table"+"("+ "businessId"+" integer, "
                                                +"user_id"+" integer, "+"storeId"+" integer, "
                                                +"isBooked"+" varchar(16), "+"date"+" varchar(16), "
                                                +"time"+" varchar(16), "+"services"+" nvarchar )";

    /**
     * notificationId is the primary key; flags such as isAssociated, readStatus and couponFlag are
     * stored as short text rather than integers.
     */
    public static final String CREATE_NOTIFICATION_TABLE="create table "+"notification_table"+"("+"notificationId"+" integer, "
                                                +"notificationType"+" varchar(256), "+"notificationText"+" varchar(256), "
                                                +"businessId"+" integer, "+"isAssociated"+" varchar(8), "+"user_id"+" integer, "
                                                +"offerId"+" integer, "+"readStatus"+" varchar(8), "+"businessName"+" varchar(256), "
                                                +"notificationDate"+" varchar(16), "+"couponFlag"+" varchar(8), "+"offerType"+" varchar(8), PRIMARY KEY ("+"notificationId"+" ) )";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; the three statements run in this order
     * on the empty database.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_PROFILE_TABLE);
        sqLiteDatabase.execSQL(CREATE_NOTIFICATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_ADDRESS_TABLE);
    }

    /**
     * Only the first call builds the helper, using that call's context; later calls overwrite
     * sql_context but return the same instance.
     */
    public static SQLiteHelper getInstance(Context context){
        sql_context = context;
        if (sqlite_instance == null) {
            Log.e("Helper", "Creating isntance");
            sqlite_instance = new SQLiteHelper(sql_context);
        }
        return sqlite_instance;
    }

    /**
     * Ignores oldVersion and newVersion, so any version jump drops and recreates the notification,
     * address and profile tables and loses their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // If the drop throws, for example because the table is absent, the catch still runs the
        // create so the table ends up present; a second failure is only logged.
        try{
            sqLiteDatabase.execSQL("drop table "+"notification_table");
            sqLiteDatabase.execSQL(CREATE_NOTIFICATION_TABLE);
        }
        catch(SQLException e){
            try {
                sqLiteDatabase.execSQL(CREATE_NOTIFICATION_TABLE);
            }catch (SQLException se){
                Log.e("SQL Error",se.toString());}
        }

        try{
            sqLiteDatabase.execSQL("drop table "+"table_address");
            sqLiteDatabase.execSQL(CREATE_ADDRESS_TABLE);
        }catch (SQLException e){
            try {
                sqLiteDatabase.execSQL(CREATE_ADDRESS_TABLE);
            }catch (SQLException se){
                Log.e("SQL Error",se.toString());}
        }

        try{
            sqLiteDatabase.execSQL("drop table "+"profile_table");
            sqLiteDatabase.execSQL(CREATE_PROFILE_TABLE);
        }catch (SQLException e){
            try {
                sqLiteDatabase.execSQL(CREATE_PROFILE_TABLE);
            }catch (SQLException se){
                Log.e("SQL Error",se.toString());}
        }

    }
}
