// Stand-in for the analytics service, which is not rebuilt here: it writes each event to the log.
package dravalio.draw.project.analytics;

import android.os.Bundle;
import android.util.Log;

public final class Tracker {
    public void logEvent(String name, Bundle params) {
        Log.i("Tracker", name + " " + params);
    }
}
