/*
 * Wraps a list of ServiceListResponse entries in the field service, which is read and replaced
 * whole.
 */
package com.eltedex.coalfood.selectService.dto;

import java.util.ArrayList;

public class SelectServiceResponse {

    private ArrayList<ServiceListResponse> service;

    public ArrayList<ServiceListResponse> getService() {
        return service;
    }

    public void setService(ArrayList<ServiceListResponse> service) {
        this.service = service;
    }
}
