/*
 * Stores one Singleton in a volatile field, so a set on one thread is seen by a later get on
 * another; get answers null before any set.
 */
package com.evlerio.core.app;

/**
 * Holds the one instance of a {@link Singleton} once it is set.
 */
public class SingletonHolder<T extends Singleton> {
    private volatile T instance;

    public void set(T instance) {
        this.instance = instance;
    }

    public T get() {
        return instance;
    }
}
