// Stand-in for the Mojito image viewer (com.github.mikaelzero.mojito, served only by JitPack):
// a full-screen dialog that pages through the image urls from the given position.
package net.mikaelzero.mojito

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.view.SimpleDraweeView
import net.mikaelzero.mojito.interfaces.IIndicator

class Mojito {
    companion object {
        @JvmStatic
        fun start(context: Context?, builder: MojitoBuilder.() -> Unit): Dialog? {
            context ?: return null
            val config = MojitoBuilder().apply(builder)
            val pager = ViewPager2(context)
            pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val image = SimpleDraweeView(parent.context)
                    image.layoutParams = ViewGroup.LayoutParams(-1, -1)
                    return object : RecyclerView.ViewHolder(image) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as SimpleDraweeView).setImageURI(config.urls[position])
                }

                override fun getItemCount(): Int = config.urls.size
            }
            val root = FrameLayout(context)
            root.setBackgroundColor(0xFF000000.toInt())
            root.addView(pager, FrameLayout.LayoutParams(-1, -1))
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(root)
            config.indicator?.attach(root)
            pager.setCurrentItem(config.position, false)
            config.indicator?.onShow(pager)
            root.setOnClickListener { dialog.dismiss() }
            dialog.show()
            return dialog
        }
    }
}

class MojitoBuilder {
    var position = 0
        private set
    var urls: List<String> = emptyList()
        private set
    var indicator: IIndicator? = null
        private set
    var views: Array<View>? = null
        private set

    fun position(position: Int) = apply { this.position = position }
    fun urls(urls: List<String>) = apply { this.urls = urls }
    fun setIndicator(indicator: IIndicator?) = apply { this.indicator = indicator }
    fun views(views: Array<View>?) = apply { this.views = views }
}
