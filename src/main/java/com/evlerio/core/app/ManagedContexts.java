/*
 * Finds the ManagedContext behind an Android context by walking its chain of ContextWrapper base
 * contexts. When the chain holds none, it falls back to a wrapper whose queryFeature always
 * answers null, so of never returns null.
 */
package com.evlerio.core.app;

import android.content.Context;
import android.content.ContextWrapper;

public final class ManagedContexts {

    /**
     * Unwraps the context until it finds a ManagedContext. When there is none, the answer is a
     * ManagedContext around the given context that offers no feature.
     */
    public static ManagedContext of(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof ManagedContext) {
                return (ManagedContext) c;
            }
            // A context that is not a ContextWrapper ends the walk, and so does a null base
            // context.
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return new Unmanaged(context);
    }

    private static class Unmanaged extends ContextWrapper implements ManagedContext {
        Unmanaged(Context base) {
            super(base);
        }

        @Override
        public <T> T queryFeature(Class<T> feature) {
            return null;
        }
    }
}
