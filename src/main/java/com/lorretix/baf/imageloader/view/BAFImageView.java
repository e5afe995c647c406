package com.lorretix.baf.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import imageloader.ImageLoaderFacade;

/** A drawee view that may carry the request builder of its last load. */
public class BAFImageView extends SimpleDraweeView {

    private ImageLoaderFacade.DraweeRequestBuilder builder;

    public BAFImageView(Context context) {
        super(context);
    }

    public BAFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderFacade.DraweeRequestBuilder getBuilder() {
        return builder;
    }
}
