/*
 * Sets up the app-wide state when the process starts: settings first, then the data file, then the
 * launch count, and then the ad, billing, tracker and state store objects that screens reach
 * through the public fields and getters. needsConsent uses none of that state and works with any
 * context.
 */
package dravalio.draw.project;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import dravalio.draw.project.ads.AdManager;
import dravalio.draw.project.analytics.Tracker;
import dravalio.draw.project.billing.BillingManager;

import i6.AppSettings;
import i6.Repository;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The application: sets up the settings and the data, counts launches and holds the app-wide
 * managers.
 */
public final class App extends Application {
    // the countries of the European Economic Area
    private static final List<String> CONSENT_COUNTRIES = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE",
            "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT",
            "RO", "SE", "SI", "SK");
    public AdManager adManager;
    public BillingManager billingManager;
    private Tracker tracker;
    private StateStore stateStore;

    /**
     * Users in the EEA must consent before personalized ads; the country is the mobile network's,
     * or the locale's without one.
     */
    public static boolean needsConsent(Context context) {
        // The network country is an ISO code such as "de". It is empty without a network, and then
        // the locale's country fills in; "US", for example, gives false.
        String country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Uppercasing in Locale.US matches the list whatever the device locale, so "de" becomes
        // "DE" and gives true. An empty locale country matches nothing.
        return CONSENT_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public Tracker getTracker() {
        return tracker;
    }

    public StateStore getStateStore() {
        return stateStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: Repository.loadByCategory reads AppSettings, and onAppLaunched needs the
        // instance just made. A data file that can't be read throws here and stops startup.
        AppSettings.init(this);
        Repository.init(this);
        AppSettings.getInstance().onAppLaunched();
        adManager = new AdManager();
        billingManager = new BillingManager();
        tracker = new Tracker();
        stateStore = new StateStore();
    }
}
