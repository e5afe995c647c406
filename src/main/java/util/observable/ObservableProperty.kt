/*
 * A property delegate holding one untyped value. Subclasses may veto a write in beforeChange and
 * must react in afterChange, which runs only after the new value is stored.
 */
package util.observable

import kotlin.reflect.KProperty

abstract class ObservableProperty(private var value: Any?) : kotlin.properties.ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return this.value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Any?) {
        val oldValue = this.value
        // A veto keeps the old value and skips afterChange.
        if (!this.beforeChange(property, oldValue, newValue)) {
            return
        }
        this.value = newValue
        // Both values are passed so a subclass can compare them. Writing the same value again
        // still triggers this call.
        this.afterChange(property, oldValue, newValue)
    }

    protected open fun beforeChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?
    ): Boolean {
        return true
    }

    protected abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    override fun toString(): String {
        return "ObservableProperty(value=" + this.value + ')'
    }
}
