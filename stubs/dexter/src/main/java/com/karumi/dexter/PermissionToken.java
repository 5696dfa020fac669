// Stand-in for Dexter's PermissionToken (com.karumi:dexter).
package com.karumi.dexter;

public interface PermissionToken {
}
