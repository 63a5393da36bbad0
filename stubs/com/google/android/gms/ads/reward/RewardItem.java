// Stand-in for the ad network's SDK (com.google.android.gms.ads): the reward for a video watched
// to its end.
package com.google.android.gms.ads.reward;

/**
 * Unlike the SDK's reward, this offers no getType or getAmount.
 */
public class RewardItem {
}
