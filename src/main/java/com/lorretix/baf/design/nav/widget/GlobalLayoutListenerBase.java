/*
 * An abstract global-layout listener; subclasses must supply onGlobalLayout.
 */
package com.lorretix.baf.design.nav.widget;

import android.view.ViewTreeObserver;

abstract class GlobalLayoutListenerBase implements ViewTreeObserver.OnGlobalLayoutListener {
}
