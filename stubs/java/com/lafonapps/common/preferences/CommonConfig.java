/*
 * A single shared instance holding public settings fields with no methods; writing a field only
 * stores the value for later reads.
 */
package com.lafonapps.common.preferences;

/**
 * Stand-in for the ad and analytics library's shared settings: it holds the values that the app
 * sets, and no ad network reads them.
 */
public class CommonConfig {
    public static final CommonConfig sharedCommonConfig = new CommonConfig();

    public String appID4Admob;
    public String bannerAdUnitID4Admob;
    public String nativeAdUnitID4Admob;
    public String nativeAdUnitID132H4Admob;
    public String nativeAdUnitID250H4Admob;
    public String splashAdUnitID4Admob;
    public String interstitialAdUnitID4Admob;

    public String appID4XiaoMi;
    public String bannerAdUnitID4XiaoMi;
    public String nativeAdUnitID4XiaoMi;
    public String nativeAdUnitID132H4XiaoMi;
    public String nativeAdUnitID250H4XiaoMi;
    public String splashAdUnitID4XiaoMi;
    public String interstitialAdUnitID4XiaoMi;

    public String appID4OPPO;
    public String bannerAdUnitID4OPPO;
    public String nativeAdUnitID4OPPO;
    public String nativeAdUnitID132H4OPPO;
    public String nativeAdUnitID250H4OPPO;
    public String splashAdUnitID4OPPO;
    public String interstitialAdUnitID4OPPO;

    public String appID4Tencent;
    public String bannerAdUnitID4Tencent;
    public String nativeAdUnitID4Tencent;
    public String nativeAdUnitID132H4Tencent;
    public String nativeAdUnitID250H4Tencent;
    public String splashAdUnitID4Tencent;
    public String interstitialAdUnitID4Tencent;

    public int numberOfTimesToPresentInterstitial;
    public String[] testDevices;
    public boolean shouldShowAdButton;
    public boolean shouldShowBannerView;
    public boolean shouldShowSplashAd;
    public String UmengAppKey;
}
