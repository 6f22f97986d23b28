package com.velsavex.configs;

/** A module entry of the config's payConfig list. */
public class PayConfig extends ModuleConfig {
}
