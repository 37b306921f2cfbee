package cinematic

/** Holds a [value]; assigning it calls each running watcher with the new value. */
class Live<T>(initial: T) {
    private val watchers = mutableListOf<(T) -> Unit>()

    var value: T = initial
        set(newValue) {
            field = newValue
            watchers.forEach { it(newValue) }
        }

    /** Calls [onChange] with each later assigned [value] until the returned [Watcher] is stopped. */
    fun watchLazily(onChange: (T) -> Unit): Watcher {
        watchers += onChange
        return Watcher { watchers -= onChange }
    }
}

/** A running watch of a [Live]; [stop] ends its calls. */
fun interface Watcher { fun stop() }
