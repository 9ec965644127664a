/*
 * Ad networks an interstitial can come from; MobInterstitialAd switches on them.
 */
package collections.droidstore.apps.ad;

enum Platform {
    admob, facebook;
}
