/*
 * Coupon-check reply wrapping one offer, parsed with Gson in OrderSummary for its discount terms.
 */
package com.eltedex.coalfood.Offer.dto;

import com.eltedex.coalfood.dashboard.dto.Offers;

public class OfferResponse {

    private Offers offer;

    public Offers getOffer() {
        return offer;
    }

    public void setOffer(Offers offer) {
        this.offer = offer;
    }
}
