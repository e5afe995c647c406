package app.model2

/**
 * A section header of the prenatal check lists, with optional text under it.
 */
data class FirstTitle(val title: String?, val content: String? = null)
