package cinematic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

/**
 * Returns the current [Live.value] of this [Live] and triggers recomposition whenever
 * the [Live.value] changes. When the [Live] instance changes, the binding to the old
 * one is disposed and replaced.
 *
 * The binding is stopped when the call leaves the composition.
 */
@Composable
inline fun <S> Live<out S>.watchAsState(): S = rememberLive(this)

/**
 * Returns the current [Live.value] of this [Live] and triggers recomposition whenever
 * the [Live.value] changes, keeping the state remembered for the current [Live].
 *
 * The binding is stopped when the call leaves the composition.
 */
@Composable
inline fun <S> Live<out S>.watchAsRememberedState(): S = rememberLive(this)

/**
 * Returns the current [Live.value] of this [Live] and triggers recomposition whenever
 * the [Live.value] changes, using [retainLive] to hold the state.
 *
 * The binding is stopped when the call leaves the composition.
 */
@Composable
inline fun <S> Live<out S>.watchAsRetainedState(): S = retainLive(this)

@Composable
fun <S> retainLive(live: Live<out S>): S {
    // Keyed on live, so a new Live instance starts from its own current value rather than the old
    // one's last value.
    val state = remember(live) { mutableStateOf(live.value) }
    // Also keyed on live: the old watcher is stopped before a new one starts, so only the current
    // Live writes to state.
    DisposableEffect(live) {
        val watcher = live.watchLazily { newValue ->
            state.value = newValue
        }
        object : DisposableEffectResult {
            /**
             * Stops updates once the call leaves the composition.
             */
            override fun dispose() = watcher.stop()
        }
    }

    return state.value
}

@Composable
fun <S> rememberLive(live: Live<out S>): S {
    val state = remember(live) { mutableStateOf(live.value) }
    // Same keyed restart as in retainLive.
    DisposableEffect(live) {
        val watcher = live.watchLazily { newValue ->
            state.value = newValue
        }
        object : DisposableEffectResult {
            override fun dispose() = watcher.stop()
        }
    }

    return state.value
}
