// Stand-in for Dexter's PermissionRequest (com.karumi:dexter).
package com.karumi.dexter.listener;

public class PermissionRequest {
    final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }
}
