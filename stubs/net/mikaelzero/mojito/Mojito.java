// Stand-in for the Mojito image viewer (com.github.mikaelzero.mojito, served only by JitPack):
// a full-screen dialog that pages through the image urls from the given position.
package net.mikaelzero.mojito;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Mojito {
    private static viewer.FrescoImageViewFactory viewFactory = new viewer.FrescoImageViewFactory();

    private Mojito() {
    }

    /**
     * The image loader argument is ignored, unlike Mojito, which loads through it; each page loads
     * its url with Fresco's setImageURI on the factory's view.
     */
    public static void initialize(loader.FrescoImageLoader imageLoader, viewer.FrescoImageViewFactory imageViewFactory) {
        viewFactory = imageViewFactory;
    }

    /**
     * Mojito opens its own activity and animates from the source views, and returns nothing; this
     * stub shows a plain full-screen Dialog instead and returns it.
     */
    public static Dialog start(Context context, Function1<MojitoBuilder, Unit> builder) {
        if (context == null) {
            return null;
        }
        MojitoBuilder config = new MojitoBuilder();
        builder.invoke(config);
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                SimpleDraweeView image = viewFactory.createImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((SimpleDraweeView) holder.itemView).setImageURI(config.getUrls().get(position));
            }

            @Override
            public int getItemCount() {
                return config.getUrls().size();
            }
        });
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        if (config.getIndicator() != null) {
            config.getIndicator().attach(root);
        }
        pager.setCurrentItem(config.getPosition(), false);
        if (config.getIndicator() != null) {
            config.getIndicator().onShow(pager);
        }
        root.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
