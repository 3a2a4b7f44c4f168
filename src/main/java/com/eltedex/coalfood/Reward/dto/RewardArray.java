package com.eltedex.coalfood.Reward.dto;

import com.eltedex.coalfood.ordersummery.dto.Services;

import java.util.ArrayList;

/**
 * One offer or reward stage the customer may apply; a membership also carries the fields of a Membership.
 */
public class RewardArray {

    private String type;
    private String description;
    private int offer_id;
    private int stage_id;
    private int mem_id;
    private int mxc_id;
    private String name;
    private String amount;
    private String mem_ser;
    private ArrayList<Services> services;
    private String discountIn, discountValue, minimumBillValue;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getOffer_id() {
        return offer_id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public int getMem_id() {
        return mem_id;
    }

    public String getMem_ser() {
        return mem_ser;
    }

    public void setMem_ser(String mem_ser) {
        this.mem_ser = mem_ser;
    }

    public void setServices(ArrayList<Services> services) {
        this.services = services;
    }

    public String getDiscountIn() {
        return discountIn;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getMinimumBillValue() {
        return minimumBillValue;
    }
}
