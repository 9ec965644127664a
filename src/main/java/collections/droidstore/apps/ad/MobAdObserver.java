/*
 * Base callback with empty methods, so subclasses override only the events they need.
 */
package collections.droidstore.apps.ad;

class MobAdObserver {
    public void onClose() {
    }

    public void onFailedLoad(int errorCode) {
    }

    public void onLoad() {
    }

    public void onImpression() {
    }

    public void onClicked() {
    }
}
