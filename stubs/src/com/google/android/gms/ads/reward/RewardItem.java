/* Stand-in for Google Mobile Ads, which can't be had here: the reward a rewarded video gives. */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
