/*
 * Runs a Compose composition without a UI. host starts a Recomposer on a frame clock that runs
 * each frame at once with time zero, and composes content into an applier that ignores every tree
 * change. It then runs each step in order, flushing snapshot writes and waiting for recomposition
 * to settle before the next step, and disposes the composition at the end.
 */
package cinematic

import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.*

fun main() {
    val live = Live("first")
    host({ println(live.watchAsState()) }, { live.value = "second" }, { live.value = "third" })
}

fun host(content: @Composable () -> Unit, vararg steps: () -> Unit) =
    runBlocking(object : MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R) = onFrame(0)
    }) {
        val recomposer = Recomposer(coroutineContext)
        launch { recomposer.runRecomposeAndApplyChanges() }
        yield()
        val composition = Composition(object : AbstractApplier<Unit>(Unit) {
            override fun insertTopDown(index: Int, instance: Unit) {}
            override fun insertBottomUp(index: Int, instance: Unit) {}
            override fun remove(index: Int, count: Int) {}
            override fun move(from: Int, to: Int, count: Int) {}
            override fun onClear() {}
        }, recomposer)
        composition.setContent(content)
        for (step in steps) {
            step()
            // Sends out the state writes made by step, so that the Recomposer sees them as pending
            // work before awaitIdle checks for it.
            Snapshot.sendApplyNotifications()
            recomposer.awaitIdle()
        }
        composition.dispose()
        recomposer.cancel()
    }
