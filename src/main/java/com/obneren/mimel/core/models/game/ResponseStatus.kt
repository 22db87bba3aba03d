package com.obneren.mimel.core.models.game

enum class ResponseStatus(val rawValue: String) {
    UNOWNED("unowned"),
    GENERATING("generating"),
    SUCCESS("success"),
    FAILED("failed");

    /**
     * fromRaw yields null for an unknown or null string rather than throwing like valueOf.
     */
    companion object {
        /**
         * Reverse lookup: maps a persisted [rawValue] string back to its [ResponseStatus],
         * or null if no entry matches.
         */
        fun fromRaw(value: String?): ResponseStatus? =
            ResponseStatus.entries.find { it.rawValue == value }
    }
}
