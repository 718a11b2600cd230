package app.tree.node

/**
 * A node that other nodes name as their parent.
 */
interface TreeParent : BaseNode
