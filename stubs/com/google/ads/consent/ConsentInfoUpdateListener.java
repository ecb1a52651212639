// Stand-in for the consent SDK's update listener, by the shortened names the code calls.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** Updated. */
    void a(ConsentStatus consentStatus);

    /** Failed to update. */
    void a(String errorDescription);
}
