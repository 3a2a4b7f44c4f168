/*
 * Wraps a list of select-service ServiceListResponse entries in services, the same shape as
 * SelectServiceResponse's service field.
 */
package com.eltedex.coalfood.selectTiming.dto;

import com.eltedex.coalfood.selectService.dto.ServiceListResponse;

import java.util.ArrayList;

public class ServiceResponse {

    private ArrayList<ServiceListResponse> services;

    public ArrayList<ServiceListResponse> getServices() {
        return services;
    }

    public void setServices(ArrayList<ServiceListResponse> services) {
        this.services = services;
    }
}
