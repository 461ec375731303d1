// Stand-in for the ad service, which is not rebuilt here: it holds one rewarded ad at a time,
// "loads" it at once and rewards as soon as it is shown. Each call is written to the log.
package dravalio.draw.project.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class AdManager {
    private static final String TAG = "AdManager";
    private boolean adLoaded;

    public interface RewardListener {
        void onUserEarnedReward(RewardItem rewardItem);
    }

    public void initialize(Activity activity, boolean consentNeeded) {
        Log.i(TAG, "initialize consentNeeded=" + consentNeeded);
        preloadAd();
    }

    public void attach(Activity activity) {
        Log.i(TAG, "attach " + activity.getClass().getSimpleName());
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void preloadAd() {
        adLoaded = true;
        Log.i(TAG, "ad loaded");
    }

    public boolean isRewardedAdReady() {
        return adLoaded;
    }

    /**
     * Shows the loaded ad and rewards through the listener; with none loaded, only loads one.
     */
    public void showRewardedAd(RewardListener listener) {
        if (!adLoaded) {
            preloadAd();
            return;
        }
        adLoaded = false;
        Log.i(TAG, "ad shown");
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}
