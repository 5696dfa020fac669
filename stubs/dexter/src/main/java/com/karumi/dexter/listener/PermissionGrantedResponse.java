// Stand-in for Dexter's PermissionGrantedResponse (com.karumi:dexter).
package com.karumi.dexter.listener;

public class PermissionGrantedResponse {
    private final PermissionRequest request;

    public PermissionGrantedResponse(PermissionRequest request) {
        this.request = request;
    }

    public String getPermissionName() {
        return request.name;
    }
}
