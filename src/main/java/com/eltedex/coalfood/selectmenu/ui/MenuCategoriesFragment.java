/*
 * Lists the catalogue products of one category and keeps the cart, stored as JSON in shared
 * preferences, in step with the user's checkbox and quantity taps. The catalogue comes from the
 * "products" key and the cart from "products_selected". `setMenuList` builds the row list and
 * marks rows already in the cart. Each tap in the adapter changes the row object, rewrites the
 * stored cart through `UtilMethods`, redraws the list and asks the host `SelectMenu` activity to
 * update its cart.
 */
package com.eltedex.coalfood.selectmenu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.selectService.dto.SelectServiceResponse;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MenuCategoriesFragment extends Fragment {

	ListView listView;
	ArrayList<ServiceListResponse> arrayList = null;
	MenuCategoriesAdaptor adaptor;
	String category,view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menucategoriesfragment, container, false);
		listView = (ListView) v.findViewById(R.id.menulist);
		// The fragment must be created with arguments holding "category" and "view". The category
		// filters products, and "view" switches the rows to read-only display.
		category = getArguments().getString("category");
		view = getArguments().getString("view");
		setMenuList();
		return v;
	}
	
	/**
	 * Reads the catalogue and cart fresh from preferences on each call, so the rows reflect the
	 * cart as last saved. The host activity must be a `SelectMenu`, because of the cast at the
	 * end.
	 */
	public void setMenuList(){
		
		arrayList = new ArrayList<ServiceListResponse>();
		SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs" , Context.MODE_PRIVATE);
		Gson gson = new Gson();
		SelectServiceResponse selectServiceResponse = 
				gson.fromJson(pref.getString("products", null), SelectServiceResponse.class);
		ArrayList<ServiceListResponse> cartItems = new ArrayList<ServiceListResponse>();
		// With no saved cart, `cartItems` stays empty and every row starts unchecked.
		if(pref.getString("products_selected", null) != null){
			gson = new Gson();
			Appointments cart = 
					gson.fromJson(pref.getString("products_selected", null), Appointments.class);
			cartItems = cart.getProducts();
		}
		for (ServiceListResponse serviceListResponse : selectServiceResponse.getService()) {
			// Category names are compared after trimming and ignoring case, so " Starters" matches
			// "starters".
			if(serviceListResponse.getCategoryName().trim().equalsIgnoreCase(category.trim())){
				for (ServiceListResponse cartItem : cartItems) {
					// Product ids match case-insensitively. The first matching cart entry supplies
					// the row's checked state and quantity, then the search stops.
					if(cartItem.getProduct_id().equalsIgnoreCase(serviceListResponse.getProduct_id())){
						serviceListResponse.setChecked(true);
						serviceListResponse.setQuantity(cartItem.getQuantity());
						cartItem.setTax_class_id(serviceListResponse.getTax_class_id());
						cartItem.setPrice(serviceListResponse.getPrice());
						break;
					}
				}
				arrayList.add(serviceListResponse);
			}
		}
		adaptor = new MenuCategoriesAdaptor(getActivity(), arrayList);
		listView.setAdapter(adaptor);
		((SelectMenu)getActivity()).updatecart();
	}
	
	/**
	 * Binds each product to a row with a name and price, a checkbox, a quantity and plus and minus
	 * buttons. Each handler captures its row's `position` and saves the updated cart before the
	 * list is redrawn.
	 */
	public class MenuCategoriesAdaptor extends BaseAdapter {

		Context context;
		ArrayList<ServiceListResponse> items;
		ViewHolder holder;

		public class ViewHolder {
			ImageView minus, plus;
			TextView menuname, quantity;
			RelativeLayout quantity_Layout;
			ImageView checkbox;
		}

		public MenuCategoriesAdaptor(Context context, ArrayList<ServiceListResponse> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Row views are inflated once and their children cached in a `ViewHolder` stored as
			// the row's tag. Recycled rows take the holder from the tag instead of searching the
			// layout again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.menucategories_item,
						null);
				holder.menuname = (TextView) convertView
						.findViewById(R.id.menuname);
				holder.quantity = (TextView) convertView
						.findViewById(R.id.quantity);
				holder.checkbox=(ImageView) convertView.findViewById(R.id.checkBox);
				holder.minus = (ImageView) convertView.findViewById(R.id.minus);
				holder.plus = (ImageView) convertView.findViewById(R.id.plus);
				holder.quantity_Layout = (RelativeLayout) convertView
						.findViewById(R.id.quantity_Layout);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label reads as name, then the currency string and price in brackets, built from
			// the product and the `rs` string resource.
			holder.menuname.setText(items.get(position).getServicename() + " ("
					+ getResources().getString(R.string.rs) + " "
					+ items.get(position).getPrice() + ")");
			holder.quantity.setText(""+items.get(position).getQuantity());
			if (items.get(position).isChecked()) {
				holder.checkbox.setImageResource(R.drawable.checkbox);
			}else{
				holder.checkbox.setImageResource(R.drawable.uncheckbox);
			}
			
			// Toggles the product in the cart. Checking sets quantity 1 and appends the product to
			// the saved cart, or starts a new `Appointments` cart if none is saved. Unchecking
			// resets the quantity to 1 and removes the product's entry, but only if a cart is
			// already saved.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!items.get(position).isChecked()) {
						items.get(position).setChecked(true);
						items.get(position).setQuantity(1);
						holder.checkbox.setImageResource(R.drawable.checkbox);
						SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs" , Context.MODE_PRIVATE);
						ArrayList<ServiceListResponse> cartItems = new ArrayList<ServiceListResponse>();
						if(pref.getString("products_selected", null) != null){
							Gson gson = new Gson();
							Appointments cart = 
									gson.fromJson(pref.getString("products_selected", null), Appointments.class);
							cartItems = cart.getProducts();
							cartItems.add(items.get(position));
							cart.setProducts(cartItems);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
						}else{
							Appointments cart = new Appointments();
							cartItems.add(items.get(position));
							cart.setProducts(cartItems);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
						}
					} else {
						items.get(position).setQuantity(1);
						items.get(position).setChecked(false);
						holder.checkbox.setImageResource(R.drawable.uncheckbox);
						SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs" , Context.MODE_PRIVATE);
						ArrayList<ServiceListResponse> cartItems = new ArrayList<ServiceListResponse>();
						if(pref.getString("products_selected", null) != null){
							Gson gson = new Gson();
							Appointments cart = 
									gson.fromJson(pref.getString("products_selected", null), Appointments.class);
							cartItems = cart.getProducts();
							int index = 0;
							// Removes the first entry with the same product id by its counted
							// index. The `break` right after the removal stops the for-each loop
							// before it would step past a list it has just changed.
							for (ServiceListResponse item : cartItems) {
								if(item.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())){
									cartItems.remove(index);
									break;
								}
								index++;
							}
							cart.setProducts(cartItems);
							UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
						}
					}
					// Redraws every row from the updated items, then lets the host activity
					// refresh its cart display.
					notifyDataSetChanged();
					((SelectMenu)getActivity()).updatecart();
				}
			});
			
			// Lowers the quantity by one but never below 1, so 3 becomes 2 and 1 stays 1. The row
			// is marked checked, and the new quantity is written to the matching cart entry, or
			// the product is added to the cart.
			holder.minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int quantity = 1;
					if(items.get(position).getQuantity() > 1){
						quantity = items.get(position).getQuantity() - 1;
						items.get(position).setQuantity(quantity);
					}
					items.get(position).setChecked(true);
					SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs" , Context.MODE_PRIVATE);
					ArrayList<ServiceListResponse> cartItems = new ArrayList<ServiceListResponse>();
					if(pref.getString("products_selected", null) != null){
						Gson gson = new Gson();
						Appointments cart = 
								gson.fromJson(pref.getString("products_selected", null), Appointments.class);
						cartItems = cart.getProducts();
						// A saved cart with a null or empty product list is replaced by a new cart
						// holding just this product.
						if(cartItems != null && cartItems.size() > 0){
							int count = 0;
							// `count` ends equal to the list size only when no entry matched. For
							// example, with two cart entries and no match, `count` is 2 and the
							// product is appended.
							for (ServiceListResponse cartitemlist : cartItems) {
								if(cartitemlist.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())){
									cartItems.get(count).setQuantity(quantity);
									break;
								}
								count++;
							}
							if(count == cartItems.size()){
								cartItems.add(items.get(position));
								cart.setProducts(cartItems);
							}else{
								cart.setProducts(cartItems);
							}
						}else{
							cart = new Appointments();
							cartItems.add(items.get(position));
							cart.setProducts(cartItems);
						}
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
					}else{
						Appointments cart = new Appointments();
						cartItems.add(items.get(position));
						cart.setProducts(cartItems);
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
					}
					notifyDataSetChanged();
					((SelectMenu)getActivity()).updatecart();
				}
			});
			// Raises the quantity by one with no upper limit and marks the row checked. The cart
			// is then merged the same way as for minus: the matching entry's quantity is updated,
			// the product is appended if not found, or a new cart is started.
			holder.plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int quantity = items.get(position).getQuantity() + 1 ;
					items.get(position).setQuantity(quantity);
					items.get(position).setChecked(true);
					SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs" , Context.MODE_PRIVATE);
					ArrayList<ServiceListResponse> cartItems = new ArrayList<ServiceListResponse>();
					if(pref.getString("products_selected", null) != null){
						Gson gson = new Gson();
						Appointments cart = gson.fromJson(pref.getString("products_selected", null), Appointments.class);
						cartItems = cart.getProducts();
						if(cartItems != null && cartItems.size() > 0 ){
							int count = 0;
							for (ServiceListResponse cartItemlist : cartItems) {
								if(cartItemlist.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())){
									cartItems.get(count).setQuantity(quantity); 
									break;
								}
								count++;
							}
							if(count == cartItems.size()){
								cartItems.add(items.get(position));
								cart.setProducts(cartItems);
							}else{
								cart.setProducts(cartItems);
							}
						}else{
							cart = new Appointments();
							cartItems.add(items.get(position));
							cart.setProducts(cartItems);
						}
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
					}else{
						Appointments cart = new Appointments();
						cartItems.add(items.get(position));
						cart.setProducts(cartItems);
						UtilMethods.INSTANCE.setSelectedPref(context, new Gson().toJson(cart));
					}
					notifyDataSetChanged();
					((SelectMenu)getActivity()).updatecart();
				}
			});
			// In "view" mode the quantity, checkbox and minus button are removed from the layout.
			// The plus button becomes invisible but keeps its space, with 15 pixels of padding top
			// and bottom, so row heights stay even.
			if(view!=null && view.equalsIgnoreCase("view")){
				holder.quantity.setVisibility(View.GONE);
				holder.checkbox.setVisibility(View.GONE);
				holder.minus.setVisibility(View.GONE);
				holder.plus.setPadding(0, 15, 0, 15);
				holder.plus.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
}
