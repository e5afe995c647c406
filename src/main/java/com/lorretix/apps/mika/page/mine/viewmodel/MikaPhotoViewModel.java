/*
 * Holds the Pager for the photo list. Pages hold 40 items, prefetching starts 12 items from the
 * end, placeholders are enabled and the initial load is 40. A new MikaPhotoSource is created each
 * time a source is needed.
 */
package com.lorretix.apps.mika.page.mine.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingSource;

import app.photo.data.PhotoInfo;

public final class MikaPhotoViewModel extends ViewModel {
    private final Pager<MikaPhotoSource.Key, PhotoInfo> pager;

    public MikaPhotoViewModel() {
        // Paging calls the factory again after every invalidation, because a PagingSource instance
        // cannot be reused once it is invalidated.
        this.pager = new Pager<>(new PagingConfig(40, 12, true, 40), null, MikaPhotoViewModel::createPagingSource);
    }

    private static final PagingSource createPagingSource() {
        return new MikaPhotoSource();
    }

    public final Pager<MikaPhotoSource.Key, PhotoInfo> getPager() {
        return this.pager;
    }
}
