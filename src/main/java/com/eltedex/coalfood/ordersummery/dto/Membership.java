/*
 * Membership terms: ids, a name, an amount as a String and a list of Services. RewardArray extends
 * it so one reward entry can carry a membership, which OrderSummary marks by a non-zero mem_id.
 */
package com.eltedex.coalfood.ordersummery.dto;

import java.util.ArrayList;

public class Membership {

    private int mem_id;
    private int mxc_id;
    private String name;
    private String amount;
    private ArrayList<Services> services;

    public int getMem_id() {
        return mem_id;
    }

    public int getMxc_id() {
        return mxc_id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public ArrayList<Services> getServices() {
        return services;
    }

    public void setServices(ArrayList<Services> services) {
        this.services = services;
    }
}
