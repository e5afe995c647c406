/*
 * Supplies the activity's default ViewModel factory as ViewModelLazy's factory producer each time
 * it is invoked.
 */
package com.lorretix.apps.mika.page.home.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
