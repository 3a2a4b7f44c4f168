/*
 * Request body for booking an appointment. It collects the store and business identifiers, coupon
 * and discount, order status and reference, date, payment type and comment. It also carries the
 * chosen time slot, the selected services, and nested shipping, payment and customer objects.
 * Every field is read and written only through its matching getter and setter, with no checks or
 * defaults beyond Java's own.
 */
package com.eltedex.coalfood.selectTiming.dto;

import com.eltedex.coalfood.Reward.dto.RewardArray;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;

import java.util.ArrayList;

public class BookAppointmentRequest {


    /**
     * Starts at 0.0 until set, just as business_id and order_status_id start at 0.
     */
    private double discountValue;
    private int business_id;
    private String coupon;
    private RewardArray excl_offer;
    private int order_status_id;
    private String foodorder_date;
    private String paytype;
    private String order_ref;
    private TimeSlots booking_data;
    private String store_id;
    private String comment;
    /**
     * Holds the same ServiceListResponse entries the service screen builds, so values set there,
     * such as the quantity, travel with each entry.
     */
    private ArrayList<ServiceListResponse> products;

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * Nested address, method and customer parts; each stays null unless its setter is called.
     */
    private ShippingMethod shipping_method;
    private ShippingAddress shipping_address;
    private PaymentMethod payment_method;
    private PaymentAddress payment_address;
    private Customer customer;

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public RewardArray getExcl_offer() {
        return excl_offer;
    }

    public void setExcl_offer(RewardArray excl_offer) {
        this.excl_offer = excl_offer;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public String getFoodorder_date() {
        return foodorder_date;
    }

    public void setFoodorder_date(String foodorder_date) {
        this.foodorder_date = foodorder_date;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getOrder_ref() {
        return order_ref;
    }

    public void setOrder_ref(String order_ref) {
        this.order_ref = order_ref;
    }

    public TimeSlots getBooking_data() {
        return booking_data;
    }

    public void setBooking_data(TimeSlots booking_data) {
        this.booking_data = booking_data;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this request.
     */
    public ArrayList<ServiceListResponse> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ServiceListResponse> products) {
        this.products = products;
    }

    public ShippingMethod getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(ShippingMethod shipping_method) {
        this.shipping_method = shipping_method;
    }

    public ShippingAddress getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(ShippingAddress shipping_address) {
        this.shipping_address = shipping_address;
    }

    public PaymentMethod getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(PaymentMethod payment_method) {
        this.payment_method = payment_method;
    }

    public PaymentAddress getPayment_address() {
        return payment_address;
    }

    public void setPayment_address(PaymentAddress payment_address) {
        this.payment_address = payment_address;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
