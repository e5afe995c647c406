package com.lorretix.apps.mika.page.test

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The debug page's mock crash: opening this page throws, so the crash collectors can be tried.
 */
class TestCrashFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        throw RuntimeException("TestCrashFragment: mock crash")
    }
}
