package app.data.service.impl

/** Services the DI module registers; nothing asks them for anything yet. */
class AppRepository

class AppSettings

class AppService
