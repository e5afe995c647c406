package config

/** Page settings read by the host: isSupportWindow false hides the floating mini player on the page. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FragmentConfig(val isSupportWindow: Boolean = true)
