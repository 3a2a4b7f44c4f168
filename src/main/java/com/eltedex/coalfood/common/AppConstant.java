/*
 * Holds the app's shared settings in a single enum instance: server addresses, web-service method
 * names, user-facing messages, preference keys, local table and column names, and menu labels.
 * Every value is read through AppConstant.INSTANCE, so the whole set is built once, when the enum
 * is first loaded. Besides the fixed strings, it keeps mutable session fields such as login flags
 * and the user's profile, plus a thread pool, and any code that reads the instance shares them.
 * Many strings are prefixes that callers complete by appending an id, a file name or a method
 * name.
 */
package com.eltedex.coalfood.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An enum with one constant works as a process-wide singleton. The JVM creates INSTANCE and runs
 * every field initializer below exactly once.
 */
public enum AppConstant

{

    INSTANCE;


    public final String smsSenderId = "EXCLF";




    /**
     * These start as false and 0 and hold whatever is last assigned. Nothing in this class resets
     * them, so they keep their values for the life of the process.
     */
    public boolean facebookLogin;
    public int user_id;
    /**
     * With a capacity of four, this queue controls when the pool below grows past its single core
     * thread.
     */
    BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(4);

    /**
     * The first task starts the one core thread, and the next four wait in the queue. The sixth
     * task in flight finds the queue full, so a second thread starts. Threads grow this way up to
     * 20. With 20 busy threads and 4 queued tasks, one more submission is rejected by the
     * executor's default policy. Idle threads above the core one end after 10000 ms.
     */
    public ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 20, 10000, TimeUnit.MILLISECONDS, blockingQueue);


    /**
     * The array reference is final, but its entries are not. A caller can overwrite an element,
     * and every reader then sees the change; this applies to each array here. There are six
     * labels, and "Logout" is last.
     */
    public final String[] DEFAULTMENU = {"Profile", "Notifications", "Explore Offers", "My Purchases", "Stores", "Logout"};

    /**
     * The week runs Sunday first, so index 0 is "Sun". Calendar's DAY_OF_WEEK values 1 to 7 line
     * up with it after subtracting one.
     */
    public final String[] WEEK = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
    /**
     * This is a JSON object whose "days" array holds seven entries from Mon to Sun, unlike the
     * Sunday-first WEEK. Each entry has a 12-hour timeStart of 10:00 am and a timeEnd of 09:00 pm.
     * There is also a top-level "placeHolder" key beside "days".
     */
    public final String DEFAULTDAYS = "{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}";

    /**
     * Four dashboard labels, in display order.
     */
    public final String[] DASHBOARDINVOICEMENU = {"Offers", "Rewards", "Invoice", "Call"};

    // ELTEDEX DEFAULT VALUES

    public final int BUSINESS_ID = 17480512;
    /**
     * Plain method-name strings; their values are the same as their field names.
     */
    public final String getOnlineOffers = "getOnlineOffers";
    public final String getOfflineOffers = "getOfflineOffers";
    /**
     * Both licence texts end with "Click ", and licenseRest begins with "to view". The sentence
     * only reads as complete when the link text sits between them.
     */
    public final String licenceString = "By clicking \u2018SIGN IN\u2019 above, you are indicating your acceptance with the Privacy and Policy for this application. Click ";
    public final String licenceProfileString="By clicking \u2018SAVE CHANGES\u2019 above, you are indicating your acceptance with the Privacy and Policy for this application. Click ";
    public final String licenseLink = "https://goo.gl/71aLAU";
    public final String licenseRest = "to view our Privacy Policy Statements.";

    /**
     * Each of these image bases ends in "/", so a file name is appended directly with no
     * separator.
     */
    public final String imageUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/logo/";
    public final String imageOfferUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/coupons/";

    /**
     * This has the same value as categoryUl, so both names point to one banner folder.
     */
    public final String defaultCategoryUrl = "https://storefront.example/businesses/images/default_banner/";
    public final String defaultTimelineUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/timeline_images/";
    public final String defaultCouponUrl="https://storefront.example/user_files/default_welcome/";
    public final String epageUrl = "https://storefront.example/businesses/";
    /**
     * The service base URL carries no trailing slash or query, so any path or parameters appended
     * to it must supply their own separator.
     */
    public final String webserviceURL = "https://app.storefront.example/api_salon";
    /**
     * Each of these ends with "=", so the id is appended directly. For example, offer 42 gives the
     * base followed by 42.
     */
    public final String buyNowUrl = "https://storefront.example/deals_mobile_popup?offer_id=";
    public final String purchaseSuccessUrl = "https://storefront.example/payment_status";
    public final String contestUrl = "https://storefront.example/lp/thailandtrip?id=";
    public final String buyNowUrlOffer = "https://storefront.example/membership?oid=";
    public final String invoiceUrl = "https://storefront.example/customer_bill?id=";

    public final String categoryUl = "https://storefront.example/businesses/images/default_banner/";
    /**
     * This already carries "?route=rest/". A route such as getServices is appended straight after
     * it, and extra parameters then join with "&".
     */
    public final String openCartUrl = "https://storefront.example/opencart/index.php?route=rest/";

    /**
     * This begins with "&", so it only fits after a URL that already has a query string, like
     * openCartUrl.
     */
    public final String storeId="&store_id=";
    /**
     * The method is already set as a query parameter, so any further fields must be joined with
     * "&".
     */
    public final String bookingSms="https://storefront.example/sms_booking_api?method=smsFoodTobusiness";


    /**
     * The namespace has no trailing slash. The action form just below keeps the slash, so it can
     * take a method name appended directly.
     */
    public final String webServiceNamespace = "http://tempuri.org";


    public final String webServiceAction = "http://tempuri.org/";



    /**
     * Each name here has a value that matches the field name exactly. The exceptions are gmcMethod
     * and getServices, whose values differ.
     */
    public final String getNearByOffers = "getNearByOffers";
    public final String authenticateOTP = "authenticateOTP";
    public final String getBusinessTimings = "getBusinessTimings";
    public final String getOffersForStore ="getOffersForStore";
    public final String getNotifications="getNotifications";
    public final String readNotification="readNotification";
    public final String getLoyaltyStages="getLoyaltyStages";
    public final String  customerMemberships="customerMemberships";
    public final String checkUserAvailability="checkUserAvailability";
    public final String ForgotPwd="ForgotPwd";
    public final String updateUserProfile="updateUserProfile";
    public final String triggerGeofence="triggerGeofence";
    /**
     * The value is "GcmRegistrationSalon", not the field name; callers get that string.
     */
    public final String gmcMethod="GcmRegistrationSalon";
    public final String checkGcmEntry="checkGcmEntry";
    public final String claimIt="claimIt";
    public final String consumerErrorReport="consumerErrorReport";
    public final String getCityCategory="getCityCategory";
    public final String getExploreOffers="getExploreOffers";
    public final String getInvoices="getInvoices";
    public final String getCheckInStores="getCheckInStores";
    public final String addCheckInStore="addCheckInStore";
    /**
     * This is a slash-separated path rather than a bare method name. That makes it fit after
     * openCartUrl's "route=rest/" prefix.
     */
    public final String getServices="product_admin/products";
    public final String checkCoupon = "checkCoupon";
    public final String getCustomerOffers="getCustomerOffers";



    /**
     * This equals TABLE_APPOINTMENT, so both names refer to the same table.
     */
    public final String TABLE_LEADS = "appointment_table";
    public final String TABLE_ADDRESS = "table_address";
    /**
     * These names keep their spelling exactly as written. Changing one renames the column that
     * reads and writes use.
     */
    public final String COULMN_NAME = "name";
    public final String COULMN_EMAIL = "email";
    public final String COULMN_PINCODE = "pincode";
    public final String COULMN_ADDRESS = "address";
    public final String COULMN_PHONE = "phonenumber";

    /**
     * Login and registration method names, kept in the same style as the list above.
     */
    public final String checkCustomerLogin = "checkCustomerLogin";
    public final String registerCustomer = "registerCustomer";


    public final String registerCheckIn = "registerCheckIn";
    /**
     * orderSuccess and appointmentSuccess differ only in their first word, so swapping one for the
     * other changes just that word.
     */
    public final String orderSuccess = "The Order has been created. You will be notified with the confirmation shortly.";
    public final String couponError = "Please check the coupon code and try again.";
    public final String serverError = "Unable to access the Internet. Please check your network connection and try again.";

    public final String addStoreMessage = "Business added successfully. If this business gets verified, you will receive double of the credit offered on this check-in.";

    /**
     * Both number messages promise 10 digits. Any length check elsewhere must agree with that
     * count for the message to be accurate.
     */
    public final String userNumberError = "Please enter a valid 10-digit mobile number";

    public final String userNumberErrorOnly = "Number invalid. Please try again with your 10-digit mobile number";

    public final String userNameError = "Please enter name";

    public final String userPinError = "Please enter a valid pincode";

    public final String userEmailError = "Please enter a valid email";

    public final String passwordError = "The code you have entered is incorrect";

    /**
     * The trailing space is there so a number appended directly reads naturally.
     */
    public final String confirmMessage = "Please enter the code sent on ";

    public final String noBusinessMsg = "You are not associated with any store, please visit http://storefront.example to get registered to any business";

    public final String noNotificationAvailable = "No notification available for you";

    public final String noAnnAvail = "No announcements yet. Stay tuned!";

    public final String noLoyalty = "No rewards yet. Stay tuned!";

    public final String noFBAvail = "No Facebook page yet, but thank you for supporting us!";

    public final String callBusiness = "We love hearing from our customers! Call Now";

    public final String profileUpdate = "Your changes have been saved. Thank you!";

    public final String conflictEmailId = "Hmmm! This email is already registered with a different Account. Please enter another email.";

    public final String invalidLogin = "Invalid login details";

    public final String appointmentSuccess = "Your order has been created. You will be notified with the confirmation shortly.";

    public final String cancelSuccess = "Your order has been cancelled.";

    /**
     * These run-time flags start as false.
     */
    public boolean facebookCompleted = false;

    public boolean resultCheck = false;

    /**
     * Profile fields start as empty strings rather than null, so they can be read or concatenated
     * safely until code assigns null.
     */
    public String facebookId ="";
    public String userNumber = "";
    public String userGender= "";
    public String memberId = "";
    public String firstName = "";
    public String lastName = "";
    public String birthDay = "";
    public String emailId = "";

    /**
     * A run-time flag that starts as false.
     */
    public boolean seeList = false;




    public final String facebookAuthenitcationError = "Facebook Authentication failed! Please try again or register using a valid mobile number.";

    public final String checkWithouNetwork = "No network conncetion available. Please check the data connectivity and try again.";

    /**
     * This is not final, unlike most strings here, so it can be reassigned at run time and every
     * later reader sees the new value.
     */
    public String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
    /**
     * This is the preferences file name; the PREF_ keys below are entry names inside it.
     */
    public final String PREFS_NAME = "EltedexConsumerAppPrefs";
    public final String PREF_LATITUDE = "user_lat";
    public final String PREF_LONGITUDE = "user_lng";
    public final String PREF_BUSINESSID = "business_id";
    public final String PREF_BUSINESSNAME = "business_name";
    public final String PREF_LOGINRESPONSE = "login_response";
    public final String PREF_LOCATION = "location";
    public final String PREF_SCREEN = "screen_type";
    public final String PREF_OFFERID = "offer_id";
    public final String PREF_BUSINESSINDEX = "business_index";
    public final String PREF_PAGERINDEX = "pager_index";
    /**
     * This has the same value as PREF_CATEGORYID, so both names read and write one stored entry.
     */
    public final String PREF_CATEGORY = "category_id";
    public final String PREF_EXECUTIVEID = "executiveId";
    public final String PREF_ISREGISTERED = "isRegistered";
    public final String PREF_REGISTRATIONID = "registrationID";
    public final String PREF_ISENABLED = "isEnabled";
    public final String PREF_OFFERRESPONE = "offer_response";
    public final String PREF_LOYALTYRESPONSE = "loylaty_response";
    public final String PREF_INVOICERESPONSE = "invoice_response";
    public final String PREF_MEMBERSHIPRESPONSE = "membership_response";
    public final String PREF_TIMINGRESONSE = "timing_response";
    public final String PREF_OUTLET_TIMESTAMP = "outlet_timestamp";
    public final String PREF_DEFAULT_BUSINESSID = "default_business_id";
    public final String PREF_DEFAULT_BUSINESSNAME = "default_business_name";
    public final String PREF_NOTIFICATION_SOURCE = "check_notification_source";
    public final String PREF_CATEGORYID = "category_id";
    public final String PREFS_BUSINESSNUMBER = "businessNumber";
    public final String PREF_SLIDING = "pref_sliding";
    public final String PREF_CATEGORYNAME = "category_name";
    public final String PREF_CITYNAME="city_name";

    public final String PREF_CATEGORYSTRING="category_string";
    public final String PREF_PRODUCTS = "products";
    public final String PREF_PRODUCTS_STR = "products_str";
    public final String PREF_PRODUCTS_SELECTED = "products_selected";

    public final String PREF_CATEGORIES = "categories";
    public final String PREF_TAX = "tax_pref";
    public final String PREF_CONTEST = "contestCheck";
    public final String PREF_NUMBER = "number";
    public final String PREF_CUSTID = "custId";
    /**
     * The value is "businessId". It is a different entry from PREF_BUSINESSID, whose value is
     * "business_id".
     */
    public final String PREF_BUINESSID = "businessId";
    public final String PREF_STOREID = "storeId";
    public final String PREF_OPECARTID = "opecart_id";
    public final String PREF_SLOT = "timeSlot";
    public final String PREF_CUST_NAME = "custName";
    public final String PREF_EMAIL = "email";
    public final String PREF_PASSWORD = "password";
    public final String PREF_FACEBOOKID = "facebookId";
    public final String PREF_CUSTOMER_IMG = "customer_img";
    public final String PREF_TIMINGS = "store_timings";
    public final String PREF_DEFAULT_SELECTED = "default_selected";

    /**
     * DATABASE PROPERTIES
     */


    // Coordinates table
    public final String TABLE_COORDINATES = "coordinates_table";
    /**
     * These match COLUMN_LATITUDE and COLUMN_LONGITUDE below. COULUMN_TIMESTEMP matches
     * COLUMN_TIMESTAMP, so either spelling of the name reaches the same column.
     */
    public final String COULUMN_LATITUDE = "latitude";
    public final String COULUMN_LONGITUDE = "longitude";
    public final String COULUMN_TIMESTEMP = "timestemp";

    // Profile table

    public final String TABLE_PROFILE = "profile_table";

    // Appointment Table

    public final String TABLE_APPOINTMENT = "appointment_table";

    // Notification Table

    public final String TABLE_NOTIFICATION = "notification_table";
    /**
     * Table names for notifications and offers; their columns are among the business column names
     * below.
     */
    public final String TABLE_OFFER = "offer_table";

    public final String Delhi_Light_error = "deli_light_error";

    // Business Table Columns

    public final String COLUMN_BUSINESS_ID = "businessId";
    /**
     * Column names are used exactly as given, including "catgeoryId" on COLUMN_CATEGORY_ID. A
     * query must use the same spelling as the table definition.
     */
    public final String COLUMN_NOTIFY = "notificationCount";
    public final String COLUMN_BUSINESS_NAME = "businessName";
    public final String COLUMN_BUSINESS_ADDRESS = "businessAddress";
    public final String COLUMN_BUSINESS_EMAIL = "businessEmail";
    public final String COLUMN_BUSINESS_IMAGE = "businessImage";
    public final String COLUMN_CATEGORY_IMAGE = "categoryImage";
    public final String COLUMN_BUSINESS_PINCODE = "pincode";
    public final String COLUMN_BUSINESS_EPAGE = "ePage_url";
    public final String COLUMN_LATITUDE = "latitude";
    public final String COLUMN_LONGITUDE = "longitude";
    public final String COLUMN_DISTANCE = "distance";
    public final String COLUMN_CATEGORY_ID = "catgeoryId";
    public final String COLUMN_FACEBOOK_PAGE = "facebookPage";
    public final String COLUMN_CONTACT_NUMBER = "contactNumber";
    public final String COLUMN_WEBPAGE_NUMBER = "webpageContact";
    public final String COLUMN_IS_ASSOCIATED = "isAssociated";
    public final String COLUMN_IS_ELTEDEX = "isEltedexStore";
    public final String COLUMN_BUSINESS_STATUS = "status";
    public final String COLUMN_IS_DEFAULT = "isDefault";
    public final String COLUMN_ASSOCIATED_DATE = "associated_date";
    public final String COLUMN_CATEGORY_NAME = "category_name";
    public final String COLUMN_SERVICE_ID = "service_id";
    /**
     * The value is "timestemp", the same as COULUMN_TIMESTEMP.
     */
    public final String COLUMN_TIMESTAMP = "timestemp";
    public final String COLUMN_INVOICEID = "invoice_id";
    public final String COLUMN_MODIFIED_DATE = "modified_date";
    /**
     * These user columns share the "user_" prefix, except COLUMN_ADDRESSID.
     */
    public final String COLUMN_USER_ID = "user_id";
    public final String COLUMN_ADDRESSID = "address_id";
    public final String COLUMN_USER_NAME = "user_name";
    public final String COLUMN_USER_EMAIL = "user_email";
    public final String COLUMN_USER_NUMBER = "user_number";
    public final String COLUMN_USER_PASSWORD = "user_password";
    public final String COLUMN_USER_GENDER = "user_gender";
    public final String COLUMN_USER_PINCODE = "user_pincode";
    public final String COLUMN_USER_CITY = "user_city";
    public final String COLUMN_USER_DOB = "user_dob";
    public final String COLUMN_USER_IMAGE = "user_image";
    public final String COLUMN_STORE_ID = "storeId";
    public final String COLUMN_IS_BOOKED = "isBooked";
    public final String COLUMN_APP_DATE = "date";
    public final String COLUMN_APP_TIME = "time";
    public final String COLUMN_SERVICES = "services";
    public final String COLUMN_NOTIFICATION_ID = "notificationId";
    public final String COLUMN_NOTIFICATION_DATE = "notificationDate";
    public final String COLUMN_NOTIFICATION_TYPE = "notificationType";
    public final String COLUMN_NOTIFICATION_TEXT = "notificationText";
    public final String COLUMN_OFFER_ID = "offerId";
    public final String COLUMN_READ_STATUS = "readStatus";
    public final String COLUMN_COUPON_FLAG = "couponFlag";
    public final String COLUMN_OFFER_TYPE = "offerType";
    public final String COLUMN_PAID_TYPE = "paid_type";
    public final String COLUMN_IS_PAID = "is_paid";
    public final String COLUMN_MEM_ID = "mem_id";
    public final String COLUMN_CITY_NAME = "city_name";
    public final String COLUMN_STORE_IMAGE = "storeImage";
    public final String COLUMN_OFFER_TITLE = "offerTitle";
    public final String COLUMN_OFFER_CREATED_DATE = "offer_created_date";
    public final String COLUMN_OFFER_DESC = "offerDesc";
    public final String COLUMN_OFFER_IMAGE = "offerImage";
    public final String COLUMN_IS_CLAIMED = "isClaimed";
    /**
     * This ends the column list; "validTill" is stored in camel case like most offer columns.
     */
    public final String  COLUMN_VALID_TILL="validTill";

    // Google Cloud Messaging

    public final String DISPLAY_MESSAGE_ACTION =
            "com.eltedex.fooddemo.DISPLAY_MESSAGE";

    /**
     * Key string paired with DISPLAY_MESSAGE_ACTION. Its prefix differs from this class's package,
     * so any receiver must match that exact string.
     */
    public final String EXTRA_MESSAGE = "message";




    public final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public final String FLURRY_ID="YOUR_FLURRY_API_KEY";




    /**
     * Seven store menu labels, in display order.
     */
    public final String[] MENU_OPTIONS = {"Offers at Store", "Loyalty Stages", "Map it", "Menu", "Facebook Page", "Call Now", "Store Timings"};

    /**
     * Two gender labels. Index 0 is "Male" and index 1 is "Female".
     */
    public final String [] GENDER = {"Male","Female"};

    /**
     * Twenty-two category labels, with "Other" last. Any code that stores a position in this array
     * depends on this order.
     */
    public final String[] CATEGORIES = {"Apparel","Books", "Gifts","Appliances","Automobiles", "Beauty",
            "Electronics", "Fitness", "Food", "Footwear", "Furniture", "Home", "Jewellery", "Music", "Optical",
            "Real Estate", "Hotels and Resorts", "Services", "Games and Entertainment", "Construction", "Pets", "Other"};


}
