/*
 * Names the ad format an ad event concerns; passed to eventAd.
 */
package com.velsavex.configs;

public enum YouZhiAdType {
    BANNER, INTERSITITIAL, INTERSITITIAL_VIDEO, REWARD_VIDEO, SPLASH
}
