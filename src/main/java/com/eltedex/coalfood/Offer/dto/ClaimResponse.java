/*
 * Claim reply with a status and message, read-only and filled by parsing.
 */
package com.eltedex.coalfood.Offer.dto;

public class ClaimResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
