// Stand-in for the ad SDK's reward type, which is not rebuilt here: the app only hands it on.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's RewardItem declares getAmount and getType.
 */
public interface RewardItem {
}
