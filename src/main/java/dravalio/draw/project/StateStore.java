/*
 * Holds fragment state in a map keyed by fragment class name and key, so a fragment of class a.B
 * saving under "list" is stored as "a.B/list"; entries outlive fragment instances but not the
 * process.
 */
package dravalio.draw.project;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps bundles in memory per fragment class and key for the life of the app.
 */
public final class StateStore {
    private final Map<String, Bundle> states = new HashMap<>();

    public void save(Fragment fragment, String key, Bundle state) {
        states.put(fragment.getClass().getName() + "/" + key, state);
    }

    public Bundle restore(Fragment fragment, String key) {
        // Null when nothing was saved under that class and key; all instances of one class share
        // the same entries.
        return states.get(fragment.getClass().getName() + "/" + key);
    }
}
