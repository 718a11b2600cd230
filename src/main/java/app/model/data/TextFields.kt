/*
 * Holds six optional mutable strings, each null until it is assigned.
 */
package app.model.data

class TextFields(
    var first: String? = null,
    var second: String? = null,
    var third: String? = null,
    var fourth: String? = null,
    var fifth: String? = null,
    var sixth: String? = null
)
