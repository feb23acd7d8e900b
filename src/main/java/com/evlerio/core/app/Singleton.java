package com.evlerio.core.app;

/**
 * Marks a class that has one instance for the whole app.
 */
public interface Singleton {
}
