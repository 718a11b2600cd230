package app.tree.node

/**
 * A node that may have a parent.
 */
interface BaseNode {

	val parent: TreeParent?

}
