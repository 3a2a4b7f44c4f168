/*
 * Holds one offer: offer and member ids, title, description, image, created and valid-till dates,
 * several flag and type strings, and a nested Discount. Flags such as couponFlag, isPaidOffer and
 * isClaimed are strings rather than booleans, so callers compare text values. All members are
 * plain getters and setters with no checks.
 */
package com.eltedex.coalfood.dashboard.dto;

public class Offers {

    /**
     * Both ids default to 0 when unset.
     */
    private int offerId, mem_id;
    /**
     * Dates are stored as text; nothing here compares validTill with the current time.
     */
    private String offerTitle, offerDesc, offerImage, createdDate, validTill, couponFlag, isPaidOffer;
    private String type, isClaimed, offerType;
    /**
     * Nested Discount, null until setDiscount_arr runs, so callers should check it before reading
     * discount fields.
     */
    private Discount discount_arr;

    public Discount getDiscount_arr() {
        return discount_arr;
    }

    public void setDiscount_arr(Discount discount_arr) {
        this.discount_arr = discount_arr;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public int getOfferId() {
        return offerId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getIsPaidOffer() {
        return isPaidOffer;
    }

    public void setIsPaidOffer(String isPaidOffer) {
        this.isPaidOffer = isPaidOffer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMem_id() {
        return mem_id;
    }

    public void setMem_id(int mem_id) {
        this.mem_id = mem_id;
    }

    public String getIsClaimed() {
        return isClaimed;
    }

    public void setIsClaimed(String isClaimed) {
        this.isClaimed = isClaimed;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }
}
