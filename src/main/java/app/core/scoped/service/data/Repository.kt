package app.core.scoped.service.data

/** What ServiceOne and ServiceTwo are built with. */
class Repository
