/*
 * Pairs an item name with its list of ItemValues from the selectmenu package; both are plain
 * getter and setter pairs, and the list is null until set.
 */
package com.eltedex.coalfood.ordersummery.dto;

import com.eltedex.coalfood.selectmenu.dto.ItemValues;

import java.util.ArrayList;

public class ConfirmOrderResponse {

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public ArrayList<ItemValues> getItemValues() {
        return itemValues;
    }

    public void setItemValues(ArrayList<ItemValues> itemValues) {
        this.itemValues = itemValues;
    }

    private String itemName;
    private ArrayList<ItemValues> itemValues;
}
