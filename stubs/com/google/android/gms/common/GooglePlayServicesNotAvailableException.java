// Stand-in for Google Play services' exception of that name (an AAR that Maven puts on no class path).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
