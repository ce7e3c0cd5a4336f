package app.sale

import app.prefs.InstallTimeHelper
import android.content.Context
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.endOfDayMillis
import com.lanbenix.billing.ext.startOfDayMillis
import java.util.Calendar

/**
 * Sale windows are rebuilt on every call from the current clock, so nothing here is cached.
 */
object SaleStagesHelper {
     // Tạo một sale đặc biệt: Limited Time Offer bắt đầu từ lúc cài app, kéo dài 30 phút
 private fun createLimitedTimeOffer(context: Context): SaleStage {
         // Thời gian bắt đầu của Limited Time Offer là thời điểm cài đặt app
         val installTime = InstallTimeHelper.getInstallTime(context)
         val start = installTime
         // 30 * 60 * 1000 = 1,800,000 ms, so the offer ends exactly 30 minutes after the stored
         // install time.
         val end = installTime + 30 * 60 * 1000L // 30 phút
         return SaleStage(
             name = "Limited Time Offer",
             stages = listOf(start to end),
             backgroundResId = R.drawable.bg_limited_offer,
             offImageResId = R.drawable.img_off,
             buttonBuyBackgroundResId = R.drawable.bg_button_buy,
             closeButtonResId = R.drawable.ic_close,
             timerDigitBackgroundResId = R.drawable.bg_timer_digit,
             mainTextColor = android.graphics.Color.WHITE,
             secondaryTextColor = android.graphics.Color.parseColor("#CFADFF"),
             backgroundRatio = Pair(314, 552),
             closeButtonVerticalBias = 0.14f,
             giftBoxResId = R.raw.gift_box
         )
     }

    // Tháng được truyền theo dạng 1..12
    private fun createSalesForYear(year: Int): List<SaleStage> {
        // --- Black Friday ---
        val blackFriday = SaleStage(
            name = "Black Friday",
            stages = listOf(
                startOfDayMillis(year, 11, 18) to endOfDayMillis(
                    year, 11, 25
                ),
                startOfDayMillis(year, 11, 25) to endOfDayMillis(
                    year, 12, 3
                )
            ),
            backgroundResId = R.drawable.bg_black_friday,
            offImageResId = R.drawable.img_off_black_friday,
            buttonBuyBackgroundResId = R.drawable.bg_button_buy,
            closeButtonResId = R.drawable.ic_close,
            timerDigitBackgroundResId = R.drawable.bg_timer_digit,
            mainTextColor = android.graphics.Color.WHITE,
            secondaryTextColor = android.graphics.Color.parseColor("#CDCED4"),
            backgroundRatio = Pair(314, 552),
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = R.raw.gift_box
        )
        // --- Christmas ---
        val christmas = SaleStage(
            name = "Christmas Sale",
            stages = listOf(
                startOfDayMillis(year, 12, 8) to endOfDayMillis(
                    year, 12, 15
                ),
                startOfDayMillis(year, 12, 15) to endOfDayMillis(
                    year, 12, 25
                )
            ),
            backgroundResId = R.drawable.bg_christmas,
            offImageResId = R.drawable.img_off,
            buttonBuyBackgroundResId = R.drawable.bg_button_buy,
            closeButtonResId = R.drawable.ic_close,
            timerDigitBackgroundResId = R.drawable.bg_timer_digit,
            mainTextColor = android.graphics.Color.WHITE,
            secondaryTextColor = android.graphics.Color.parseColor("#D7D7D7"),
            backgroundRatio = Pair(322, 552),
            closeButtonVerticalBias = 0.22f,
            giftBoxResId = R.raw.gift_box_christmas
        )
        // --- New Year ---
        val newYear = SaleStage(
            name = "New Year Sale",
            stages = listOf(
                startOfDayMillis(year, 12, 26) to endOfDayMillis(
                    year, 12, 28
                ),
                startOfDayMillis(
                    year, 12, 28
                ) to endOfDayMillis(year + 1, 1, 5)
            ),
            backgroundResId = R.drawable.bg_new_year,
            offImageResId = R.drawable.img_off_new_year,
            buttonBuyBackgroundResId = R.drawable.bg_button_buy_new_year,
            closeButtonResId = R.drawable.ic_close_new_year,
            timerDigitBackgroundResId = R.drawable.bg_timer_digit_new_year,
            mainTextColor = android.graphics.Color.parseColor("#CF4031"),
            secondaryTextColor = android.graphics.Color.parseColor("#908989"),
            backgroundRatio = Pair(314, 552),
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = R.raw.gift_box
        )
        // The order of this list is the priority used by getCurrentSale when windows overlap.
        return listOf(blackFriday, christmas, newYear)
    }

    // Trả về sale đang diễn ra và stage (nếu có), ưu tiên:
    // - lấy theo vòng lặp: tìm sale hiện tại và stage theo Black Friday, Christmas, New Year
    // - trả về sale đầu tiên khớp với thời gian hiện tại
    fun getCurrentSale(context: Context): Pair<SaleStage?, Pair<Long, Long>?> {
        // The time is read once, so every range check below compares against the same instant.
        val now = System.currentTimeMillis()
        // Tính các sale cho năm hiện tại và năm trước đó
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now
        // The year comes from the device's default time zone, the same one the day boundaries are
        // presumably built in.
        val currentYear = calendar.get(Calendar.YEAR)
        val lastYear = currentYear - 1
        // The previous year is included because its New Year sale runs until January 5 of this
        // year. For example, on January 3 only last year's list matches. Last year's sales come
        // first, so they win any tie.
        val allSales = createSalesForYear(lastYear) + createSalesForYear(currentYear)

        // 1) Kiểm tra các sale theo thứ tự định nghĩa (Black Friday, Christmas, New Year)
        for (sale in allSales) {
            for (stage in sale.stages) {
                // The ranges are inclusive and neighbouring stages share a boundary day (Nov 25,
                // Dec 15, Dec 28). On that day the earlier stage in the list is returned.
                if (now in stage.first..stage.second) return Pair(sale, stage)
            }
        }
        // 2) Kiểm tra Limited Time Offer (dựa trên thời điểm cài đặt app)
        val limited = createLimitedTimeOffer(context)
        for (stage in limited.stages) {
            // The install-based offer is only considered when no seasonal sale matches, so a
            // seasonal sale hides it.
            if (now in stage.first..stage.second) return Pair(limited, stage)
        }
        // Both values are null together. A sale is never returned without its stage.
        return Pair(null, null)
    }

    fun hasActiveSale(context: Context): Boolean {
        val (sale, stage) = getCurrentSale(context)
        // Both values are checked, although getCurrentSale only ever returns them together as a
        // pair.
        return sale != null && stage != null
    }
}
