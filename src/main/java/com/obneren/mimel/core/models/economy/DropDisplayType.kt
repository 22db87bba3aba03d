package com.obneren.mimel.core.models.economy

/** How a transaction's drops are shown: bought, given free, or not known. */
enum class DropDisplayType {
    FREE,
    PURCHASED,
    UNKNOWN
}
