/*
 * Contract shared by interstitial ads: load, show, state queries, event observer, release.
 */
package collections.droidstore.apps.ad;

interface PlatformInterstitialAd {
    void show();

    void load();

    void setObserver(MobAdObserver observer);

    void destroy();

    boolean isLoading();

    boolean isLoaded();
}
