/*
 * STAND-IN for the AdMarvel ad SDK (see AdMarvelView): the failure reasons its listener is told.
 */
package com.admarvel.android.ads;

public class Utils {

    public enum ErrorReason {
        NO_AD_FOUND, NETWORK_CONNECTIVITY_ERROR
    }
}
