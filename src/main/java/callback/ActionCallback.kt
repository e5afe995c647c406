package callback

/** A plain action without arguments, run by a dialog button or a holder click. */
fun interface ActionCallback {
    fun invoke()
}
