// Stand-in for Google Play services' exception of that name, declared by the AdvertisingIdClient stand-in.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
