package app.story2

// 表紙画像生成レスポンス
data class CoverImageResponse(
    val imageUrl: String,
    val dropInfo: DropInfo2?  // 表紙画像生成時のドロップ情報
)
