package money

import java.math.BigDecimal

/** Money as the legacy cache keeps it. */
object MoneyUtils {
    @JvmStatic
    fun toAmount(value: BigDecimal?): Double = value?.toDouble() ?: 0.0
}
