// Stand-in for Google Play services' GooglePlayServicesRepairableException: Play services needs
// an update or repair.
package com.google.android.gms.common;

/**
 * Google Play services is on the device but must be repaired first.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
