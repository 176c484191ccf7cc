package app.registry;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

public abstract class TypeRegistry
extends AppGlideModule {
    /**
     * Null unless overridden, so callers must allow for no options.
     */
    public RequestManagerRetriever.RequestManagerFactory getOptions() {
        return null;
    }

    public abstract Set<Class<?>> getTypes();
}
