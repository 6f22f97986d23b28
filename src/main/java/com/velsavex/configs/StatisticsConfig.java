package com.velsavex.configs;

/** A module entry of the config's statisticsConfig list. */
public class StatisticsConfig extends ModuleConfig {
}
