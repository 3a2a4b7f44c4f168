/*
 * Supplies list rows for Location entries, each showing the location name and a radio icon.
 * getView reuses row views through a ViewHolder kept in the view tag. It then reads the saved
 * location JSON from the EltedexConsumerAppPrefs preferences, parses it with Gson and shows the
 * checked icon when the saved business id equals the row's. Item ids are just positions.
 */
package com.eltedex.coalfood.dashboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.dashboard.dto.Location;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AlertListAdapter extends BaseAdapter {
	/**
	 * getCount and getItem read this list on every call, so it must not be null.
	 */
	ArrayList<Location> location;
	Context context;

	/**
	 * The parameter type is Dashboard, so only that screen can construct this adapter; it is
	 * stored as a plain Context.
	 */
	public AlertListAdapter(Dashboard context, ArrayList<Location> location) {
		super();
		this.location = location;
		this.context = context;
	}

	@Override
	public int getCount() {
		return location.size();
	}

	@Override
	public Object getItem(int position) {
		return location.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout params on the root of location_dialoge
			// are not applied.
			convertView = inflater.inflate(R.layout.location_dialoge, null);
			holder.location = (TextView) convertView.findViewById(R.id.location);
			holder.radiolocation = (ImageView) convertView.findViewById(R.id.radiolocation);
			// Keeping the holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Preferences are read and the JSON parsed again on every row bind.
		SharedPreferences userpreferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		holder.location.setText(location.get(position).getLocation_name());
		// Mark the entry matching the currently saved location
		if (userpreferences.getString("location", null) != null) {
			Gson gson = new Gson();
			// The saved value is a Location in JSON form, so its fields come back under the same
			// names.
			Location temp = gson.fromJson(userpreferences.getString("location", null), Location.class);
			// Only businessId is compared; storeId and the name play no part in marking the row.
			if(temp.getBusinessId()==location.get(position).getBusinessId())
				holder.radiolocation.setImageResource(R.drawable.radio_check);
			else
				holder.radiolocation.setImageResource(R.drawable.radio_uncheck);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView location;
		ImageView radiolocation;

	}

}
