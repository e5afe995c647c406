/*
 * Passes a content query straight to the given resolver with projection, selection, arguments and
 * sort order unchanged. A null resolver throws NullPointerException.
 */
package com.lorretix.hook.privacy.category;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/** Content queries through the hooks; null when the provider answers none. */
public final class CategoryContentResolver {

    private CategoryContentResolver() {
    }

    public static Cursor queryWithSelection(ContentResolver resolver, Uri uri, String[] projection,
                                            String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
