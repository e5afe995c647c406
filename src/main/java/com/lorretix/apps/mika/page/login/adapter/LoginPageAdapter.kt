package com.lorretix.apps.mika.page.login.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of the login pager (SMS, QR), in the order given.
 */
class LoginPageAdapter(host: Fragment, private val fragments: List<Fragment>) : FragmentStateAdapter(host) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
