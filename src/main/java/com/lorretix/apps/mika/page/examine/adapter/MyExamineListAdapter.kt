/*
 * Binds check reports into cards: the outer adapter inflates one card per ExamineBean, and each
 * card's Holder owns a nested ImageAdapter that it attaches to the photo row once, when the holder
 * is made. On each bind the holder picks between one large photo view and the row by the photo
 * count. When the row is hidden it gets an empty list, so a recycled card drops the photos of the
 * report it showed before.
 */
package com.lorretix.apps.mika.page.examine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.examine.model.ExamineBean
import app.examine.model.ImageItem
import com.facebook.drawee.view.SimpleDraweeView
import com.lorretix.apps.mika.databinding.MkHolderExamineMyCardBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder

/**
 * "My reports": one card per check with its title, date and report photos.
 */
class MyExamineListAdapter(context: Context) :
    RecyclerBaseAdapter<MyExamineListAdapter.Holder, ExamineBean>(context) {

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(inflate(R.layout.mk_holder_examine_my_card, parent, false))
    }

    class Holder(itemView: View) : RecyclerBaseHolder<ExamineBean>(itemView) {
        private val binding = MkHolderExamineMyCardBinding.bind(itemView)
        private val images = ImageAdapter(itemView.context)

        init {
            binding.mkExamineMyItemImageList.adapter = images
        }

        override fun bindData(data: ExamineBean?) {
            // A null item returns at once and leaves the views showing whatever this recycled card
            // last held.
            data ?: return
            binding.mkExamineMyItemTitle.text = data.title
            binding.mkExamineMyItemDate.text = data.checkDate
            // A null photo list counts as empty. For example, 0 photos hides both views, 1 photo
            // shows only the single view, and 3 photos show only the row with three cells.
            val list = data.imageList.orEmpty()
            // One photo shows large; several show as a row.
            binding.mkExamineMyItemImageSingle.visibility = if (list.size == 1) View.VISIBLE else View.GONE
            binding.mkExamineMyItemImageList.visibility = if (list.size > 1) View.VISIBLE else View.GONE
            if (list.size == 1) binding.mkExamineMyItemImageSingle.setImageURI(list[0].src)
            images.setData(if (list.size > 1) list else emptyList())
            images.notifyDataSetChanged()
        }
    }

    private class ImageAdapter(context: Context) : RecyclerBaseAdapter<RecyclerBaseHolder<ImageItem>, ImageItem>(context) {
        override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerBaseHolder<ImageItem> {
            // Each photo cell is a square sized by the dp_120 dimension and is built in code, with
            // no layout file.
            val size = parent.resources.getDimensionPixelSize(R.dimen.dp_120)
            val view = SimpleDraweeView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) }
            return object : RecyclerBaseHolder<ImageItem>(view) {
                override fun bindData(data: ImageItem?) {
                    (itemView as SimpleDraweeView).setImageURI(data?.src)
                }
            }
        }
    }
}
