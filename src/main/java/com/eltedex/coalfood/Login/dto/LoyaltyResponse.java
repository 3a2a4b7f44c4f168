/*
 * Holds one loyalty program: an integer id, a type string and its list of LoyaltyStages, read and
 * written only through plain getters and setters.
 */
package com.eltedex.coalfood.Login.dto;

import java.util.ArrayList;

public class LoyaltyResponse {

    private int loyalty_id;

    private String loyalty_type;

    /**
     * Null until setStages is called, and the getter hands back that same list object.
     */
    private ArrayList<LoyaltyStages> stages;

    public int getLoyalty_id() {
        return loyalty_id;
    }

    public void setLoyalty_id(int loyalty_id) {
        this.loyalty_id = loyalty_id;
    }

    public String getLoyalty_type() {
        return loyalty_type;
    }

    public void setLoyalty_type(String loyalty_type) {
        this.loyalty_type = loyalty_type;
    }

    public ArrayList<LoyaltyStages> getStages() {
        return stages;
    }

    public void setStages(ArrayList<LoyaltyStages> stages) {
        this.stages = stages;
    }
}
