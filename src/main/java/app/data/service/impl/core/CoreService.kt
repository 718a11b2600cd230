package app.data.service.impl.core

/** Registered by the DI module; nothing asks it for anything yet. */
class CoreService
