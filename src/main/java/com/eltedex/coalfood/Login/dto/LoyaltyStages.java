/*
 * Carries one stage of a loyalty program as plain getter and setter pairs, with no logic of its
 * own. Every value except the stage id is kept as a String, so any caller that needs numbers must
 * parse them itself. Points, amount and visit values each come twice, once as a stage field and
 * once as a customer field, and nothing here relates or compares the two.
 */
package com.eltedex.coalfood.Login.dto;

public class LoyaltyStages {

    private String discount_type;

    /**
     * Kept as a String rather than a number, and this class does no parsing, trimming or range
     * check on it.
     */
    private String stage_points;

    /**
     * Spelled duscount_value, and its getter and setter use that same spelling, so renaming any of
     * them changes the name that reflection-based mapping sees.
     */
    private String duscount_value;

    private String stage_status;

    private String customer_amount;

    private String stage_visit;

    private String customer_visit;

    private String stage_amount;

    /**
     * The only numeric field, so it reads as 0 when it is never set.
     */
    private int stage_id;

    private String stage_description;

    private String customer_points;

    public String getDiscount_type() {
        return discount_type;
    }


    public String getStage_points() {
        return stage_points;
    }

    public void setStage_points(String stage_points) {
        this.stage_points = stage_points;
    }

    public String getCustomer_points() {
        return customer_points;
    }

    public void setCustomer_points(String customer_points) {
        this.customer_points = customer_points;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDuscount_value() {
        return duscount_value;
    }

    public void setDuscount_value(String duscount_value) {
        this.duscount_value = duscount_value;
    }

    public String getStage_status() {
        return stage_status;
    }

    public void setStage_status(String stage_status) {
        this.stage_status = stage_status;
    }

    public String getCustomer_amount() {
        return customer_amount;
    }

    public void setCustomer_amount(String customer_amount) {
        this.customer_amount = customer_amount;
    }

    public String getStage_visit() {
        return stage_visit;
    }

    public void setStage_visit(String stage_visit) {
        this.stage_visit = stage_visit;
    }

    public String getCustomer_visit() {
        return customer_visit;
    }

    public void setCustomer_visit(String customer_visit) {
        this.customer_visit = customer_visit;
    }

    public String getStage_amount() {
        return stage_amount;
    }

    public void setStage_amount(String stage_amount) {
        this.stage_amount = stage_amount;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getStage_description() {
        return stage_description;
    }

    public void setStage_description(String stage_description) {
        this.stage_description = stage_description;
    }
}
