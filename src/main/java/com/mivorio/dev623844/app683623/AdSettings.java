/*
 * Holds the ad placement settings, of which banners have one, CONTENT.
 */
package com.mivorio.dev623844.app683623;

public final class AdSettings {
    private AdSettings() {
    }

    /**
     * Where a banner is placed on its screen.
     */
    public enum BannerPlacement {
        CONTENT
    }
}
