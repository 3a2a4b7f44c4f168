/*
 * List adapter that shows one row per notification, with its text and date. Recycled rows are
 * reused through a ViewHolder kept in the row's tag, so each row's two TextViews are looked up
 * only once. The list passed in is held by reference, so later changes to it show after the list
 * is redrawn.
 */
package com.eltedex.coalfood.Notification.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.notificationScreen.dto.Notifications;

import java.util.ArrayList;

public class NotificationAdaptor extends BaseAdapter {
	ArrayList<Notifications> notifications;
	Context context;

	public NotificationAdaptor(Context context, ArrayList<Notifications> notifications) {
		super();
		this.notifications = notifications;
		this.context = context;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// New rows are inflated only when no recycled view is offered; the holder then caches
			// both TextViews.
			convertView = inflater.inflate(R.layout.notification_list_item, null);
			holder.notificationText = (TextView) convertView.findViewById(R.id.notificationText);
			holder.notificationDate = (TextView) convertView.findViewById(R.id.notificationDate);
			// The tag is what lets a recycled row skip findViewById on later calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.notificationText.setText(notifications.get(position).getNotificationText());
		holder.notificationDate.setText(notifications.get(position).getNotificationDate());
		return convertView;
	}

	public class ViewHolder {
		TextView notificationText;
		TextView notificationDate;
	}

}
