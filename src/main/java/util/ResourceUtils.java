/*
 * Resolves ids and layouts by name at run time. getIdentifier returns 0 when no resource of that
 * name exists, so callers receive 0 rather than an exception.
 */
package util;

import android.content.Context;

/** Looks resources up by name in the context's package. */
public class ResourceUtils {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
