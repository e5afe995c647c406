/*
 * Renders the question block of the question detail list: question text, author avatar and
 * nickname, an info line, and up to four image thumbnails. bindData fills the text and avatar,
 * then bindImages maps the question's images onto a fixed array of four image views and hides the
 * slots with no image. Tapping a visible thumbnail opens a full-screen Mojito preview with every
 * image URL, the tapped index and all four views as transition sources.
 */
package com.lorretix.apps.mika.page.qa.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.DebouncedClickListener;
import app.image2.ImageInfo;
import app.image2.User;
import app.qa.model.Question;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import preview.PreviewIndicator;

import imageloader.ImageLoaderFacade;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class QADetailMainHolder extends com.drakeet.multitype.ItemViewDelegate<Question, QADetailMainHolder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mk_holder_qa_detail_item_detail_main, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Question item) {
        bindItem(holder, item);
    }

    public void bindItem(Holder holder, Question item) {
        holder.bindData(item);
    }

    public final class Holder extends RecyclerBaseHolder<Question> {
        private final TextView contentText;
        private final SimpleDraweeView avatarView;
        private final TextView nicknameText;
        private final TextView infoText;
        private final LinearLayout imageLayout;
        private final SimpleDraweeView image1View;
        private final SimpleDraweeView image2View;
        private final SimpleDraweeView image3View;
        private final SimpleDraweeView image4View;
        /**
         * Slots in display order; an index into this array is also the preview position, so it
         * must match the on-screen order of the four views.
         */
        private final SimpleDraweeView[] imageViews;
        /**
         * Pixel size of a 240dp dimension, passed as both the resize width and height for every
         * thumbnail.
         */
        private final int imageSize;

        public Holder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.qa_detail_item_detail_main_content);
            avatarView = itemView.findViewById(R.id.qa_detail_item_detail_main_avatar);
            nicknameText = itemView.findViewById(R.id.qa_detail_item_detail_main_nickname);
            infoText = itemView.findViewById(R.id.qa_detail_item_detail_main_info);
            imageLayout = itemView.findViewById(R.id.qa_detail_item_detail_main_image_layout);
            image1View = itemView.findViewById(R.id.qa_detail_item_detail_main_image_1);
            image2View = itemView.findViewById(R.id.qa_detail_item_detail_main_image_2);
            image3View = itemView.findViewById(R.id.qa_detail_item_detail_main_image_3);
            image4View = itemView.findViewById(R.id.qa_detail_item_detail_main_image_4);
            imageViews = new SimpleDraweeView[]{image1View, image2View, image3View, image4View};
            imageSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_240);
        }

        @Override
        public void bindData(Question data) {
            contentText.setText(data.getQuestionContent());
            // A null author gives a null nickname here and a null avatar URL below, and both are
            // passed on as is.
            nicknameText.setText(data.getAuthor() != null ? data.getAuthor().getNickname() : null);
            ImageLoaderFacade.builderFor(avatarView)
                    .setUri(data.getAuthor() != null ? data.getAuthor().getAvatarUrl() : null)
                    .load();
            bindImages(data.getImages());
            User author = data.getAuthor();
            String authorName = author != null ? author.getName() : null;
            // Without an author name only the time and location are shown.
            if (authorName == null || StringsKt.isBlank(authorName)) {
                infoText.setText(data.getLastEditTime() + " " + data.getLocationName());
            } else {
                // The name is read again through getAuthor; e.g. name A, time T and location L
                // give the line "A T L", while a blank name gives "T L".
                infoText.setText((data.getAuthor() == null ? null : data.getAuthor().getName()) + " " + data.getLastEditTime() + " " + data.getLocationName());
            }
        }

        private void bindImages(List<ImageInfo> images) {
            // A null or empty list hides the whole image row, and the early return leaves the four
            // slot views as the previous bind set them.
            if (images == null || images.isEmpty()) {
                imageLayout.setVisibility(View.GONE);
                return;
            }
            imageLayout.setVisibility(View.VISIBLE);
            // Loops over the four slots, not the images: with 2 images slots 0 and 1 are bound and
            // 2 and 3 hidden, and images past the fourth get no thumbnail but still go into the
            // preview URL list.
            for (int i = 0; i < imageViews.length; i++) {
                if (i < images.size()) {
                    bindImage(imageViews[i], images.get(i), i, images);
                } else {
                    hideImage(imageViews[i]);
                }
            }
        }

        private void bindImage(@NonNull SimpleDraweeView imageView, @NonNull ImageInfo image, int position, List<ImageInfo> images) {
            imageView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, replacing any left on a recycled view, so the
            // captured position and list belong to the current question.
            imageView.setOnClickListener(new DebouncedClickListener(v -> {
                if (imageView.getVisibility() == View.VISIBLE) {
                    openPreview(position, images);
                }
            }));
            ImageLoaderFacade.builderFor(imageView)
                    .setUri(image.getUrl())
                    .setResizeDimensions(imageSize, imageSize)
                    .load();
        }

        private void hideImage(@NonNull SimpleDraweeView imageView) {
            // INVISIBLE rather than GONE keeps the slot's space, so shown thumbnails stay in their
            // fixed places, and clearing the listener stops a recycled slot from opening a
            // preview.
            imageView.setVisibility(View.INVISIBLE);
            imageView.setOnClickListener(null);
        }

        // Opens the full-screen preview at the tapped image, with the image views as transition sources.
        private void openPreview(int position, List<ImageInfo> images) {
            net.mikaelzero.mojito.Mojito.start(mContext,
                    config -> {
                        config.position(position);
                        // The initial capacity is the list size, or 10 if the list is not a
                        // collection; null URLs become empty strings so URL index i still matches
                        // image i.
                        ArrayList<String> urls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(images, 10));
                        for (ImageInfo image : images) {
                            String url = image.getUrl();
                            if (url == null) {
                                url = "";
                            }
                            urls.add(url);
                        }
                        config.urls(urls);
                        config.setIndicator(new PreviewIndicator());
                        // All four views are passed even when some are hidden, so view i lines up
                        // with URL i for the first four images.
                        config.views(ArraysKt.asList(imageViews).toArray(new View[0]));
                        // The config block is a Kotlin function type, so it must return
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    });
        }

    }
}
