package app.tree.node

/**
 * A node that has a [TreeParent].
 */
interface TreeNode : BaseNode {

	/**
	 * Overrides the inherited parent with a non-null TreeParent, so every TreeNode has one.
	 */
	override val parent: TreeParent

	/** @return whether or not this node can handle `err`. */
	fun acceptsThrowable(err: Throwable): Boolean

}
