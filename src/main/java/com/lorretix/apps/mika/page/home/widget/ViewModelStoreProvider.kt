/*
 * Hands ViewModelLazy the activity's ViewModelStore, scoping the view model to that activity.
 */
package com.lorretix.apps.mika.page.home.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
