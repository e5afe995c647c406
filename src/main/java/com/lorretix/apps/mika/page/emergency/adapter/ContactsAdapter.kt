/*
 * Recycler adapter that lists emergency contacts in fixed-height rows, each with an avatar, a
 * nickname and a call button. createHolder sizes each inflated row from the list's height,
 * bindHolder forwards the item to ContactHolder.bindData, and the call button navigates through
 * the row's NavController to EmergencyCallConfirmDialog, passing the ContactItem under the
 * "contact" key that the dialog reads back in onCreate.
 */
package com.lorretix.apps.mika.page.emergency.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.emergency.EmergencyCallConfirmDialog
import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.facebook.drawee.view.SimpleDraweeView
import nav.NavLauncher
import imageloader.ImageLoaderFacade

class ContactsAdapter(context: Context?, private val recyclerView: RecyclerBaseView) :
    RecyclerBaseAdapter<ContactsAdapter.ContactHolder, ContactItem>(context) {
    override fun createHolder(group: ViewGroup, viewType: Int): ContactHolder {
        // Five rows fill the list height, minus the vertical spacing
        val itemHeight =
            (recyclerView.height - 5 * mContext.resources.getDimensionPixelSize(R.dimen.dp_20) - mContext.resources.getDimensionPixelSize(
                R.dimen.dp_16
            )) / 5
        val view = inflate(R.layout.mk_holder_emergency_home_contact, group, false)
        view.updateLayoutParams<ViewGroup.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = itemHeight
        }
        return ContactHolder(view)
    }

    override fun bindHolder(holder: ContactHolder?, position: Int, item: ContactItem?) {
        holder?.bindData(item)
    }

    class ContactHolder(view: View) : RecyclerBaseHolder<ContactItem>(view) {

        private val icon: SimpleDraweeView =
            view.findViewById(R.id.mk_emergency_home_holder_icon)
        private val name: TextView =
            view.findViewById(R.id.mk_emergency_home_holder_name)
        private val callButton = view.findViewById<View>(R.id.mk_emergency_home_holder_call)

        companion object {
            private fun navigateToConfirm(holder: ContactHolder, item: ContactItem, v: View) {
                NavLauncher.navigate(
                    holder.itemView.findNavController(),
                    EmergencyCallConfirmDialog::class,
                    bundleOf("contact" to item)
                )
            }
        }

        /**
         * A null item updates nothing, so a recycled row keeps its previous text, image and
         * listener; otherwise the listener is replaced on every bind so a tap opens the dialog for
         * the item bound last.
         */
        override fun bindData(item: ContactItem?) {
            item?.let {
                name.text = it.nickname
                ImageLoaderFacade.builderFor(icon)
                    .setUri(it.avatarUrl)
                    .setCircle(true)
                    .load()
                callButton.setOnClickListener(DebouncedClickListener({ v ->
                    navigateToConfirm(this, it, v)
                }))
            }
        }
    }
}
