package com.velsavex.configs;

import java.util.List;

/** The fields of Configs.json that SdkManager reads, filled by Gson from localConfig. */
public class SdkConfig {
    public String adName;
    public String channel;
    public String version;
    public String ad_class_path;
    public List<PayConfig> payConfig;
    public List<StatisticsConfig> statisticsConfig;
    public List<ShareConfig> shareConfig;
}
