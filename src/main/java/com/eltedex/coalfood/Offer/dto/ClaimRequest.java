/*
 * Request to claim an offer: user, business and offer ids, the offer type, the user's name and
 * number, and an association flag, all write-only.
 */
package com.eltedex.coalfood.Offer.dto;

public class ClaimRequest {

    /**
     * The int ids are sent as 0 when unset.
     */
    private int userId;
    private int businessId;
    private int offerId;
    private String offerType;
    private String userName;
    private String userNumber;
    /**
     * isAssociated is a String, not a boolean, so its value is whatever text the caller sets.
     */
    private String isAssociated;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setIsAssociated(String isAssociated) {
        this.isAssociated = isAssociated;
    }
}
