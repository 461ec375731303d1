/*
 * Builds the parameters of each analytics event and passes the event name and Bundle to the
 * Tracker; events without parameters send an empty Bundle. The event names and parameter keys are
 * fixed strings here, so changing one renames the event as it is logged.
 */
package q6;

import android.os.Bundle;

import dravalio.draw.project.analytics.Tracker;

/**
 * The app's analytics events, one method each.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logTutorialOpen(Tracker tracker, int tutorialId) {
        Bundle params = new Bundle();
        params.putInt("tutorial_id", tutorialId);
        // Tutorial 12, for example, logs "tutorial_open" with tutorial_id 12.
        tracker.logEvent("tutorial_open", params);
    }

    public static void logAppOpen(Tracker tracker, String packageName) {
        Bundle params = new Bundle();
        params.putString("package_name", packageName);
        tracker.logEvent("app_open", params);
    }

    public static void logRateApp(Tracker tracker) {
        tracker.logEvent("rate_app", new Bundle());
    }

    public static void logFeedback(Tracker tracker) {
        tracker.logEvent("feedback", new Bundle());
    }

    public static void logPremiumOffer(Tracker tracker) {
        tracker.logEvent("premium_offer", new Bundle());
    }

    public static void logShare(Tracker tracker) {
        tracker.logEvent("share", new Bundle());
    }

    public static void logMoreApps(Tracker tracker) {
        tracker.logEvent("more_apps", new Bundle());
    }

    public static void logPrivacyPolicy(Tracker tracker) {
        tracker.logEvent("privacy_policy", new Bundle());
    }
}
