/*
 * Holds four mutable double values for the left, top, right and bottom edges.
 */
package app.model.data

class Region(var left: Double, var top: Double, var right: Double, var bottom: Double)
