package com.evlerio.core.app;

import android.content.Context;
import android.content.ContextWrapper;

public final class ManagedContexts {

    /**
     * Unwraps the context until it finds a ManagedContext. When there is none, the answer is a
     * ManagedContext around the given context that offers no feature.
     */
    public static ManagedContext of(Context context) {
        for (Context c = context; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            if (c instanceof ManagedContext) {
                return (ManagedContext) c;
            }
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
