/*
 * Shows each string of the given array as one cell of a grid, in array order, using the `day_grid`
 * layout.
 */
package com.eltedex.coalfood.selectTiming.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.coalfood.R;

public class DayAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	private String[] gridObject;
	Context gridContext;
	String city;

	public DayAdapter(Context context, String[] object) {
		this.gridContext = context;
		this.gridObject = object;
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

	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new view each time instead of reusing `convertView`, so every call builds a
		// fresh cell.
		View view = myInflater.inflate(R.layout.day_grid, null);
		TextView itemName = (TextView) view.findViewById(R.id.itemName);
		itemName.setText(gridObject[position]);
		return view;
	}

}
