// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: Play services missing.
package com.google.android.gms.common;

/**
 * Google Play services is not on the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
