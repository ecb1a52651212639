// Stand-in for Mobile Ads' initialisation status (InitializationStatus), by the shortened name the code calls.
package com.google.android.gms.ads.e;

public class b {
}
