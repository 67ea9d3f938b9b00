/*
 * Wires a ReadingListController over the app's book library to a ReadingListSyncService. The
 * service is built from networking plus a server-list store and an event store, both on files in a
 * fresh temp directory. Both stores work on the controller's background executor and answer on its
 * main one. idleUntil then waits for the controller's guids to change.
 */
package fi.selbenix.booklibrary

import fi.hs.android.issues.idleUntil
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.DefaultReadingListHost
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.readinglist.ReadingListController
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListEventStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncNetworking
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncServerDiskStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncService
import fi.selbenix.common.Guid
import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.shared.TokenProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.nio.file.Files

/** The synced reading list keeps the reader's own edits while the list's service has not answered yet. */
@RunWith(RobolectricTestRunner::class)
class ReadingListTest {

    @Test
    fun aBookAddedBeforeTheListWasEverFetchedIsOnTheList() {
        val controller = GlobalContext.get().get<BookLibraryController>()
        val gson = GsonProvider.defaultGson
        val files = Files.createTempDirectory("reading-list").toFile()
        // A new install: no list stored yet, and the list's service does not answer.
        val networking = ReadingListSyncNetworking(URL("https://appdata.publisher.example/reading-list"), controller.appdataNetworking,
            Provider.tokenProvider, TokenProvider.TokenRequestTrigger.READING_LIST_SYNC, controller.appdataNetworking, gson)
        val readingList = ReadingListController(BookLibraryHolder.bookLibrary!!)
        readingList.setReadingListStore(ReadingListSyncService(networking,
            ReadingListSyncServerDiskStore(File(files, "items.json"), gson, controller.backgroundExecutor, controller.mainExecutor),
            ReadingListEventStore(File(files, "events.json"), gson, controller.backgroundExecutor, controller.mainExecutor),
            DefaultReadingListHost(RuntimeEnvironment.getApplication())))
        // guids turns non-null once the service has given the controller a first list, with no
        // stored file behind it here.
        assertTrue(idleUntil(10) { readingList.guids != null })
        val book = Guid.newGuid("4c2e8a1f-6b3d-4e9a-a5c7-1d0f3b8e2a64")!!
        // The add comes after that first list, while no list has yet come from the service.
        readingList.addToReadingList(book)
        // The added book must be the whole list, so the local edit is neither dropped nor hidden
        // while the service is silent.
        assertTrue(idleUntil(10) { readingList.guids == listOf(book) })
    }
}
