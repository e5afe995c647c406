/*
 * Binds one answer row of a question detail list for a MultiType adapter: text, author info, an
 * optional sub icon and up to four thumbnails. onCreateViewHolder inflates the row. Each bind
 * fills it through Holder.bindData, then sets its background from the adapter's item count so only
 * the last row gets rounded bottom corners. Tapping a thumbnail opens a full-screen preview that
 * starts at that image. Because rows are recycled, the bind paths reset what they may have changed
 * before, such as visibility, click listeners and author fields.
 */
package com.lorretix.apps.mika.page.qa.detail.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.DebouncedClickListener
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.drakeet.multitype.ItemViewDelegate
import com.facebook.drawee.view.SimpleDraweeView
import imageloader.ImageLoaderFacade
import preview.PreviewIndicator
import app.qa.model.Answer
import app.image2.User

/**
 * 问答详情-回答content
 */
class QAAnswerContentHolder : ItemViewDelegate<Answer, QAAnswerContentHolder.Holder>() {

    override fun onBindViewHolder(holder: Holder, item: Answer) {
        bind(holder, item)
    }

    /**
     * The background is set after the data and depends on bindingAdapterPosition, so a row that is
     * no longer last loses its rounded corners on the next bind.
     */
    fun bind(holder: Holder, answer: Answer) {
        holder.bindData(answer)
        holder.updateBackground(adapterItems.size)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.mk_holder_qa_detail_item_answer_content, parent, false))
    }

    inner class Holder(itemView: View) : RecyclerBaseHolder<Answer>(itemView) {
        private val contentView = itemView.requireViewById<TextView>(R.id.qa_detail_item_answer_content)//回答内容
        private val infoView = itemView.requireViewById<TextView>(R.id.qa_detail_item_answer_info)//回答时间-回答地点
        private val avatarView = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_avatar)//头像
        private val userTagView = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_user_tag)//身份标识
        private val subIconView = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_sub_icon)
        private val nicknameView = itemView.requireViewById<TextView>(R.id.qa_detail_item_answer_nickname)//昵称
        private val babyAgeView = itemView.requireViewById<TextView>(R.id.qa_detail_item_answer_baby_age) // 宝宝月龄

        /**
         * Thumbnails are requested at this square size, imageSize by imageSize pixels.
         */
        private val imageSize = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_120)// 图片大小

        private val imageLayout = itemView.requireViewById<LinearLayout>(R.id.qa_detail_item_answer_image_layout)
        private val image1 = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_image_1)
        private val image2 = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_image_2)
        private val image3 = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_image_3)
        private val image4 = itemView.requireViewById<SimpleDraweeView>(R.id.qa_detail_item_answer_image_4)
        /**
         * The fixed order maps image index i to imageViews[i]; there are only four slots.
         */
        private val imageViews = arrayOf(image1, image2, image3, image4)

        override fun bindData(answer: Answer) {
            // When author is null, the author views are cleared.
            contentView.text = answer.content
            infoView.text = "${answer.createTime} ${answer.locationName}"
            bindSubIcon(answer)
            //加载图片
            bindImages(answer.imageUrls)
            answer.author?.let { user ->
                nicknameView.text = user.nickname
                ImageLoaderFacade.builderFor(avatarView).setUri(user.avatarUrl).load()//加载头像
                ImageLoaderFacade.builderFor(userTagView).setUri(user.tagIconUrl()).load()//加载身份标识
                //加载月龄
                bindBabyAge(answer, user)
            } ?: run {
                nicknameView.text = ""
                avatarView.setImageURI(null as String?)
                userTagView.setImageURI(null as String?)
                babyAgeView.text = ""
            }
        }

        private fun bindSubIcon(answer: Answer) {
            val subIcon = answer.subIcon
            // A null or blank sub icon hides the view. Otherwise the view is shown and reloaded,
            // so a recycled row never keeps a stale icon.
            if (subIcon.isNullOrBlank()) {
                subIconView.visibility = View.GONE
            } else {
                subIconView.visibility = View.VISIBLE
                ImageLoaderFacade.builderFor(subIconView).setUri(subIcon).load()
            }
        }

        /**
         * 加载月龄
         */
        private fun bindBabyAge(answer: Answer, user: User) {
            // Source types 1 and 2 show the answer's own source summary instead of the author's
            // age. Every other value, including null, falls back to the author's baby age or a
            // default text.
            when (answer.answerSourceType) {
                "1", "2" -> {
                    babyAgeView.text = answer.answerSourceSummary
                }
                else -> {
                    babyAgeView.text = if (user.hasBabyAge()) {
                        user.babyAgeText()
                    } else {
                        user.defaultAgeText()
                    }
                }
            }
        }

        /**
         * 加载图片
         */
        private fun bindImages(images: ArrayList<String>?) {
            // A null or empty list hides the whole strip and leaves the individual slots as they
            // were.
            if (images.isNullOrEmpty()) {
                imageLayout.visibility = View.GONE
                return
            }
            imageLayout.visibility = View.VISIBLE

            // With three images, slots 0 to 2 load and slot 3 becomes INVISIBLE, which keeps its
            // space in the layout; images past the fourth get no slot.
            for (i in imageViews.indices) {
                if (i < images.size) {
                    loadImage(imageViews[i], images[i], i, images)
                } else {
                    hideImage(imageViews[i])
                }
            }
        }

        private fun loadImage(imageView: SimpleDraweeView, url: String, index: Int, images: ArrayList<String>) {
            imageView.visibility = View.VISIBLE
            // The listener captures this bind's index and list, and it checks visibility again
            // before opening the preview.
            imageView.setOnClickListener(DebouncedClickListener {
                if (imageView.visibility == View.VISIBLE) {
                    openPreview(index, images)
                }
            })
            ImageLoaderFacade.builderFor(imageView).setUri(url).setResizeDimensions(imageSize, imageSize).load()
        }

        private fun hideImage(view: SimpleDraweeView) {
            view.visibility = View.INVISIBLE
            // Clearing the listener stops a recycled slot from opening an earlier answer's images.
            view.setOnClickListener(null)
        }

        private fun openPreview(
            startIndex: Int,
            images: ArrayList<String>,
        ) {
            // The whole URL list is passed, not only the displayed ones, and the four slot views
            // are given to the preview as its source views.
            net.mikaelzero.mojito.Mojito.start(mContext) {
                imagePreview(startIndex, images, it)
            }
        }

        private fun imagePreview(
            startIndex: Int, images: ArrayList<String>, builder: net.mikaelzero.mojito.MojitoBuilder
        ) {
            builder.position(startIndex)
            builder.urls(images)
            builder.setIndicator(PreviewIndicator())
            builder.views(imageViews.asList().toTypedArray())
        }

        fun updateBackground(itemListSize: Int) {
            // With 5 items, only position 4 equals the size minus 1 and gets the rounded bottom
            // drawable; the other rows get plain white.
            if (bindingAdapterPosition == itemListSize - 1) {
                itemView.background = ContextCompat.getDrawable(mContext, R.drawable.mk_round_rectangle_ffffff_12dp_bottom_solid)
            } else {
                itemView.background = ContextCompat.getDrawable(mContext, R.color.mk_color_FFFFFF)
            }
        }
    }

}
