// Stand-in for the consent SDK's form listener, by the shortened names the code calls.
package com.google.ads.consent;

public interface ConsentFormListener {
    /** Loaded. */
    void a();

    /** Opened. */
    void b();

    /** Closed. */
    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** Error. */
    void a(String errorDescription);
}
