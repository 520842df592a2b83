package app.viewmodel

/** Names a view-model class that a factory can create. */
class ModelInitializer(val modelClass: Class<*>)
