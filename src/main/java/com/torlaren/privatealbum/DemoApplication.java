/*
 * Application class built on LitePalApplication. When the process starts, it stores itself in a
 * static field that getSharedApplication returns. It then writes the shared CommonConfig
 * singleton: app and ad unit IDs for four ad networks, how often an interstitial is shown, a fixed
 * list of test device IDs, three display switches and an analytics app key.
 * Common.initialize(this) is called only after every one of these fields has been assigned. Other
 * code can reach the application statically once onCreate has run.
 */
package com.torlaren.privatealbum;

import com.lafonapps.common.Common;
import com.lafonapps.common.preferences.CommonConfig;

import org.litepal.LitePalApplication;

public class DemoApplication extends LitePalApplication {
    /**
     * Stays null until onCreate runs, so getSharedApplication returns null before that.
     */
    private static DemoApplication sharedApplication;
    public static DemoApplication getSharedApplication() {
        return sharedApplication;
    }
    private static final String TAG = DemoApplication.class.getCanonicalName();


    @Override
    public void onCreate() {
        // The base class setup runs before the static reference and the config are set.
        super.onCreate();
        //-=================================================基本配置信息设置=====================================================
        sharedApplication = this;
        CommonConfig.sharedCommonConfig.appID4Admob = "YOUR_ADMOB_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4Admob = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4Admob = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4Admob = "YOUR_ADMOB_NATIVE_132H_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4Admob = "YOUR_ADMOB_NATIVE_250H_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.splashAdUnitID4Admob = "YOUR_ADMOB_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4Admob = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

        CommonConfig.sharedCommonConfig.appID4XiaoMi = "YOUR_XIAOMI_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4XiaoMi = "YOUR_XIAOMI_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4XiaoMi = "YOUR_XIAOMI_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4XiaoMi = "YOUR_XIAOMI_NATIVE_132H_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4XiaoMi = "YOUR_XIAOMI_NATIVE_250H_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.splashAdUnitID4XiaoMi = "YOUR_XIAOMI_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4XiaoMi = "YOUR_XIAOMI_INTERSTITIAL_AD_UNIT_ID";

        CommonConfig.sharedCommonConfig.appID4OPPO = "YOUR_OPPO_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4OPPO = "YOUR_OPPO_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4OPPO = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4OPPO = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4OPPO = "YOUR_OPPO_NATIVE_250H_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.splashAdUnitID4OPPO = "YOUR_OPPO_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4OPPO = "YOUR_OPPO_INTERSTITIAL_AD_UNIT_ID";

        CommonConfig.sharedCommonConfig.appID4Tencent = "YOUR_TENCENT_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4Tencent = "YOUR_TENCENT_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4Tencent = "YOUR_TENCENT_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4Tencent = "YOUR_TENCENT_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4Tencent = "YOUR_TENCENT_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.splashAdUnitID4Tencent = "YOUR_TENCENT_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4Tencent = "YOUR_TENCENT_INTERSTITIAL_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.numberOfTimesToPresentInterstitial = 9;
        // The whole test device list is replaced by this array of six identifiers.
        CommonConfig.sharedCommonConfig.testDevices = new String[]
                {
                        "2C7051C179D611A65CB34AED3255F136",
                        "9E8A18C2A04EA50F41F258354D86601F",
                        "7D08A034F6946BED1E0EF80F61A71124",
                        "1FB61E9F3F955A3DEF1F1DCA2CD2C510",
                        "226FF93D678B6499DF2DAA0AE56802F1",
                        "181F363C876857CE4F79750F6A10D3AA"
                };
        // Hides the ad button and turns on the banner view and the splash ad.
        CommonConfig.sharedCommonConfig.shouldShowAdButton = false;
        CommonConfig.sharedCommonConfig.shouldShowBannerView = true;
        CommonConfig.sharedCommonConfig.shouldShowSplashAd = true;
        CommonConfig.sharedCommonConfig.UmengAppKey = "YOUR_UMENG_APP_KEY";
        // Runs last, so it is called with every CommonConfig field above already set.
        Common.initialize(this);
    }
}
