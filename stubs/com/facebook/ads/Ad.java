// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a loaded ad.
package com.facebook.ads;

public interface Ad {
}
