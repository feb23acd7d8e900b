/*
 * Holds whether an ad load worked and its value. The boolean constructor leaves value null, while
 * the value constructor sets success only when the value is non-null.
 */
package com.evlerio.reader.ui.reading;

public class AdResult<V> {
    public final boolean success;
    public final V value;

    public AdResult(boolean success) {
        this.success = success;
        this.value = null;
    }

    /**
     * A result succeeds when it holds a value.
     */
    public AdResult(V value) {
        this.success = value != null;
        this.value = value;
    }
}
