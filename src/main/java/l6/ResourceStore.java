/*
 * Reads feature switches from boolean resources, so a value can differ by resource qualifier; each
 * call reads the resource again.
 */
package l6;

import android.content.res.Resources;

import dravalio.draw.weapons.wow.classic.R;

/**
 * Features that the app's resources turn on or off.
 */
public final class ResourceStore {
    private final Resources resources;

    public ResourceStore(Resources resources) {
        this.resources = resources;
    }

    public boolean isRevertAvailable() {
        return resources.getBoolean(R.bool.revert_available);
    }
}
