/*
 * Holds one order record: numeric order, status and business ids, date and time strings, the total
 * as text, the ordered products, totals rows, history entries, payment address, comment, pay type
 * and an attached RewardArray. Every member is a plain getter and setter over a private field with
 * no checks. List fields stay null until their setter runs, and the lists passed in are stored by
 * reference rather than copied.
 */
package com.eltedex.coalfood.dashboard.dto;

import com.eltedex.coalfood.Reward.dto.RewardArray;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;

import java.util.ArrayList;

public class Appointments {
    
    /**
     * These ints default to 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int order_id, order_status_id, business_id;
    /**
     * Dates, time and total are kept as raw strings; nothing here parses or validates them, so a
     * caller doing arithmetic on total must parse it first.
     */
    private String date_added, datetime, total;
    private ArrayList<ServiceListResponse> products;
    /**
     * Totals and Histories are types from this same package, so they need no import.
     */
    private ArrayList<Totals> totals;

    private String payment_address_1, comment, paytype;

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public ArrayList<Totals> getTotals() {
        return totals;
    }

    public void setTotals(ArrayList<Totals> totals) {
        this.totals = totals;
    }

    public RewardArray getExcl_offer() {
        return excl_offer;
    }

    public void setExcl_offer(RewardArray excl_offer) {
        this.excl_offer = excl_offer;
    }

    /**
     * Reward data from the Reward package, declared below its accessors; it is null until
     * setExcl_offer runs.
     */
    private RewardArray excl_offer;

    public String getPayment_address_1() {
        return payment_address_1;
    }

    public void setPayment_address_1(String payment_address_1) {
        this.payment_address_1 = payment_address_1;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public ArrayList<ServiceListResponse> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ServiceListResponse> products) {
        this.products = products;
    }


    /**
     * Stored by reference like the other lists, so later changes the caller makes through the same
     * list show up here too.
     */
    private ArrayList<Histories> histories;

    public ArrayList<Histories> getHistories() {
        return histories;
    }

    public void setHistories(ArrayList<Histories> histories) {
        this.histories = histories;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
