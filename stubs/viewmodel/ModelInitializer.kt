// Stand-in for lifecycle's ViewModelInitializer: the class it creates.
package viewmodel

class ModelInitializer(val modelClass: Class<*>)
