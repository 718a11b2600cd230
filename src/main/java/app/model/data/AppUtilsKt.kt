/*
 * Tests whether a string parses as an Int, as a Double written with a dot, or as either; isNumber
 * combines the two checks.
 */
package app.model.data

object AppUtilsKt {
    fun isInteger(number: String): Boolean {
        try {
            number.toInt()
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }

    fun isDecimal(number: String): Boolean {
        try {
            number.toDouble()
            // Parsing alone is not enough: "1e5" parses but has no dot, so it returns false, and
            // "3000000000" fails both checks.
            return number.contains(".")
        } catch (e: NumberFormatException) {
            return false
        }
    }

    fun isNumber(number: String): Boolean {
        return isInteger(number) || isDecimal(number)
    }
}
