/*
 * Checks each of the three watch functions, both when the watched Live changes and when the state
 * holding it is swapped, and checks that watchLazily stops calling after stop.
 */
package cinematic

import androidx.compose.runtime.*
import org.junit.Assert.assertEquals
import org.junit.Test

class WatchAsStateTest {
    @Test fun eachCallShowsTheCurrentLiveValue() = listOf<@Composable (Live<String>) -> String>(
        { it.watchAsState() }, { it.watchAsRememberedState() }, { it.watchAsRetainedState() }
    ).forEach { watch ->
        val old = Live("a")
        var live by mutableStateOf(old)
        val shown = mutableListOf<String>()
        // The last step writes to both the replaced Live and the current one, and only the current
        // Live's d may appear.
        host({ shown += watch(live) }, { old.value = "b" }, { live = Live("c") }, { old.value = "x"; live.value = "d" })
        assertEquals(listOf("a", "b", "c", "d"), shown)
    }

    @Test fun watchLazilyCallsOnEachAssignmentUntilStopped() {
        val live = Live(1)
        val seen = mutableListOf<Int>()
        val watcher = live.watchLazily { seen += it }
        live.value = 2
        watcher.stop()
        live.value = 3
        assertEquals(listOf(2), seen)
    }
}
