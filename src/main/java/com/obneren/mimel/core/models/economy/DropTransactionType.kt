/*
 * Lists transaction kinds with their stored strings.
 */
package com.obneren.mimel.core.models.economy

enum class DropTransactionType(val rawValue: String) {
    EARN("earn"),
    SPEND("spend"),
    REFUND("refund"),
    ADJUST("adjust");

    companion object {
        fun fromRaw(raw: String?): DropTransactionType {
            // Null or unknown values become EARN, which counts as earned whatever the amount.
            return entries.firstOrNull { it.rawValue == raw } ?: EARN
        }
    }
}
