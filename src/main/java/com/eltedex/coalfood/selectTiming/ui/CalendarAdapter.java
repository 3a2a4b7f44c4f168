/*
 * Fills a calendar grid with one cell per day number in the given array, inflating a new cell view
 * on every call. The cell whose number equals `day` gets the date background, white text and extra
 * horizontal padding. Every other cell gets a white background, and its text colour depends on
 * `swipeCount` and `originalPos`. While `swipeCount` is 0, cells before `originalPos` are drawn in
 * the divider colour and the rest in the normal text colour.
 */
package com.eltedex.coalfood.selectTiming.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.coalfood.R;

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	private int[] gridObject;
	Context gridContext;
	int day;
	int originalPos;
	int swipeCount;

	public CalendarAdapter(Context context, int[] object, int day,int swipeCount,int originalPos) {
		this.gridContext = context;
		this.gridObject = object;
		this.day = day;
		this.originalPos = originalPos;
		this.swipeCount = swipeCount;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gridObject.length;
	}

	@Override
	public Object getItem(int position) {
		return gridObject[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Converts density-independent pixels to pixels with the screen's display metrics, then
	 * truncates the result to an int. For example, at density 2.0, 7dp becomes 14px.
	 */
	public int convertDpToPixels(float dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, gridContext.getResources()
						.getDisplayMetrics());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.calendar_grid, null);
		TextView itemName = (TextView) view.findViewById(R.id.itemName);
		int tempday = Calendar.getInstance().get(Calendar.DATE);
		itemName.setText(gridObject[position] + "");
		for (int i = 0; i < gridObject.length; i++) {
			if (gridObject[i] == tempday) {
				break;
			}
		}
		// Highlights only the cell whose number matches `day`. If the same number appears twice in
		// the array, both cells are highlighted.
		if (day == (gridObject[position])) {
			itemName.setBackgroundResource(R.drawable.datebg);
			itemName.setTextColor(gridContext.getResources().getColor(
					R.color.white));
			// Single-digit days get 10dp of side padding and wider numbers get 7dp, so the date
			// background keeps a similar width around one or two digits.
			if (day < 10) {
				itemName.setPadding(convertDpToPixels(10), convertDpToPixels(5),
						convertDpToPixels(10), convertDpToPixels(5));
			} else {
				itemName.setPadding(convertDpToPixels(7), convertDpToPixels(5),
						convertDpToPixels(7), convertDpToPixels(5));
			}

		} else {
			// Both branches apply the same padding: no horizontal padding and 5dp top and bottom.
			if (day < 10) {
				itemName.setPadding(convertDpToPixels(0), convertDpToPixels(5),
						convertDpToPixels(0), convertDpToPixels(5));
			} else {
				itemName.setPadding(convertDpToPixels(0), convertDpToPixels(5),
						convertDpToPixels(0), convertDpToPixels(5));
			}
			itemName.setBackgroundResource(R.color.white);
			// With `swipeCount` 0, positions below `originalPos` are greyed out. Any other
			// `swipeCount` draws all non-selected cells in the normal text colour.
			if(swipeCount == 0) {
				if (position >= originalPos)
					itemName.setTextColor(gridContext.getResources().getColor(
							R.color.textlightblack));
				else 
					itemName.setTextColor(gridContext.getResources().getColor(
							R.color.divider));
			}else{
				itemName.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
			}
		}
		return view;
	}

}
