// Stand-in for Google Play services' AdRequest (play-services-ads is not served); written from
// AdManager's call.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
