/*
 * Declares a one-method callback that receives a text string as its result.
 */
package app.feature.core.main.notebook

interface TextCallback {
    fun onResult(text: String)
}
