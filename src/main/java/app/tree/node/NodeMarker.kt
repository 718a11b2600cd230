package app.tree.node

/**
 * Marker interface without members.
 */
interface NodeMarker {
}
