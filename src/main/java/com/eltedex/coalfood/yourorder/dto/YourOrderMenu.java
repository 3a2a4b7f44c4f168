/*
 * Plain data holder that pairs a menu name with an ArrayList of YourOrderMenuItems, through
 * getters and setters that store and return the list reference as given.
 */
package com.eltedex.coalfood.yourorder.dto;

import java.util.ArrayList;

public class YourOrderMenu {

    private String itemName;

    private ArrayList<YourOrderMenuItems> itemValues;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public ArrayList<YourOrderMenuItems> getItemValues() {
        return itemValues;
    }

    public void setItemValues(ArrayList<YourOrderMenuItems> itemValues) {
        this.itemValues = itemValues;
    }
}
