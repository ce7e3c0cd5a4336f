/*
 * Holds one sale's visual theme and its time windows; each stages pair is an inclusive start and
 * end in epoch milliseconds.
 */
package app.sale

data class SaleStage(
    val name: String,
    val stages: List<Pair<Long, Long>>,
    val backgroundResId: Int,
    val offImageResId: Int,
    val buttonBuyBackgroundResId: Int,
    val closeButtonResId: Int,
    val timerDigitBackgroundResId: Int,
    val mainTextColor: Int,
    val secondaryTextColor: Int,
    val backgroundRatio: Pair<Int, Int>,
    val closeButtonVerticalBias: Float,
    val giftBoxResId: Int
)
