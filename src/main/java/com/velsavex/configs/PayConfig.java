package com.velsavex.configs;

/** One module entry of the config: its id, its name and the class that implements it. */
public class PayConfig {
    public int id;
    public String name;
    public String path;
}
