package app.dream

/** A blocking loader drawn over the whole app while isVisible is true. */
data class GlobalLoadingState(val isVisible: Boolean = false)
