package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Audiobooks: the listening position is stored and read back when the library starts again. */
@RunWith(RobolectricTestRunner::class)
class ListeningPositionTest {
    private val fileSystem = Executors.newSingleThreadExecutor()
    private val direct = Executor { it.run() }

    private fun loaded(file: File) = PlayingPositionPersister(file, direct, fileSystem).also { persister ->
        fileSystem.submit { persister.loadPositions() }.get()
    }

    @Test
    fun storedListeningPositionIsReadBackAfterRestart() {
        val file = File.createTempFile("playing-positions", ".json").apply { delete() }
        val guid = Guid.newGuid("5d3c1f2e-8a47-4b6e-9c10-7e2f4a9b3c55")!!

        loaded(file).storePosition(guid, 2, 61_000L, 0.4)
        fileSystem.submit {}.get()

        val done = CountDownLatch(1)
        var read: Position? = null
        loaded(file).readStoredPosition(guid.toString()) { position ->
            read = position
            done.countDown()
        }
        done.await(5, TimeUnit.SECONDS)
        assertEquals(Position(2, 61_000L, 0.4), read)
    }
}
