// Stand-in for Dexter's PermissionDeniedResponse (com.karumi:dexter).
package com.karumi.dexter.listener;

/**
 * Lacks isPermanentlyDenied, which Dexter's class offers.
 */
public class PermissionDeniedResponse {
    private final PermissionRequest request;

    public PermissionDeniedResponse(PermissionRequest request) {
        this.request = request;
    }

    public String getPermissionName() {
        return request.name;
    }
}
