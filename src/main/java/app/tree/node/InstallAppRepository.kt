package app.tree.node

/** The installed-apps source that AppInstallViewModel is built with; it holds nothing yet. */
class InstallAppRepository
