/*
 * Lists `TimeSlots` entries as rows built from the `timeslotslayout` layout. Each row shows the
 * slot's label, a booked marker or a checkbox, and a checkbox image that follows the slot's
 * selected flag. Rows are inflated anew on each call, and the backing list is used as given, so
 * edits to it show after the list is redrawn.
 */
package com.eltedex.coalfood.selectTiming.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.selectTiming.dto.TimeSlots;

import java.util.ArrayList;

public class TimeSlotAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	Context gridContext;
	private ArrayList<TimeSlots> gridObject;

	public TimeSlotAdapter(Context context, ArrayList<TimeSlots> list) {
		this.gridContext = context;
		this.gridObject = list;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gridObject.size();
	}

	@Override
	public Object getItem(int position) {
		return gridObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.timeslotslayout, null);
		TextView itemName = (TextView) view.findViewById(R.id.itemName);
		ImageView checkBox = (ImageView) view.findViewById(R.id.checkBox);
		// Prefixing an empty string turns whatever `getLable()` returns into text, so a null label
		// shows as the word null.
		itemName.setText(""+gridObject.get(position).getLable());
		TextView status = (TextView) view.findViewById(R.id.status);
		// Compares the booked flag case-insensitively with "yes". Any other value counts as free,
		// and a null flag would throw here. Booked rows show "Booked", hide the checkbox and grey
		// the label.
		if(gridObject.get(position).getIsBooked().equalsIgnoreCase("yes")){
			status.setText("Booked");
			status.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.INVISIBLE);
			itemName.setTextColor(gridContext.getResources().getColor(R.color.divider));
		}else{
			itemName.setTextColor(gridContext.getResources().getColor(R.color.textlightblack));
			status.setVisibility(View.INVISIBLE);
			checkBox.setVisibility(View.VISIBLE);
		}
		// The checkbox image follows `isSelected()` even for booked rows, where the checkbox is
		// already hidden.
		if (gridObject.get(position).isSelected()) {
			checkBox.setImageResource(R.drawable.checkbox);
		} else {
			checkBox.setImageResource(R.drawable.uncheckbox);
		}
		return view;
	}

}
