/*
 * Adapts a list of loyalty stages into timeline rows. Each row shows a heading formatted by the
 * loyalty type and the stage description. The left-hand connectors are hidden at the ends of the
 * list so the first and last rows have open ends. Rows are inflated once, with their child views
 * cached in a ViewHolder stored as the view tag, and reused on later calls.
 */
package com.eltedex.coalfood.Reward.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Login.dto.LoyaltyStages;
import com.eltedex.coalfood.R;

import java.util.ArrayList;

public class RewardAdapter extends ArrayAdapter<LoyaltyStages> {
    /**
     * Static, so every instance of this adapter shares it; constructing a new adapter replaces the
     * list that any earlier instance reads through getCount, getItem and getView.
     */
    private static ArrayList<LoyaltyStages> rewardList;
    private LayoutInflater myInflater;
    private View view;
    private String type;
    Context listContext;

    public RewardAdapter(Context context, ArrayList<LoyaltyStages> list,String loyaltyType) {
        super(context, R.layout.reward_adapter, rewardList);
        listContext = context;
        rewardList = list;
        type = loyaltyType;
        myInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rewardList.size();
    }

    @Override
    public LoyaltyStages getItem(int position) {
        return rewardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Treats the argument as a dip value, scales it to pixels by the display density and truncates
     * it; on a density-2 screen, 10 gives 20.
     */
    public int convertDpToPixels(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, listContext.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        view = convertView;
        // A fresh inflation builds the holder; a recycled view gets its holder back from the tag.
        // Either way the stage marker and connector visibility are set for this position.
        if (view == null) {
            view = myInflater.inflate(R.layout.reward_adapter, null);
            holder = new ViewHolder();
            holder.rewardheading = (TextView) view.findViewById(R.id.rewardheading);
            holder.rewardheading.setSelected(true);
            holder.rewardDescription  = (TextView) view.findViewById(R.id.rewardDescription);
            holder.rewardDescription.setSelected(true);
            holder.leftViewContainerTop = (RelativeLayout) view.findViewById(R.id.leftViewContainerTop);
            holder.leftViewContainer = (RelativeLayout) view.findViewById(R.id.leftViewContainer);
            holder.leftViewContainerBottom = (RelativeLayout) view.findViewById(R.id.leftViewContainerBottom);
            holder.topLine = view.findViewById(R.id.topLine);
            holder.center = view.findViewById(R.id.center);
            holder.bottomLine = view.findViewById(R.id.bottomLine);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Any status other than COUNTING, compared ignoring case, draws the node as reached;
        // the status must not be null.
        if(!rewardList.get(position).getStage_status().equalsIgnoreCase("COUNTING")){
            holder.center.setBackgroundResource(R.drawable.levelreached);
        } else {
            holder.center.setBackgroundResource(R.drawable.radio_uncheck);
        }

        // Trims the timeline ends: the first row has no connector above it, a single-row list
        // has none below either, and the last of several rows has none below. With three
        // stages, row 0 hides its top, row 2 hides its bottom and row 1 keeps both.
        if (position == 0) {
            holder.leftViewContainerTop.setVisibility(View.GONE);
            if (rewardList.size() == 1) {
                holder.leftViewContainerBottom.setVisibility(View.GONE);
            } else {
                holder.leftViewContainerBottom.setVisibility(View.VISIBLE);
            }
        } else if (position == getCount() - 1) {
            holder.leftViewContainerTop.setVisibility(View.VISIBLE);
            holder.leftViewContainerBottom.setVisibility(View.GONE);
        } else {
            holder.leftViewContainerTop.setVisibility(View.VISIBLE);
            holder.leftViewContainerBottom.setVisibility(View.VISIBLE);
        }

        // VISIT gives an ordinal heading, so stage visit 2 shows 2nd Visit, 5 shows 5th Visit,
        // 12 shows 12th Visit and 22 shows 22nd Visit.
        // POINT prefixes Pts. to the points, and any other type prefixes Rs. to the stage amount.
        if (type.equalsIgnoreCase("VISIT")){
            if (rewardList.get(position).getStage_visit().matches("(\\d*[02-9])?1")) {
                holder.rewardheading.setText(rewardList.get(position).getStage_visit() + "st Visit");
            } else if (rewardList.get(position).getStage_visit().matches("(\\d*[02-9])?2")) {
                holder.rewardheading.setText(rewardList.get(position).getStage_visit() + "nd Visit");
            } else if (rewardList.get(position).getStage_visit().matches("(\\d*[02-9])?3")) {
                holder.rewardheading.setText(rewardList.get(position).getStage_visit() + "rd Visit");
            } else {
                holder.rewardheading.setText(rewardList.get(position).getStage_visit() + "th Visit");
            }
        }else if(type.equalsIgnoreCase("POINT")){
            holder.rewardheading.setText("Pts. "+rewardList.get(position).getStage_points());
        }else {
            holder.rewardheading.setText("Rs. "+rewardList.get(position).getStage_amount());
        }

        holder.rewardDescription.setText(rewardList.get(position).getStage_description());


        return view;
    }

    static class ViewHolder {
        TextView rewardheading,rewardDescription;
        View topLine, center, bottomLine;
        RelativeLayout leftViewContainer, leftViewContainerTop, leftViewContainerBottom;
    }
}
