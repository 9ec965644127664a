// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served here: an ad
// service is not rebuilt. An ad, as its listeners are told of it.
package com.facebook.ads;

public interface Ad {
}
