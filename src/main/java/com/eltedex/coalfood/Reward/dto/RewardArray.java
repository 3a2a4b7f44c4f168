/*
 * Parsed with Gson from the offers reply in OrderSummary and sent back inside the booking request.
 * OrderSummary splits mem_ser on commas, one part per service, and each service on @. It parses
 * the three discount Strings as doubles only when it applies them.
 */
package com.eltedex.coalfood.Reward.dto;

import com.eltedex.coalfood.ordersummery.dto.Membership;


/**
 * One offer or reward stage the customer may apply; a membership carries its Membership fields.
 */
public class RewardArray extends Membership {

    private String type;
    private String description;
    /**
     * offer_id and stage_id are 0 when absent. OrderSummary preselects whichever is non-zero,
     * offer_id first.
     */
    private int offer_id;
    private int stage_id;
    private String mem_ser;
    /**
     * Kept as Strings, so a non-numeric value throws only when OrderSummary parses it.
     */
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

    public String getMem_ser() {
        return mem_ser;
    }

    public void setMem_ser(String mem_ser) {
        this.mem_ser = mem_ser;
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
