package com.lanrano.ads.chartboost;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772005;
        public static final int adSizes = 2130772006;
        public static final int adUnitId = 2130772007;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427332;
    }
    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131034159;
        public static final int s1 = 2131034176;
        public static final int s2 = 2131034177;
        public static final int s3 = 2131034178;
        public static final int s4 = 2131034179;
        public static final int s5 = 2131034180;
        public static final int s6 = 2131034181;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131165487;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130772005, 2130772006, 2130772007 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }
}
