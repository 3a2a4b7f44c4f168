/*
 * Lets the user pick a day from a one-week strip and a time slot for that day, then builds a
 * booking request and passes it as JSON to the order summary screen. The Calendar `current` fixes
 * which week is shown. calendarValues reads it into the shared day, month, year, week and
 * weekNumber fields and fills the seven dates, then loadApps draws the grids and the slots for the
 * anchor day. A tap on a date goes to createDays, which rebuilds timeSlotList through createSlots
 * from the stored opening hours for that weekday. The arrows move `current` by whole weeks,
 * counted in swipeCount. Booking reads the chosen slot and parses the text of dateSelected, so
 * that text's format and the parsing in onClick must change together.
 */
package com.eltedex.coalfood.selectTiming.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Login.dto.WorkingDays;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.dashboard.dto.Location;
import com.eltedex.coalfood.dashboard.dto.Totals;
import com.eltedex.coalfood.ordersummery.ui.OrderSummary;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.coalfood.selectTiming.dto.Customer;
import com.eltedex.coalfood.selectTiming.dto.PaymentMethod;
import com.eltedex.coalfood.selectTiming.dto.ServiceResponse;
import com.eltedex.coalfood.selectTiming.dto.ShippingMethod;
import com.eltedex.coalfood.selectTiming.dto.TimeSlots;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as its own click listener for the book button and both week arrows, which onClick tells
 * apart by comparing view identity.
 */
