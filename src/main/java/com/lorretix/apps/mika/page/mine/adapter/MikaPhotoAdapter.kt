/*
 * Shows paged photos as rounded thumbnails and opens a crop screen when one is tapped.
 * PagingDataAdapter feeds items through DiffCallback, which matches entries by photoId and redraws
 * them when any field differs. onBindViewHolder stores the bound item on its PhotoHolder. The
 * holder's debounced click listener later reads that stored item and passes its big photo URL
 * under the "url" key to MineCropPhotoFragment through the adapter's navController.
 */
package com.lorretix.apps.mika.page.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.photo.data.PhotoInfo
import com.lorretix.apps.mika.databinding.MkHolderMikaPhotoBinding
import com.lorretix.apps.mika.page.mine.MineCropPhotoFragment
import com.lorretix.apps.mikapad.R
import nav.NavLauncher
import imageloader.ImageLoaderFacade

class MikaPhotoAdapter(val navController: NavController) :
    PagingDataAdapter<PhotoInfo, MikaPhotoAdapter.PhotoHolder>(DiffCallback) {

    /**
     * The 8dp dimension is read once, in pixels, and used as the corner radius of every thumbnail.
     */
    private val itemSpacing =
        AppContextUtil.appContext.resources.getDimensionPixelSize(R.dimen.dp_8).toFloat()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val binding = MkHolderMikaPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        // getItem can return null for a position that is not loaded yet; the null is stored, a
        // null URI goes to the loader, and a click would then send a null "url".
        holder.item = getItem(position)
        ImageLoaderFacade.builderFor(holder.binding.mkMikaPhotoItemImage)
            .setUri(holder.item?.thumbInfo?.big?.photoUrl)
            .setFailureResId(R.drawable.mk_round_rectangle_edeef6_8dp_solid)
            .setPlaceholderResId(R.drawable.mk_round_rectangle_edeef6_8dp_solid)
            .setRoundingRadius(itemSpacing)
            .load();
    }

    object DiffCallback : DiffUtil.ItemCallback<PhotoInfo>() {

        override fun areItemsTheSame(oldItem: PhotoInfo, newItem: PhotoInfo): Boolean {
            return oldItem.photoId == newItem.photoId
        }

        override fun areContentsTheSame(oldItem: PhotoInfo, newItem: PhotoInfo): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Inner so that the click handler can reach the enclosing adapter's navController.
     */
    inner class PhotoHolder(val binding: MkHolderMikaPhotoBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Rewritten on every bind, so a recycled holder's click uses the item it currently shows.
         */
        var item: PhotoInfo? = null

        init {
            binding.root.setOnClickListener(
                DebouncedClickListener { v -> onItemClick(this@MikaPhotoAdapter, this@PhotoHolder, v) },
            )
        }

        private fun onItemClick(adapter: MikaPhotoAdapter, holder: PhotoHolder, view: View) {
            NavLauncher.navigate(
                adapter.navController,
                MineCropPhotoFragment::class,
                bundleOf("url" to holder.item?.thumbInfo?.big?.photoUrl),
            )
        }
    }
}
