// Stand-in for Mobile Ads' ad request (AdRequest), by the shortened names the code calls.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private final Map<Class<?>, Bundle> networkExtras;

    private d_2(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public a_2 a(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public d_2 a() {
            return new d_2(networkExtras);
        }
    }
}
