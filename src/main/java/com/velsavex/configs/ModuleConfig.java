package com.velsavex.configs;

import java.util.Objects;

/** One module entry of the config: its id, its name and the class that implements it. */
public abstract class ModuleConfig {
    public int id;
    public String name;
    public String path;

    /** Equal entries of one kind are one module, so loading the config again adds none twice. */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        ModuleConfig other = (ModuleConfig) o;
        return id == other.id && Objects.equals(name, other.name) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, path);
    }
}
