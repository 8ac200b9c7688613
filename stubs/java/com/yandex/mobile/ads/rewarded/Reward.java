// Stand-in for the Yandex Mobile Ads SDK (not served): no ad network exists here.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
}
