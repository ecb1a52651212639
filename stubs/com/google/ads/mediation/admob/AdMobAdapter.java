// Stand-in for the AdMob mediation adapter class: requests carry their network extras for it.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
