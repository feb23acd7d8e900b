package com.evlerio.core.app;

/**
 * A context that offers features, such as an activity that can show popups.
 */
public interface ManagedContext {
    /**
     * Returns the feature, or null when this context does not offer it.
     */
    <T> T queryFeature(Class<T> feature);
}
