/*
 * A single-method interface, so a lambda taking the event string can implement it.
 */
package core.data.common.shared.notebook

fun interface NotebookChangeListener {
    fun dispatch(event: String)
}
