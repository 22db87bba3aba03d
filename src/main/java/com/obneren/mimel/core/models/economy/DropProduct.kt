/*
 * Models a purchasable Drop pack, deriving its total Drops and its yen price per Drop. toMap turns
 * it into a map for Firestore, stored at the path built by pathFor.
 */
package com.obneren.mimel.core.models.economy

/**
 * Drop商品モデル
 * パス: drop_products/{productId}
 */
data class DropProduct(
    val id: String? = null, // product ID
    val productId: String,
    val name: String,
    val description: String,
    val dropAmount: Int, // 基本Drop数
    val bonusDropAmount: Int = 0, // ボーナスDrop数
    val priceJpy: Int, // 円
    val localizedPrice: String? = null,
    val currencyCode: String? = null,
    val isAvailable: Boolean = true,
    val sortOrder: Int = 0
) {
    val totalDropAmount: Int
        get() = dropAmount + bonusDropAmount

    /**
     * Guards against dividing by zero: 1200 yen for 100 + 20 bonus Drops gives 10.0, and a zero
     * total gives 0.0.
     */
    val pricePerDrop: Double
        get() = if (totalDropAmount == 0) 0.0
                else priceJpy.toDouble() / totalDropAmount.toDouble()

    fun toMap(): MutableMap<String, Any> {
        // The price is stored under the key priceJPY, and id is never written.
        val map = mutableMapOf<String, Any>(
            "productId" to productId,
            "name" to name,
            "description" to description,
            "dropAmount" to dropAmount,
            "bonusDropAmount" to bonusDropAmount,
            "priceJPY" to priceJpy,
            "isAvailable" to isAvailable,
            "sortOrder" to sortOrder
        )
        // Optional fields are added only when non-null, because the map's values must be non-null
        // Any.
        localizedPrice?.let { map["localizedPrice"] = it }
        currencyCode?.let { map["currencyCode"] = it }
        return map
    }

    companion object {
        fun pathFor(productId: String): String = "drop_products/$productId"
    }
}
