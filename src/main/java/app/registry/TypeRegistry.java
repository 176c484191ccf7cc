package app.registry;

import app.registry.component.ComponentBase;
import app.registry.config.ConfigBuilder;

import java.util.Set;

public abstract class TypeRegistry
extends ComponentBase {
    /**
     * Null unless overridden, so callers must allow for no options.
     */
    public ConfigBuilder.Options getOptions() {
        return null;
    }

    public abstract Set<Class<?>> getTypes();
}
