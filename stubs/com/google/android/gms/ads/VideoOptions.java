// Stand-in for Google Mobile Ads: how video ads start.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean start_muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
