package com.velsavex.configs;

import java.util.Objects;

/** One module entry of the config: its id, its name and the class that implements it. */
public class StatisticsConfig {
    public int id;
    public String name;
    public String path;

    /** Equal entries are one module, so loading the config again adds none twice. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StatisticsConfig)) {
            return false;
        }
        StatisticsConfig other = (StatisticsConfig) o;
        return id == other.id && Objects.equals(name, other.name) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, path);
    }
}
