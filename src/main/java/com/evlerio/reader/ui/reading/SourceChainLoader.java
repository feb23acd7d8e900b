/*
 * Runs ad loaders in a configured source order and returns the first successful result, or a
 * failed result when none succeeds.
 */
package com.evlerio.reader.ui.reading;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SourceChainLoader<V> implements AdLoader<V> {

    private final String[] sources;
    private final Map<String, AdLoader<V>> loaders;

    /**
     * A null or empty order falls back to AdSourceConstants.SOURCES.
     */
    SourceChainLoader(String[] sources) {
        this.loaders = new HashMap<>();
        if (sources == null || sources.length <= 0) {
            this.sources = AdSourceConstants.SOURCES;
        } else {
            this.sources = sources;
        }
    }

    /**
     * A second loader for the same key replaces the first.
     */
    SourceChainLoader<V> addLoader(String key, AdLoader<V> loader) {
        this.loaders.put(key, loader);
        return this;
    }

    @NonNull
    @Override
    public AdResult<V> load() {
        // Empty names, sources without a loader, and null or failed results are skipped; a name
        // listed twice is tried twice.
        for (String source : this.sources) {
            if (!TextUtils.isEmpty(source)) {
                AdLoader<V> loader = this.loaders.get(source);
                if (loader == null) {
                    continue;
                }
                AdResult<V> result = loader.load();
                if (result != null && result.success) {
                    return result;
                }
            }
        }
        return new AdResult<>(false);
    }
}
