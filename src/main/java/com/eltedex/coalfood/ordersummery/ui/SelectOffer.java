/*
 * Lists reward offers parsed from the "rewards" JSON extra and shows a radio mark on the row whose
 * offer id or stage id equals the "selected" extra. Tapping a non-membership offer returns it as
 * JSON with result 16. Tapping a membership offer opens MembershipPopup, using the row position as
 * request code. A popup result of 10 attaches the redeem string and the returned services to that
 * offer and returns it with result 18; a result of 11 clears every mark.
 */
package com.eltedex.coalfood.ordersummery.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.Reward.dto.RewardArray;
import com.eltedex.coalfood.Reward.dto.RewardResponse;
import com.eltedex.coalfood.ordersummery.dto.Membership;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SelectOffer extends ListActivity implements OnClickListener {

	RewardResponse	rewardResponse;
	String			gsonString;

	/**
	 * Id of the offer to mark; -1 marks none.
	 */
	int selected;
	ArrayList<RewardArray> rewardArrays;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Remove Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		rewardResponse = new Gson().fromJson(getIntent().getExtras().getString("rewards"), RewardResponse.class);
		selected = getIntent().getExtras().getInt("selected");
		rewardArrays=rewardResponse.getRewardArray();
		
		ItemsAdapter itemsAdapter = new ItemsAdapter(this, R.layout.listoption,	rewardArrays);
		setListAdapter(itemsAdapter);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {

		RelativeLayout relativeLayout = (RelativeLayout) v;
		// The row's first child is taken as its radio image and is checked at once on tap.
		ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
		imageView.setImageResource(R.drawable.radio_check);

		// Any type containing "member" goes through the service popup instead of returning
		// directly.
		if(rewardArrays.get(position).getType().contains("member"))
		{
			Intent serviceIntent = new Intent(SelectOffer.this, MembershipPopup.class);
			serviceIntent.putExtra("offerResponse", new Gson().toJson(rewardArrays.get(position)));
			// The position doubles as request code, so onActivityResult can find the offer again.
			startActivityForResult(serviceIntent,position);	
		}else
		{
			Intent posIntent = new Intent();
			posIntent.putExtra("selected",  new Gson().toJson(rewardArrays.get(position)));
			setResult(16, posIntent);
			finish();
		}
	}

	private class ItemsAdapter extends BaseAdapter {

		ArrayList<RewardArray>	arrayList;

		public ItemsAdapter(Context context, int textViewResourceId, ArrayList<RewardArray> arrayList) {
			this.arrayList = arrayList;
		}

		public int getCount() {
			return arrayList.size();
		}

		/**
		 * Returns the position, not the offer.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so every branch below sets the radio image so a reused row does
			// not keep an old mark.
			View v = convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listoption, null);
			}

			TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

			post.setText(rewardArrays.get(position).getDescription());

			ImageView radioSelect = (ImageView) v.findViewById(R.id.radioSelect);

			if (selected != -1) {
				// A row is marked when either its offer id or its stage id equals selected.
				if (rewardArrays.get(position).getOffer_id() == selected || rewardArrays.get(position).getStage_id()==selected) {
					radioSelect.setImageResource(R.drawable.radio_check);
				} else {
					radioSelect.setImageResource(R.drawable.radio_uncheck);
				}
			} else {
				radioSelect.setImageResource(R.drawable.radio_uncheck);
			}
			return v;
		}
	}

	public void onClick(View v) {
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode==10){
			
			Intent posIntent = new Intent();
			rewardArrays.get(requestCode).setMem_ser(data.getExtras().getString("serviceRedeemStr"));
			// Replaces the services with the popup's copies, which carry the user's selected
			// flags.
			rewardArrays.get(requestCode).setServices(new Gson().fromJson(data.getExtras().getString("offer"), Membership.class).getServices());
			posIntent.putExtra("selected",  new Gson().toJson(rewardArrays.get(requestCode)));
			setResult(18, posIntent);
			finish();
		}
		
		if(resultCode==11){
			// With -1, the rebuilt adapter unchecks every row, including the one marked on tap.
			selected =-1;
			ItemsAdapter itemsAdapter = new ItemsAdapter(this, R.layout.listoption,	rewardArrays);
			setListAdapter(itemsAdapter);
		}
	}
}
