// Stand-in for the consent SDK's consent information, by the shortened names the code calls; no server is reached.
// The saved status is kept in the app's SharedPreferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String STATUS = "consent_status";

    /** No server tells the request location here: in the EEA or unknown, unless a test's own call says otherwise. */
    public static boolean requestLocationInEeaOrUnknown = true;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation a(Context context) {
        return new ConsentInformation(context);
    }

    /** Updates the consent information: answers the saved status. */
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.a(ConsentStatus.valueOf(preferences.getString(STATUS, ConsentStatus.UNKNOWN.name())));
    }

    public boolean e() {
        return requestLocationInEeaOrUnknown;
    }

    /** Saves the status. */
    public void a(ConsentStatus consentStatus) {
        preferences.edit().putString(STATUS, consentStatus.name()).apply();
    }
}
