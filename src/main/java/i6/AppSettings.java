/*
 * Wraps the private preferences file "settings" in a process-wide instance that App creates with
 * init() before any other use; getInstance() returns null until then. Each setter writes through
 * apply(), so the value can be read back at once while the disk write happens later. Counters are
 * read, incremented and written back in one edit.
 */
package i6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and counters, kept in SharedPreferences.
 */
public final class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Called once by the application before any other use.
     */
    public static void init(Context context) {
        instance = new AppSettings(context);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isVisibilityHintShown() {
        return prefs.getBoolean("visibility_hint_shown", false);
    }

    public void setVisibilityHintShown(boolean shown) {
        prefs.edit().putBoolean("visibility_hint_shown", shown).apply();
    }

    /**
     * Counts an opened tutorial, both in the open count and in the tutorials opened so far.
     */
    public void onTutorialOpened() {
        // Both new values come from reads made before the edit, so the two counters move together.
        // After setOpenCount(-1), the next open stores 0 while the tutorial count keeps rising.
        prefs.edit()
                .putInt("open_count", getDetailOpenCount() + 1)
                .putInt("tutorial_count", getTutorialCount() + 1)
                .apply();
    }

    /**
     * The same value as getDetailOpenCount(); the reward sets it to -1.
     */
    public void setOpenCount(int count) {
        prefs.edit().putInt("open_count", count).apply();
    }

    public int getDetailOpenCount() {
        return prefs.getInt("open_count", 0);
    }

    public void onAppLaunched() {
        // Starts from 0, so the first launch stores 1.
        prefs.edit().putInt("launch_count", getLaunchCount() + 1).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public int getTutorialCount() {
        return prefs.getInt("tutorial_count", 0);
    }

    public void unlockTutorial(int id) {
        // There is one boolean key per tutorial id, such as "unlocked_12", and Repository merges
        // it with the data file's flag.
        prefs.edit().putBoolean("unlocked_" + id, true).apply();
    }

    public boolean isTutorialUnlocked(int id) {
        return prefs.getBoolean("unlocked_" + id, false);
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }
}
