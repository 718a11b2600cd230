package app.util

object QualityApiClient {
    /** Full-width characters (and the ideographic space) to their half-width forms; others as they are. */
    @JvmStatic
    fun convertChar(c: Char): Char = when (c) {
        '\u3000' -> ' '
        in '\uFF01'..'\uFF5E' -> c - 0xFEE0
        else -> c
    }
}
