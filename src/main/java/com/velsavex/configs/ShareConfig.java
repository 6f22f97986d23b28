package com.velsavex.configs;

/** A module entry of the config's shareConfig list. */
public class ShareConfig extends ModuleConfig {
}
