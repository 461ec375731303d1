// Stand-in for the billing service, which is not rebuilt here: it answers unpaid (no purchase,
// the premium offer declined) unless a test's own call to answerPaid says otherwise.
package dravalio.draw.project.billing;

import android.app.Activity;
import android.util.Log;

import i6.AppSettings;

public final class BillingManager {
    private static final String TAG = "BillingManager";
    private boolean paid;

    /**
     * For tests only.
     */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void connect(Activity activity) {
        Log.i(TAG, "connect");
    }

    public void queryPurchases(Activity activity) {
        Log.i(TAG, "purchases paid=" + paid);
        AppSettings.getInstance().setPremium(paid);
    }

    public void showPremiumOffer() {
        Log.i(TAG, "premium offer paid=" + paid);
        AppSettings.getInstance().setPremium(paid);
    }

    public void release() {
        Log.i(TAG, "release");
    }
}
