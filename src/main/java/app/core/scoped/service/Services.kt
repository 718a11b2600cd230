package app.core.scoped.service

import app.core.scoped.service.data.Repository

/** Built by SingleDefinitionOne / Two; nothing asks them for anything yet. */
class ServiceOne(val repository: Repository)

class ServiceTwo(val repository: Repository)
