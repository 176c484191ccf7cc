package app.image;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

public abstract class GeneratedGlideModule
extends AppGlideModule {
    /**
     * Null unless overridden, so callers must allow for no factory.
     */
    public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }

    public abstract Set<Class<?>> getExcludedModuleClasses();
}