public class TimeSlotActivity extends AppCompatActivity implements
		View.OnClickListener {
	private Toolbar toolbar_main;
	TextView dateSelected, bookBtn, monthYear,storeClosed;
	ImageView left, right;
	GridView dateGrid, dayGrid;
	ListView timingsList;
	/**
	 * Written by onSaveInstanceState and read back at the end of onCreate.
	 */
	int positionChecked = -1;
	int checkSelected = 0;
	/**
	 * Column headers for dayGrid, Sunday first, in the same order as the seven entries of
	 * dateValues.
	 */
	String[] dayValues = new String[] { "S", "M", "T", "W", "T", "F", "S" };
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Filled by calendarValues from `current`: day is the anchor day of the month, month is
	 * zero-based, and week is Calendar.DAY_OF_WEEK (1 = Sunday).
	 */
	int weekNumber, day, month, year, week, notification;
	CalendarAdapter gridAdapter;
	DayAdapter dayAdapter;
	/**
	 * swipeCount counts weeks ahead of the week that holds today; at 0, dates before today can't
	 * be tapped and slots already past are dropped.
	 */
	int swipeCount = 0, monthChanged = 0;
	Calendar current;
	boolean checkThread = false;
	String response = "";
	/**
	 * Slots for the selected day; createSlots replaces it on each call and hands it to
	 * TimeSlotAdapter, so the selection flags set in the item click handler are what the adapter
	 * draws.
	 */
	ArrayList<TimeSlots> timeSlotList;
	String monthName = "";
	String weekName = "";
	/**
	 * Month lengths that setWeekMonthName fills for the month it is given; calendarValues wraps
	 * later dates with currentMonthDays and earlier dates with lastMonthDays.
	 */
	int lastMonthDays = 0;
	int currentMonthDays = 0;
	int nextMonthDays = 0;
	/**
	 * Seven day-of-month numbers, index 0 being Sunday, which can run across a month boundary.
	 */
	int[] dateValues;
	int curretnPos = 0;
	/**
	 * Column of today's date; only the first loadApps call (x == 2) sets it, and the date grid
	 * ignores taps left of it while swipeCount is 0.
	 */
	int originalPos = 0;

	/**
	 * Products to book, taken from the stored products_selected JSON, or from the intent's
	 * "services" extra, which overrides the stored list when present.
	 */
	ArrayList<ServiceListResponse> services;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeslot);
		// The launching intent must carry extras; getExtras() is dereferenced here and again for
		// "services" and "type".
		notification = getIntent().getExtras().getInt("notification");
		toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
		toolbar_main.setTitle("Select Date and Time");
		setSupportActionBar(toolbar_main);
		toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
		current = Calendar.getInstance();
		try {
			Gson gson = new Gson();
			// Gson returns null for a missing pref, so getProducts then throws; the catch only
			// logs, which leaves services null unless the intent supplies it.
			Appointments appointmentsObj = gson.fromJson(
					pref.getString("products_selected", null),
					Appointments.class);

			services = appointmentsObj.getProducts();
		} catch (Exception exc) {
			Log.e("Exception", "Exc = " + exc.toString());
		}
		// the services chosen on SelectService, when it opened this screen
		if (getIntent().getExtras().getString("services") != null)
			services = new Gson().fromJson(getIntent().getExtras().getString("services"), ServiceResponse.class).getServices();

		bookBtn = (TextView) findViewById(R.id.bookBtn);
		bookBtn.setOnClickListener(this);

		dateSelected = (TextView) findViewById(R.id.dateSelected);
		monthYear = (TextView) findViewById(R.id.monthYear);

		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(this);
		// Hidden at start because the week holding today is the earliest one the user may view.
		left.setVisibility(View.GONE);

		right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(this);

		timingsList = (ListView) findViewById(R.id.timingsList);
		storeClosed=(TextView)findViewById(R.id.storeClosed);
		storeClosed.setVisibility(View.GONE);

		// Argument 2 marks the first load, so loadApps records today's column in originalPos.
		loadApps(2);

		timingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only slots whose isBooked is null, blank or "no" react to a tap; createSlots
				// sets "no" on every slot it builds.
				if (timeSlotList.get(position).getIsBooked() == null
						|| timeSlotList.get(position).getIsBooked().trim().length() == 0
						|| timeSlotList.get(position).getIsBooked()
								.equalsIgnoreCase("no")) {

					// Selecting clears every flag first and unselecting clears them all, so at
					// most one slot stays selected; the tick on the tapped row (first child of its
					// RelativeLayout) changes at once, before the adapter redraws.
					if (!timeSlotList.get(position).isSelected()) {
						for (int i = 0; i < timeSlotList.size(); i++)
							timeSlotList.get(i).setSelected(false);
						timeSlotList.get(position).setSelected(true);
						RelativeLayout row = (RelativeLayout) view;
						ImageView tick = (ImageView) row.getChildAt(0);
						tick.setImageResource(R.drawable.checkbox);
					} else {
						for (int i = 0; i < timeSlotList.size(); i++)
							timeSlotList.get(i).setSelected(false);
						timeSlotList.get(position).setSelected(false);
						RelativeLayout row = (RelativeLayout) view;
						ImageView tick = (ImageView) row.getChildAt(0);
						tick.setImageResource(R.drawable.uncheckbox);

					}

					ListAdapter listAdapter = timingsList.getAdapter();
					((TimeSlotAdapter) listAdapter).notifyDataSetChanged();
				}
			}
		});

		// Restored only after the screen has been built.
		if (savedInstanceState != null) {
			positionChecked = savedInstanceState.getInt("positionChecked");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putInt("positionChecked", positionChecked);
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Converts dp to pixels with the display density; at density 2.0, 16dp gives 32.
	 */
	public int convertDpToPixels(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Rebuilds the week from `current`: computes the dates, finds the anchor's column, binds both
	 * grids, then builds the anchor day's slots. x == 2 only on the first call from onCreate,
	 * which fixes originalPos.
	 */
	private void loadApps(int x) {
		dateValues = null;
		gridAdapter = null;
		int i;

		dateValues = calendarValues();

		// Finds the column holding the anchor day; curretnPos tracks it on every load.
		for (i = 0; i < dateValues.length; i++) {
			if (dateValues[i] == day) {
				if (x == 2)
					originalPos = i;
				curretnPos = i;
				break;
			}
		}

		dateGrid = (GridView) findViewById(R.id.dateGrid);
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, day,
				swipeCount, originalPos));
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// Days before today are not selectable in the current week
				if (swipeCount != 0) {
					createDays(position);
				} else {
					if (position >= originalPos) {
						createDays(position);
					}
				}
			}
		});

		dayGrid = (GridView) findViewById(R.id.dayGrid);
		dayGrid.setAdapter(new DayAdapter(this, dayValues));

		// Each grid's column width is set to the full screen width in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		dayGrid.setColumnWidth(screenWidth);
		dateGrid.setColumnWidth(screenWidth);

		SharedPreferences pref = getSharedPreferences(
				"EltedexConsumerAppPrefs", MODE_PRIVATE);
		Gson gson = new Gson();
		// Needs "store_timings" in prefs, since getDays() is iterated straight away. The first
		// entry whose day name matches weekName (a short name such as "Mon") is used.
		DaysString daysObj = gson.fromJson(pref.getString(
				"store_timings", null), DaysString.class);
		timeSlotList = new ArrayList<TimeSlots>();
		for (WorkingDays days : daysObj.getDays()) {
			if (days.getDay().trim().equalsIgnoreCase(weekName.trim())) {
				// The slot length in minutes comes from the "timeSlot" pref, default 0.
				createSlots(days.getTimeStart(), days.getTimeEnd(),
						pref.getInt("timeSlot", 0), day);
				break;
			}
		}
		
		// createSlots always shows the list, so this check must run after it. If no working day
		// matched, timeSlotList is the empty list made above and the closed label shows.
		if(timeSlotList!=null&&timeSlotList.size()!=0)
		{
			timingsList.setVisibility(View.VISIBLE);
			storeClosed.setVisibility(View.GONE);
		}
		else{
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Handles a tap on a date column. It works out which month the tapped number belongs to,
	 * updates both headers, highlights the tap, and builds that day's slots.
	 */
	private void createDays(int position) {
		int tempMonth = month, tempYear = year, pos = 0;
		// pos is the anchor day's column; the month is judged by comparing the tapped value and
		// column with it.
		for (int i = 0; i < dateValues.length; i++) {
			if (dateValues[i] == day) {
				pos = i;
				break;
			}
		}
		// Dates across a month boundary belong to the previous or next month
		for (int i = 0; i < dateValues.length; i++) {
			if (i == position) {
				// With anchor day 2 in column 5 of {28,29,30,31,1,2,3}, tapping 30 in column 2
				// gives a larger number left of the anchor, so it is the previous month. With
				// anchor 30 in column 3 of {27,28,29,30,1,2,3}, tapping 2 in column 5 gives a
				// smaller number to its right, so it is the next month. Crossing December and
				// January also moves tempYear.
				if (dateValues[i] > day) {
					if (i < pos) {
						if (month == Calendar.JANUARY) {
							tempMonth = Calendar.DECEMBER;
							tempYear--;
						} else
							tempMonth = month-1;
					}else
						tempMonth = month;
				} else if (dateValues[i] < day) {
					if (i > pos) {
						if (month == Calendar.DECEMBER) {
							tempMonth = Calendar.JANUARY;
							tempYear++;
						} else
							tempMonth = month+1;
					}else
						tempMonth = month;
				}
				else
					tempMonth = month;
				
			}
		}
		// Column index plus one is the Calendar day-of-week (Sunday = 1). This call also refreshes
		// monthName and the month-length fields for tempMonth.
		setWeekMonthName(position+1, tempMonth);
		monthYear.setText(monthName + " " + tempYear);
		// Written as weekName + ", " + day + " " + monthName + " " + year; onClick takes the part
		// after the comma and splits it on spaces.
		dateSelected.setText(weekName + ", " + dateValues[position] + " "
				+ monthName + " " + tempYear);
		dateGrid.setAdapter(new CalendarAdapter(this, dateValues, dateValues[position], swipeCount, originalPos));

		SharedPreferences pref = getSharedPreferences(
				"EltedexConsumerAppPrefs", MODE_PRIVATE);
		boolean gotIt = false;
		Gson gson = new Gson();
		// Same lookup as in loadApps, but for the tapped date. gotIt separates a weekday with no
		// stored hours from one whose slots were all filtered out, though both end with the closed
		// label.
		DaysString daysObj = gson.fromJson(pref.getString(
				"store_timings", null), DaysString.class);
		timeSlotList = new ArrayList<TimeSlots>();
		for (WorkingDays days : daysObj.getDays()) {
			if (days.getDay().trim().equalsIgnoreCase(weekName.trim())) {
				createSlots(days.getTimeStart(), days.getTimeEnd(),
						pref.getInt("timeSlot", 0),
						dateValues[position]);
				gotIt=true;
				break;
			}
		}
		
		if(!gotIt)
		{
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		}
		else if(timeSlotList!=null&&timeSlotList.size()!=0)
		{
			timingsList.setVisibility(View.VISIBLE);
			storeClosed.setVisibility(View.GONE);
		}
		else{
			timingsList.setVisibility(View.GONE);
			storeClosed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills timeSlotList from timeStart to timeEnd in steps of `slot` minutes. Both times must
	 * read "hh:mm am" or "hh:mm pm". There are three branches: closing in pm, opening in pm but
	 * closing in am (past midnight), and both in am. When swipeCount is 0 and date is today's day
	 * of month, slots earlier than the clock are dropped.
	 */
	@SuppressLint("SimpleDateFormat")
	public void createSlots(String timeStart, String timeEnd, int slot, int date) {
		// Replaces any list the caller built, so callers must read timeSlotList only after this
		// returns.
		timeSlotList = new ArrayList<TimeSlots>();
		TimeSlots timeObject = new TimeSlots();
		timeObject.setLable(timeStart);
		timeObject.setTime(timeStart);
		timeObject.setIsBooked("no");

		Log.e("Times",
				"" + "Time start = " + timeStart + " timer end = " + timeEnd
						+ " slot = " + slot);
		// The opening time itself is always the first candidate slot.
		if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
			timeSlotList.add(timeObject);
		else {
			Calendar mydate = Calendar.getInstance();
			DateFormat outputFormat = new SimpleDateFormat("hh:mm a",
					Locale.ENGLISH);
			try {
				// Formatting "now" and parsing it back strips the date, so d1 and d2 are both
				// clock times on the same base day and compare by time alone. If the opening time
				// won't parse, the slot is kept.
				Date d1 = outputFormat.parse(outputFormat.format(mydate
						.getTime()));
				Date d2 = outputFormat.parse(timeStart);
				if (d1.compareTo(d2) <= 0) {
					timeSlotList.add(timeObject);
				}
			} catch (ParseException e1) {
				timeSlotList.add(timeObject);
				Log.e("Exception", "Exc = " + e1.toString());
			}
		}

		// Hour and minute are read at fixed positions, so "09:30 am" gives 9 and 30; any other
		// shape makes substring or parseInt throw.
		int startHour = Integer.parseInt(timeStart.substring(0, 2));
		int startMinute = Integer.parseInt(timeStart.substring(3, 5));
		int endHour;
		// A pm hour gets 12 added unless it is 12, so "01:00 pm" becomes 13.
		if (timeStart.contains("pm")) {
			if (startHour != 12)
				startHour += 12;
		}
		endHour = Integer.parseInt(timeEnd.substring(0, 2));

		// Only the closing hour counts; its minutes are ignored.
		if (timeEnd.contains("pm")) {
			Log.e("time end contains pm", "startHour = " + startHour
					+ " endHour = " + endHour);
			if (endHour != 12)
				endHour += 12;
			// Each pass advances first and then emits, so the last slot is the first step that
			// reaches endHour. With "10:00 am" to "01:00 pm" and slot 30, the list is 10:00 am,
			// 10:30 am, 11:00 am, 11:30 am, 12:00 pm, 12:30 pm, 01:00 pm.
			while (startHour < endHour) {
				startMinute += slot;
				// Carries up to two hours per step. Minute 45 plus slot 90 is 135, then 75 with
				// hour +1, then 15 with hour +1 again.
				if (startMinute == 60) {
					startMinute = 0;
					startHour++;
				} else if (startMinute > 60) {
					startMinute -= 60;
					startHour++;

					if (startMinute == 60) {
						startMinute = 0;
						startHour++;
					} else if (startMinute > 60) {
						startMinute -= 60;
						startHour++;
					}
				}

				int tempStartHour = startHour;

				// Hour 24 is shown as "00" am.
				if (tempStartHour == 24)
					tempStartHour = 0;
				if (tempStartHour < 12) {
					String temphour, tempMinute;
					if (tempStartHour < 10)
						temphour = "0" + tempStartHour;
					else
						temphour = "" + tempStartHour;

					if (startMinute < 10)
						tempMinute = "0" + startMinute;
					else
						tempMinute = "" + startMinute;

					TimeSlots timeObject2 = new TimeSlots();
					timeObject2.setLable(temphour + ":" + tempMinute + " am");
					timeObject2.setTime(temphour + ":" + tempMinute + " am");
					timeObject2.setIsBooked("no");

					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
						timeSlotList.add(timeObject2);
					else {
						Calendar mydate = Calendar.getInstance();
						DateFormat outputFormat = new SimpleDateFormat(
								"hh:mm a", Locale.ENGLISH);
						try {
							Date d1 = outputFormat.parse(outputFormat
									.format(mydate.getTime()));
							Date d2 = outputFormat.parse(temphour + ":"
									+ tempMinute + " am");
							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObject2);
							}
						} catch (ParseException e1) {
							timeSlotList.add(timeObject2);
							Log.e("Exception", "Exc = " + e1.toString());
						}
					}
				} else {
					String temphour, tempMinute, amPm;
					int displayHour;
					displayHour = tempStartHour;
					// Hours 13 to 23 go negative and then flip sign, so 15 gives 12 - 15 = -3,
					// then 3, shown "03:xx pm"; 12 stays 12.
					if (tempStartHour > 12) {
						displayHour = 12 - displayHour;
					}

					if (displayHour < 0)
						displayHour *= -1;
					amPm = "pm";

					if (displayHour < 10)
						temphour = "0" + displayHour;
					else
						temphour = "" + displayHour;

					if (startMinute < 10)
						tempMinute = "0" + startMinute;
					else
						tempMinute = "" + startMinute;
					if (temphour.contains("-"))
						temphour = temphour.replace("-", "");

					TimeSlots timeObject2 = new TimeSlots();
					timeObject2
							.setLable(temphour + ":" + tempMinute + " " + amPm);
					timeObject2.setTime(temphour + ":" + tempMinute + " " + amPm);
					timeObject2.setIsBooked("no");
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
						timeSlotList.add(timeObject2);
					else {
						Calendar mydate = Calendar.getInstance();
						DateFormat outputFormat = new SimpleDateFormat(
								"hh:mm a", Locale.ENGLISH);
						try {
							Date d1 = outputFormat.parse(outputFormat
									.format(mydate.getTime()));
							Date d2 = outputFormat.parse(temphour + ":"
									+ tempMinute + " pm");
							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObject2);
							}
						} catch (ParseException e1) {
							timeSlotList.add(timeObject2);
						}
					}
				}
			}
		} else if (timeStart.contains("pm")) {
			// Opening hours run past midnight
			Log.e("time start contains pm", "startHour = " + startHour
					+ " endHour = " + endHour);
			// Stays -1 until the clock passes 24, then holds the real hour after midnight.
			// startHour is parked at endHour + 1 to keep the loop going, or set to endHour to stop
			// it. "10:00 pm" to "02:00 am" with slot 60 gives 10:00 pm, 11:00 pm, 00:00 am, 01:00
			// am, 02:00 am.
			int midnight = -1;
			// A closing time of "12:xx am" means midnight, hour 0.
			if (endHour == 12)
				endHour = 0;
			while (startHour > endHour) {
				if (midnight >= 0)
					startHour = midnight;
				startMinute += slot;
				if (startMinute == 60) {
					startMinute = 0;
					startHour++;

				} else if (startMinute > 60) {
					startMinute -= 60;
					startHour++;

					if (startMinute == 60) {
						startMinute = 0;
						startHour++;
					} else if (startMinute > 60) {
						startMinute -= 60;
						startHour++;
					}
				}

				// Crossing midnight starts the tracking that the loop condition depends on.
				if (startHour == 24) {
					startHour = 0;
					midnight = startHour;
				}
				if (midnight >= 0)
					midnight = startHour;
				Log.e("Start", "After Hour = " + startHour + " end hour = "
						+ endHour);

				if (startHour >= 12) {

					String temphour, tempMinute, amPm;
					int displayHour;
					displayHour = startHour;
					if (startHour > 12) {
						displayHour = 12 - displayHour;
					}

					if (displayHour < 0)
						displayHour *= -1;
					amPm = "pm";

					if (displayHour < 10)
						temphour = "0" + displayHour;
					else
						temphour = "" + displayHour;

					if (startMinute < 10)
						tempMinute = "0" + startMinute;
					else
						tempMinute = "" + startMinute;
					if (temphour.contains("-"))
						temphour = temphour.replace("-", "");

					TimeSlots timeObject2 = new TimeSlots();
					timeObject2
							.setLable(temphour + ":" + tempMinute + " " + amPm);
					timeObject2.setTime(temphour + ":" + tempMinute + " " + amPm);
					timeObject2.setIsBooked("no");
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
						timeSlotList.add(timeObject2);
					else {
						Calendar mydate = Calendar.getInstance();
						DateFormat outputFormat = new SimpleDateFormat(
								"hh:mm a", Locale.ENGLISH);
						try {
							Date d1 = outputFormat.parse(outputFormat
									.format(mydate.getTime()));
							Date d2 = outputFormat.parse(temphour + ":"
									+ tempMinute + " pm");
							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObject2);
							}
						} catch (ParseException e1) {
							timeSlotList.add(timeObject2);
						}
					}
				} else {
					String temphour, tempMinute;
					if (startHour < 10)
						temphour = "0" + startHour;
					else
						temphour = "" + startHour;

					if (startMinute < 10)
						tempMinute = "0" + startMinute;
					else
						tempMinute = "" + startMinute;

					TimeSlots timeObject2 = new TimeSlots();
					timeObject2.setLable(temphour + ":" + tempMinute + " am");
					timeObject2.setTime(temphour + ":" + tempMinute + " am");
					timeObject2.setIsBooked("no");
					// Hours after midnight are added without the past-time check.
					timeSlotList.add(timeObject2);
				}
				if (midnight >= 0 && midnight < endHour)
					startHour = endHour + 1;
				if (midnight >= 0 && midnight == endHour)
					startHour = endHour;
			}
		} else {
			// Both times in am. A later closing hour of 12 or more becomes 24 or more (midnight or
			// later). A closing hour not after the opening hour means the next morning: "09:00 am"
			// to "02:00 am" makes endHour 26.
			if (startHour < endHour) {
				if (endHour >= 12)
					endHour += 12;
			} else
				endHour += 24;
			while (startHour < endHour) {
				startMinute += slot;
				if (startMinute == 60) {
					startMinute = 0;
					startHour++;
				} else if (startMinute > 60) {
					startMinute -= 60;
					startHour++;

					if (startMinute == 60) {
						startMinute = 0;
						startHour++;
					} else if (startMinute > 60) {
						startMinute -= 60;
						startHour++;
					}
				}
				// am is false only at exactly hour 24, which the else branch shows as "00:xx am".
				boolean am = true;
				if (startHour == 24)
					am = false;

				if (startHour >= 12 && am) {

					String temphour, tempMinute, amPm;
					int displayHour;
					amPm = "pm";
					displayHour = startHour;
					if (startHour > 12) {
						displayHour = 12 - displayHour;
					}
					// Hours past 24 belong to the next morning: 25 gives 24 - 25 = -1, then 1,
					// shown "01:xx am".
					if (startHour >= 24) {
						amPm = "am";
						displayHour = 24 - startHour;
						if (displayHour >= 12)
							displayHour -= 12;
					}

					if (displayHour < 0)
						displayHour *= -1;

					if (displayHour < 10)
						temphour = "0" + displayHour;
					else
						temphour = "" + displayHour;

					if (startMinute < 10)
						tempMinute = "0" + startMinute;
					else
						tempMinute = "" + startMinute;
					if (temphour.contains("-"))
						temphour = temphour.replace("-", "");

					TimeSlots timeObject2 = new TimeSlots();
					timeObject2
							.setLable(temphour + ":" + tempMinute + " " + amPm);
					timeObject2.setTime(temphour + ":" + tempMinute + " " + amPm);
					timeObject2.setIsBooked("no");
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
						timeSlotList.add(timeObject2);
					else {
						Calendar mydate = Calendar.getInstance();
						DateFormat outputFormat = new SimpleDateFormat(
								"hh:mm a", Locale.ENGLISH);
						try {
							Date d1 = outputFormat.parse(outputFormat
									.format(mydate.getTime()));
							Date d2 = outputFormat.parse(temphour + ":"
									+ tempMinute + " pm");
							// Slots past midnight are kept on today whatever the clock says.
							if (d1.compareTo(d2) <= 0 || startHour >= 24) {
								timeSlotList.add(timeObject2);
							}
						} catch (ParseException e1) {
							timeSlotList.add(timeObject2);
						}
					}
				} else {
					int tempStartHour = startHour;
					if (!am)
						tempStartHour = 0;
					String temphour, tempMinute;
					if (tempStartHour < 10)
						temphour = "0" + tempStartHour;
					else
						temphour = "" + tempStartHour;

					if (startMinute < 10)
						tempMinute = "0" + startMinute;
					else
						tempMinute = "" + startMinute;

					TimeSlots timeObject2 = new TimeSlots();
					timeObject2.setLable(temphour + ":" + tempMinute + " am");
					timeObject2.setTime(temphour + ":" + tempMinute + " am");
					timeObject2.setIsBooked("no");
					if (swipeCount != 0 || date != Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
						timeSlotList.add(timeObject2);
					else {
						Calendar mydate = Calendar.getInstance();
						DateFormat outputFormat = new SimpleDateFormat(
								"hh:mm a", Locale.ENGLISH);
						try {
							Date d1 = outputFormat.parse(outputFormat
									.format(mydate.getTime()));
							Date d2 = outputFormat.parse(temphour + ":"
									+ tempMinute + " am");
							if (d1.compareTo(d2) <= 0) {
								timeSlotList.add(timeObject2);
							} else {
								// The midnight slot (hour 24) is kept even when its clock time is
								// earlier than now.
								if (!am)
									timeSlotList.add(timeObject2);
							}
						} catch (ParseException e1) {
							timeSlotList.add(timeObject2);
							Log.e("Exception", "Exc = " + e1.toString());
						}
					}
				}
			}

		}

		// Always shows the list; loadApps and createDays may hide it again when timeSlotList is
		// empty.
		timingsList.setVisibility(View.VISIBLE);
		timingsList.setAdapter(new TimeSlotAdapter(this, timeSlotList));
	}

	/**
	 * Sets the shared date fields from `current` and returns the seven dates, Sunday to Saturday,
	 * around `day`. With day 30 on a Wednesday in a 30-day month and a 31-day month before it, the
	 * result is {27,28,29,30,1,2,3}. It also writes both header texts.
	 */
	public int[] calendarValues() {
		int[] daysArray = new int[7];

		weekNumber = current.get(Calendar.WEEK_OF_YEAR); // Weeknumber
		day = current.get(Calendar.DAY_OF_MONTH); // Date
		month = current.get(Calendar.MONTH); // Month
		week = current.get(Calendar.DAY_OF_WEEK);
		year = current.get(Calendar.YEAR);

		// Must run before the loop, since it fills the currentMonthDays and lastMonthDays used for
		// wrapping.
		setWeekMonthName(week, month);

		for (int i = 1; i < 8; i++) {
			if (i == week) {
				daysArray[i - 1] = day;
				monthChanged = -1;
			} else if (i > week) {
				int tempDay = day + (i - week);
				if (tempDay > currentMonthDays) {
					tempDay -= currentMonthDays;
					monthChanged = 1;
				}
				daysArray[i - 1] = tempDay;
			} else {
				int tempDay = day - (week - i);
				if (tempDay <= 0)
					tempDay += lastMonthDays;
				daysArray[i - 1] = tempDay;
			}
		}

		monthYear.setText(monthName + " " + year);
		dateSelected.setText(weekName + ", " + day + " " + monthName + " "
				+ year);

		return daysArray;
	}

	/**
	 * One handler for three views: the book button, the left arrow and the right arrow.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {
		if (v == bookBtn) {
			TimeSlots timeObject = null;
			String dateTime = "", time = "", original = "";
			// Takes the first selected slot and turns its label into 24-hour time, so "01:30 pm"
			// becomes "13:30". original keeps the uppercase label so it can be put back after
			// handing off.
			for (TimeSlots obj : timeSlotList) {
				if (obj.isSelected()) {
					timeObject = obj;
					SimpleDateFormat parseFormat = new SimpleDateFormat(
							"HH:mm", Locale.ENGLISH);
					SimpleDateFormat displayFormat = new SimpleDateFormat(
							"hh:mm a", Locale.ENGLISH);
					Date booktime = null;

					try {
						booktime = displayFormat.parse(obj.getTime()
								.toUpperCase());
						original = obj.getTime().toUpperCase();
						time = parseFormat.format(booktime);
						obj.setTime(parseFormat.format(booktime));
					} catch (ParseException e) {
						Log.e("Time", "Exception first - " + e.toString());
					}

					// The date comes from the header text, not a field. The part after the comma,
					// split on spaces, gives day, short month and year, which are reformatted to
					// "yyyy-MM-dd". dateTime ends as "yyyy-MM-dd HH:mm:00".
					String dateStr = dateSelected.getText().toString();
					dateStr = dateStr.substring(dateStr.indexOf(",") + 1)
							.trim();
					String[] dateArr = dateStr.split(" ");
					obj.setDate(dateArr[0] + "-" + dateArr[1] + "-" + dateArr[2]);
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"dd-MMM-yyy", Locale.ENGLISH);
					Date myDate = null;

					try {
						myDate = dateFormat.parse(dateArr[0] + "-" + dateArr[1]
								+ "-" + dateArr[2]);
					} catch (ParseException e) {
						Log.e("Time", "Exception - " + e.toString());
					}

					SimpleDateFormat timeFormat = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.ENGLISH);
					dateTime = timeFormat.format(myDate) + " "
							+ parseFormat.format(booktime) + ":00";

					break;
				}
			}

			// A selected slot with no services shows one message; no selected slot shows the
			// other.
			if (timeObject != null && services == null)
				showDialog("Please select an item first");
			else if (timeObject != null) {
				// The slot carries the 24-hour time while the request is serialised to JSON below;
				// the label is restored afterwards.
				timeObject.setTime(time);
				BookAppointmentRequest slotRequest = new BookAppointmentRequest();
				SharedPreferences pref = getSharedPreferences(
						"EltedexConsumerAppPrefs", MODE_PRIVATE);
				Gson gson = new Gson();
				// Needs a stored "location"; its business id is used unless the stored products
				// give a non-zero one.
				slotRequest.setBusiness_id(gson.fromJson(
						pref.getString("location", null), Location.class)
						.getBusinessId());
				if (pref.getString("products_selected", null) != null
						&& pref.getString("products_selected", null)
								.trim().length() > 0) {

					Appointments appointmentsObj = gson.fromJson(
							pref.getString("products_selected",
									null), Appointments.class);

					slotRequest.setPaytype(appointmentsObj.getPaytype());
					slotRequest
							.setExcl_offer(appointmentsObj.getExcl_offer());
					if (appointmentsObj.getBusiness_id() != 0)
						slotRequest
								.setBusiness_id(appointmentsObj.getBusiness_id());
					if (appointmentsObj.getTotals() != null
							&& appointmentsObj.getTotals().size() > 0) {
						for (Totals totals : appointmentsObj.getTotals()) {
							// Coupon code is the text inside the parentheses of the title
							if (totals.getTitle().contains("Coupon")) {
								String couponTitle = totals.getTitle();
								slotRequest.setCoupon(couponTitle.substring(
										couponTitle.indexOf("(") + 1,
										couponTitle.length() - 1));
								slotRequest.setDiscountValue(Double
										.parseDouble(totals.getValue())
										* -1);
							}
						}
					}
				}

				slotRequest.setOrder_status_id(1);
				slotRequest.setFoodorder_date(dateTime);
				// The "type" extra, when present, becomes the order reference.
				if (getIntent().getExtras().getString("type") != null)
					slotRequest.setOrder_ref(getIntent().getExtras()
							.getString("type"));
				Customer customer = new Customer();
				// The int pref is sent as text; it becomes "0" when absent.
				customer.setCustomer_id("" + pref.getInt("opecart_id", 0));
				customer.setCustomer_group_id(1);
				customer.setFirstname(pref.getString("custName",
						null));
				customer.setEmail(pref.getString("email", null));
				customer.setTelephone(pref.getString("number", null));
				slotRequest.setCustomer(customer);
				slotRequest.setStore_id(pref.getInt("storeId", 0) + "");

				slotRequest.setProducts(services);
				slotRequest.setBooking_data(timeObject);
				PaymentMethod paymentMethod = new PaymentMethod();
				paymentMethod.setTitle("Cash OnDelivery");
				paymentMethod.setCode("cod");
				slotRequest.setPayment_method(paymentMethod);

				ShippingMethod shippingMethod = new ShippingMethod();
				shippingMethod.setTitle("Flat Shipping Rate");
				shippingMethod.setCode("flat.flat");
				slotRequest.setShipping_method(shippingMethod);

				// Joins the service names with commas, for example "A,B".
				String servicenameString = "";
				for (ServiceListResponse serviceListResponse : services) {
					if (servicenameString.length() == 0) {
						servicenameString = serviceListResponse.getServicename();
					} else {
						servicenameString = servicenameString + ","
								+ serviceListResponse.getServicename();
					}
				}
				Intent appointmentSummaryIntent = new Intent(TimeSlotActivity.this,
						OrderSummary.class);
				appointmentSummaryIntent.putExtra("slotRequest", new Gson().toJson(slotRequest));
				// "type" is forwarded only when it contains neither "view" nor "select".
				if (getIntent().getExtras().getString("type") != null
						&& !getIntent().getExtras().getString("type")
								.contains("view")
						&& !getIntent().getExtras().getString("type")
								.contains("select"))
					appointmentSummaryIntent.putExtra("type", getIntent()
							.getExtras().getString("type"));
				// Request code 2; the results are handled in onActivityResult.
				startActivityForResult(appointmentSummaryIntent, 2);
				// Safe to restore here: the request was already serialised into the intent.
				timeObject.setTime(original);
			} else
				showDialog("Please select time slot first");
		}

		if (v == left) {
			// Going back to week 0 goes through an extra week computation, and the block at the
			// end then resets `current` to now. The anchor ends on today and the slots are
			// filtered against the clock again.
			if (swipeCount == 1) {
				current.clear();
				current = Calendar.getInstance();
				loadApps(1);
			}
			if (swipeCount != 0) {
				swipeCount--;
				// week 1 shown from its December days belongs to the next year
				if (weekNumber == 1 && month == Calendar.DECEMBER) {
					year++;
				}
				weekNumber--;
				// clear() drops the date set just before it, so only YEAR and WEEK_OF_YEAR decide
				// where `current` lands: some day inside that week.
				current.set(year, Calendar.JANUARY, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);

				loadApps(1);
			} else {
				left.setVisibility(View.GONE);
			}

			if (swipeCount - 1 < 0)
				left.setVisibility(View.GONE);

			if (swipeCount == 0) {
				current.clear();
				current = Calendar.getInstance();
				loadApps(1);
			}
		}

		if (v == right) {
			left.setVisibility(View.VISIBLE);

			swipeCount++;
			// The same December case bumps the year here before the week count is taken.
			if (weekNumber == 1 && month == Calendar.DECEMBER)
				year++;
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
			cal.set(Calendar.DAY_OF_MONTH, 31);

			// Number of weeks in the current year
			int numberOfWeeks = cal.getActualMaximum(Calendar.WEEK_OF_YEAR);
			if (weekNumber == numberOfWeeks) {
				year++;
				weekNumber = 1;
				current.clear();
				current.set(year, Calendar.JANUARY, 1);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
			} else {
				weekNumber++;
				current.set(year, Calendar.JANUARY, 1);
				current.clear();
				current.set(Calendar.YEAR, year);
				current.set(Calendar.WEEK_OF_YEAR, weekNumber);
			}
			loadApps(1);
		}
	}

	/**
	 * tempWeek is a Calendar day-of-week (1 = Sunday) and tempMonth a zero-based Calendar month;
	 * values outside those leave the previous names. It also sets the lengths of the months
	 * before, of and after tempMonth. February lengths follow current's year modulo 4, so with a
	 * year divisible by 4, March gets lastMonthDays 29.
	 */
	public void setWeekMonthName(int tempWeek, int tempMonth) {
		switch (tempWeek) {
		case Calendar.SUNDAY:
			weekName = "Sun";
			break;
		case Calendar.MONDAY:
			weekName = "Mon";
			break;
		case Calendar.TUESDAY:
			weekName = "Tue";
			break;
		case Calendar.WEDNESDAY:
			weekName = "Wed";
			break;
		case Calendar.THURSDAY:
			weekName = "Thu";
			break;
		case Calendar.FRIDAY:
			weekName = "Fri";
			break;
		case Calendar.SATURDAY:
			weekName = "Sat";
			break;
		}

		switch (tempMonth) {
		case Calendar.JANUARY:
			monthName = "Jan";
			lastMonthDays = 31;
			currentMonthDays = 31;
			if (current.get(Calendar.YEAR) % 4 == 0)
				nextMonthDays = 29;
			else
				nextMonthDays = 28;
			break;
		case Calendar.FEBRUARY:
			monthName = "Feb";
			lastMonthDays = 31;
			if (current.get(Calendar.YEAR) % 4 == 0)
				currentMonthDays = 29;
			else
				currentMonthDays = 28;
			nextMonthDays = 31;
			break;
		case Calendar.MARCH:
			monthName = "Mar";
			if (current.get(Calendar.YEAR) % 4 == 0)
				lastMonthDays = 29;
			else
				lastMonthDays = 28;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.APRIL:
			monthName = "Apr";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.MAY:
			monthName = "May";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.JUNE:
			monthName = "Jun";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.JULY:
			monthName = "Jul";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 31;
			break;
		case Calendar.AUGUST:
			monthName = "Aug";
			lastMonthDays = 31;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.SEPTEMBER:
			monthName = "Sep";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.OCTOBER:
			monthName = "Oct";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		case Calendar.NOVEMBER:
			monthName = "Nov";
			lastMonthDays = 31;
			currentMonthDays = 30;
			nextMonthDays = 31;
			break;
		case Calendar.DECEMBER:
			monthName = "Dec";
			lastMonthDays = 30;
			currentMonthDays = 31;
			nextMonthDays = 30;
			break;
		}
	}

	/**
	 * Shows a one-button dialog with the app name as title. It can't be cancelled, so only the OK
	 * area closes it.
	 */
	public void showDialog(String messageStr) {
		Typeface typefaceBold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typefaceRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(typefaceBold);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(typefaceRegular);
		RelativeLayout submitlayout = (RelativeLayout) dialog
				.findViewById(R.id.submitlayout);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typefaceRegular);
		submitlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Reacts to result codes whatever the request code: 2 is passed up and closes this screen, 4
	 * just closes it, and 5 reloads the shown week without touching originalPos.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
		if (resultCode == 4)
			finish();
		if (resultCode == 5)
			loadApps(1);
	}

}
