/*
 * Schedules rendering operations grouped by issue and runs them one at a time on a background
 * thread, ordered by which pages the reader is looking at. Every public setter posts its work to
 * the internal handler thread, and all queues, lists and the current reading state are read and
 * changed only there. startNextOperation favors the currently reading issue, and otherwise walks
 * issueIDPriorityList. When membership of that list changes, the lifecycle listeners are told on
 * the main thread.
 */
package fi.selbenix.maggio.reader.rendering

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import fi.selbenix.common.Assertions
import fi.selbenix.common.Log
import fi.selbenix.common.Orientation
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedHashSet
import kotlin.math.abs

open class RuleEngine {
    /**
     * TOC_GRID switches the page score to the order of the visible pages, and PAGES alone enables
     * the neighbour switch in the comparator. All other modes use the nearest-distance score.
     */
    enum class ViewMode {
        UNKNOWN,
        PAGES,
        PAGES_ZOOMED,

        TOC_GRID
    }

    private var currentOrientation: Orientation? = null
    private var currentlyReadingIssueID: String? = null
    /**
     * Holds each issue at most once, in the order its download began, because onDownloadBegan
     * removes the ID before adding it again.
     */
    private val downloadingIssues: MutableList<String> = mutableListOf()
    /**
     * Owns all scheduling state, so the methods that assert this thread depend on every change
     * arriving through a post.
     */
    private val internalQueue: Handler
    /**
     * Fixed at 1 in init, so only one operation executes until onOperationEnded frees the slot.
     */
    private val maxConcurrentOperations: Int
    private val mainThreadHandler: Handler
    /**
     * Per-issue queue whose index 0 is started next. tryStartingNextOperation drops the map entry
     * once a start leaves the queue empty.
     */
    private var operationPriorityQueues: HashMap<String, ArrayList<Operation>> = HashMap()
    private val operationsBackgroundQueue: Handler
    /**
     * Held weakly so a registered listener is not kept alive. An entry whose referent is gone
     * stays in the list and is skipped because get() is null.
     */
    private val renderingLifecycleListeners: ArrayList<WeakReference<IssueRenderingLifecycleListener>> =
        ArrayList()
    private var viewMode: ViewMode
    /**
     * Stays null until the first setVisiblePages. While it is null or empty, the reading issue's
     * queue is not re-sorted.
     */
    private var visiblePages: IntArray? = null
    /**
     * Order computed by the last reprioritizeIssues. It is walked when no issue is being read and
     * diffed to decide which listener calls to make.
     */
    private var issueIDPriorityList: LinkedHashSet<String> = LinkedHashSet()
    private var executingOperations: ArrayList<Operation> = ArrayList()
    /**
     * add does not check for duplicates, so removeIssue uses removeAll to drop every copy.
     */
    private var issuesWithMandatoryPagesProcessed: MutableList<String> = mutableListOf()

    init {
        internalQueue = HandlerThread("$this.internal").let {
            it.start()
            Handler(it.looper)
        }
        operationsBackgroundQueue = HandlerThread("$this.operations").let {
            it.start()
            Handler(it.looper)
        }
        // A Handler built without a looper binds to the constructing thread's looper, and the
        // notify methods assert the main thread, so construction has to happen there.
        mainThreadHandler = Handler()
        viewMode = ViewMode.UNKNOWN
        maxConcurrentOperations = 1

        // setThreadPriority without a thread id affects the calling thread, so it is posted to run
        // on each handler thread itself.
        internalQueue.post { Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND) }
        operationsBackgroundQueue.post { Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND) }
    }

    /**
     * Callers may be on any thread, because the queue change happens later on the internal thread.
     */
    fun addOperation(operation: Operation) {
        this.internalQueue.post {
            this.addOperationInternal(operation)
        }
    }

    fun addRenderingLifecycleListener(listener: IssueRenderingLifecycleListener) {
        Assertions.assertMainThread()
        renderingLifecycleListeners.add(WeakReference(listener))
    }

    fun downloadBegan(issueID: String) {
        this.internalQueue.post { this.onDownloadBegan(issueID) }
    }

    fun downloadDidEnd(issueID: String) {
        this.internalQueue.post { this.onDownloadDidEnd(issueID) }
    }

    fun mandatoryPagesProcessed(issueID: String) {
        this.internalQueue.post { this.onMandatoryPagesProcessed(issueID) }
    }

    /**
     * Posts straight to the main thread and changes no scheduling state. The listener notification
     * it triggers asserts the main thread.
     */
    fun processingBegan(issueID: String) {
        mainThreadHandler.post { this.onProcessingBegan(issueID) }
    }

    /**
     * Matches by identity and removes only the first matching entry. The reference is cleared
     * before it is removed.
     */
    fun removeRenderingLifecycleListener(listener: IssueRenderingLifecycleListener) {
        Assertions.assertMainThread()
        var weakRef: WeakReference<IssueRenderingLifecycleListener>? = null
        for (reference in renderingLifecycleListeners) {
            if (listener === reference.get()) {
                weakRef = reference
                break
            }
        }
        weakRef?.let {
            it.clear()
            renderingLifecycleListeners.remove(it)
        }
    }

    fun setCurrentOrientation(currentOrientation: Orientation) {
        this.internalQueue.post { this.onCurrentOrientationChanged(currentOrientation) }
    }

    fun setCurrentlyReadingIssue(issueID: String?) {
        this.internalQueue.post { this.onCurrentlyReadingIssueChanged(issueID) }
    }

    fun setViewMode(viewMode: ViewMode) {
        this.internalQueue.post { this.viewMode = viewMode }
    }

    fun setVisiblePages(visiblePages: IntArray) {
        // Copied so that changes the caller makes after this call do not reach the value the
        // internal thread reads later.
        val newVisiblePages = visiblePages.clone()
        this.internalQueue.post { this.onVisiblePagesChanged(newVisiblePages) }
    }

    /*-------*/
    /* Logic */
    /*-------*/

    //region start
    private fun addOperationInternal(operation: Operation) {
        // Appends the operation, re-sorts that issue's whole queue, then tries to fill the free
        // execution slot.
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        val issueID = operation.issueID
        var queue = operationPriorityQueues[issueID]

        if (queue == null) {
            queue = ArrayList()
            this.operationPriorityQueues[issueID] = queue
        }

        queue.add(operation)

        if (issueID == this.currentlyReadingIssueID) {
            this.reprioritizeOperationsForCurrentlyReadingIssue()
        } else {
            this.reprioritizeOperationsForProcessingOrPreparingIssue(issueID)
        }

        this.startNextOperation()
    }

    private fun onDownloadBegan(issueID: String?) {
        Log.info("issueID '$issueID'.")

        // Removing before adding moves an issue that is already downloading to the end instead of
        // listing it twice.
        downloadingIssues.remove(issueID)
        issueID?.let { downloadingIssues.add(it) }

        this.reprioritizeIssues()
    }

    private fun onDownloadDidEnd(issueID: String) {
        Log.info("issueID '$issueID'.")

        this.downloadingIssues.remove(issueID)

        // Same as checking that the ended issue is not the one being read. The reading issue keeps
        // its queued work after its download ends.
        if (this.currentlyReadingIssueID == null || this.currentlyReadingIssueID != issueID) {
            removeIssue(issueID)
        }

        this.reprioritizeIssues()
        // A started download's queue may have been cancelled and dropped above, so the next start
        // is picked from the updated state.
        this.startNextOperation()
    }

    private fun onMandatoryPagesProcessed(issueID: String) {
        Log.info("issueID '$issueID'.")

        // Once marked, the issue loses its early place among downloading issues in
        // reprioritizeIssues and moves behind the ones still waiting.
        this.issuesWithMandatoryPagesProcessed.add(issueID)
        this.reprioritizeIssues()
    }

    private fun onOperationEnded(operation: Operation) {
        this.executingOperations.remove(operation)
        this.startNextOperation()
    }

    private fun onProcessingBegan(issueID: String) {
        notifyLifecycleListenersRenderingContextDidBeginForIssue(issueID)
    }

    private fun onCurrentOrientationChanged(orientation: Orientation) {
        Log.info("orientation '$orientation'.")

        if (currentOrientation == orientation) {
            return
        }

        this.currentOrientation = orientation
        this.reprioritizeOperationsForCurrentlyReadingIssue()
    }

    private fun onCurrentlyReadingIssueChanged(issueID: String?) {
        Log.info("issueID '$issueID'.")

        if (issueID != null) {
            // The reading issue is marked as processed and gets an empty queue so later operations
            // can be queued for it. Switching directly to another ID leaves the previous issue's
            // queue in place. It is dropped only when null is set and that issue is not
            // downloading.
            this.issuesWithMandatoryPagesProcessed.add(issueID)

            if (this.operationPriorityQueues[issueID] == null) {
                val readingIssueQueue: ArrayList<Operation> = ArrayList()
                this.operationPriorityQueues[issueID] = readingIssueQueue
            }
        } else {
            val lastReadingIssueID = this.currentlyReadingIssueID
            val wasDownloadingLastReadingIssue = this.downloadingIssues.indexOf(lastReadingIssueID) != -1

            if (lastReadingIssueID != null && !wasDownloadingLastReadingIssue) {
                removeIssue(lastReadingIssueID)
            }
        }

        // Set before the reprioritize calls because each of them reads currentlyReadingIssueID.
        this.currentlyReadingIssueID = issueID
        this.reprioritizeIssues()
        this.reprioritizeOperationsForCurrentlyReadingIssue()
        this.startNextOperation()
    }

    private fun onVisiblePagesChanged(finalVisiblePages: IntArray) {
        val currentlyReadingIssueID = this.currentlyReadingIssueID
        // Expects a reading issue to be set before visible pages arrive.
        Assertions.assertTrue(currentlyReadingIssueID != null)

        val description = "[ " + finalVisiblePages.map { "$it" }.joinToString(", ") + " ]"
        Log.info("setVisiblePages '$description'.")

        this.visiblePages = finalVisiblePages

        this.reprioritizeOperationsForCurrentlyReadingIssue()
    }

    /**
     * Runs on the operations thread. Cancellation is checked at run time, and a thrown Exception
     * is logged so onOperationEnded is still posted and the slot is freed.
     */
    private fun runOperation(operation: Operation) {
        try {
            if (!operation.isCancelled) {
                operation.run()
            }
        } catch (exception: Exception) {
            Log.error("Operation failed", exception)
        }

        this.internalQueue.post { this.onOperationEnded(operation) }
    }

    //endregion

    //region Listener

    private fun notifyLifecycleListeners(
        issueIDsToAdd: LinkedHashSet<String>,
        issueIDsToRemove: LinkedHashSet<String>
    ) {
        // Ends are delivered before begins for the same change.
        for (issueID in issueIDsToRemove) {
            this.notifyLifecycleListenersRenderingContextDidEndForIssue(issueID)
        }

        for (issueID in issueIDsToAdd) {
            this.notifyLifecycleListenersRenderingContextDidBeginForIssue(issueID)
        }
    }

    private fun notifyLifecycleListenersRenderingContextDidBeginForIssue(issueID: String) {
        Assertions.assertMainThread()
        for (listener in renderingLifecycleListeners) {
            listener.get()?.issueRenderingContextDidBeginForIssue(issueID)
        }
    }

    private fun notifyLifecycleListenersRenderingContextDidEndForIssue(issueID: String) {
        Assertions.assertMainThread()
        for (listener in this.renderingLifecycleListeners) {
            listener.get()?.issueRenderingContextDidEndForIssue(issueID)
        }
    }

    //endregion

    //region Internal stuff

    private fun compare(int1: Int, int2: Int): Int {
        return (int1 - int2)
    }

    abstract class Function<T> {
        abstract fun function(value: T): T
    }

    private fun removeIssue(issueID: String) {
        // Only operations still waiting in the queue are cancelled. Ones already popped into
        // executingOperations are not reached here.
        operationPriorityQueues[issueID]?.forEach { it.cancel() }
        this.operationPriorityQueues.remove(issueID)

        this.issuesWithMandatoryPagesProcessed.removeAll { it == issueID }
    }

    private fun reprioritizeIssues() {
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        // The order is the reading issue first, then downloading issues without processed
        // mandatory pages, then the remaining downloading issues. For example, with reading R,
        // downloading [A, B] and only A marked, the result is [R, B, A].
        val issueIDPriorityListCreator = LinkedHashSet<String>()

        currentlyReadingIssueID?.let { issueIDPriorityListCreator.add(it) }

        for (issueID in downloadingIssues) {
            if (issueID !in issuesWithMandatoryPagesProcessed) {
                issueIDPriorityListCreator.add(issueID)
            }
        }

        issueIDPriorityListCreator.addAll(downloadingIssues)

        // Diffs against the previous order. For example, going from [R, A] to [R, B] gives add {B}
        // and remove {A}, and nothing is posted when both sets are empty.
        val issueIDsToAdd = LinkedHashSet<String>(issueIDPriorityListCreator)
        issueIDsToAdd.removeAll(issueIDPriorityList)
        val issueIDsToRemove = LinkedHashSet<String>(issueIDPriorityList)
        issueIDsToRemove.removeAll(issueIDPriorityListCreator)

        if (issueIDsToAdd.size > 0 || issueIDsToRemove.size > 0) {
            this.mainThreadHandler.post { this.notifyLifecycleListeners(issueIDsToAdd, issueIDsToRemove) }
        }

        this.issueIDPriorityList = issueIDPriorityListCreator
    }

    private fun reprioritizeOperationsForCurrentlyReadingIssue() {
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        // Returns without sorting when there is no reading issue, no queued work or no visible
        // pages.
        val issueID = this.currentlyReadingIssueID ?: return
        val queue = this.operationPriorityQueues[issueID]

        if (queue == null || queue.size == 0) {
            return
        }

        val visiblePages = this.visiblePages

        if (visiblePages == null || visiblePages.isEmpty()) {
            return
        }

        val score: Function<Int> = if(viewMode == ViewMode.TOC_GRID){
            object: Function<Int>(){
                override fun function(value: Int): Int {
                    for (index in visiblePages.indices) {
                        val visiblePage = visiblePages[index]

                        if (value == visiblePage) {
                            return index
                        }
                    }
                    // Visible pages score by their position, and the rest score size + page index,
                    // so they follow in page order. With visible [4, 5, 6], page 5 scores 1, page
                    // 2 scores 5 and page 9 scores 12.
                    return visiblePages.size + value
                }
            }
        } else {
            object: Function<Int>(){
                override fun function(value: Int): Int {
                    // Distance to the closest visible page. With visible [4, 5], page 7 scores 2
                    // and page 5 scores 0.
                    var nearest = Int.MAX_VALUE
                    for (visiblePage in visiblePages) {
                        val distance = abs(visiblePage - value)
                        if (distance == 0) {
                            return 0
                        }
                        if (distance < nearest) {
                            nearest = distance
                        }
                    }
                    return nearest
                }
            }
        }

        queue.sortWith(Comparator<Operation> { op1, op2 ->

            val isUsingSpreadLayout: Boolean =
                op1.issue.usesSpreadLayout() && (op1.page.adID != null || op2.page.adID != null)

            if (op1.orientation != op2.orientation && !isUsingSpreadLayout) {
                // Prioritize the current rendering orientation.
                if (op1.orientation == currentOrientation) {
                    return@Comparator -1
                }

                if (op2.orientation == currentOrientation) {
                    return@Comparator 1
                }
            }

            if (isUsingSpreadLayout && op1.pageIndex == op2.pageIndex) {
                // With ads in a spread layout, render landscape before portrait.
                if (op1.orientation == op2.orientation) {
                    return@Comparator 0
                }
                if (op1.orientation == Orientation.LANDSCAPE) {
                    return@Comparator -1
                }
                return@Comparator 1
            }

            val value1 = score.function(op1.pageIndex)
            val value2 = score.function(op2.pageIndex)

            // In pages mode, a visible page and its direct neighbour are ordered by intra-page priority.
            val shouldSwitch =
                viewMode == ViewMode.PAGES && op1.pageIndex != op2.pageIndex && abs(value1 - value2) == 1 && (value1 == 0 || value2 == 0)

            // Returns the score difference, so a lower score sorts first.
            val pageItemValueDifference = compare(value1, value2)
            if (pageItemValueDifference != 0 && !shouldSwitch) {
                return@Comparator pageItemValueDifference
            }

            // Otherwise order by intra-page priority.
            return@Comparator compare(op1.intraPagePriority, op2.intraPagePriority)
        })
    }

    private fun reprioritizeOperationsForProcessingOrPreparingIssue(issueID: String) {
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        val queue = operationPriorityQueues[issueID]

        if (queue == null || queue.size == 0) {
            return
        }

        // Reduces to abs(pageIndex), so the queue is ordered by page index. For example, pages [3,
        // 0, 1] become [0, 1, 3].
        val score: Function<Int> = object: Function<Int>(){
            override fun function(value: Int): Int {
                return if (value == 0) {
                    0
                } else {
                    abs(0 - value)
                }
            }
        }

        queue.sortWith(Comparator<Operation> { op1, op2 ->
            return@Comparator compare(score.function(op1.pageIndex), score.function(op2.pageIndex))
        })
    }

    private fun startNextOperation() {
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        // Not allowed to start more operations.

        if (this.executingOperations.size >= this.maxConcurrentOperations) {
            return
        }

        val issueID = this.currentlyReadingIssueID

        // Reading issue present, so start operation from that issue queue.

        if (issueID != null) {
            // While an issue is being read, other issues' queues are not started, even if the
            // reading issue's queue is empty.
            this.startNextOperationForIssue(issueID)
            return
        }

        // Start from the queue that is prioritized.

        for (processingOrPreparingIssueID in this.issueIDPriorityList) {
            if (this.startNextOperationForIssue(processingOrPreparingIssueID)) {
                break
            }
        }
    }

    private fun startNextOperationForIssue(issueID: String): Boolean {
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        val queue = this.operationPriorityQueues[issueID]

        if (queue == null || queue.size == 0) {
            return false
        }

        // Keep rejecting cancelled operations until one is started or the queue is empty.

        val executingBefore = this.executingOperations.size
        // Loops only while a cancelled operation was popped. It stops once one starts or the queue
        // is empty or gone.
        while (!tryStartingNextOperation(issueID)) {
        }

        // Reached once an operation was started or the queue ran out. It returns false if every
        // remaining entry was cancelled, so the priority-list walk in startNextOperation goes on.
        return this.executingOperations.size > executingBefore
    }

    private fun startOperation(operation: Operation) {
        this.operationsBackgroundQueue.post { runOperation(operation) }
    }

    private fun tryStartingNextOperation(issueID: String): Boolean {
        Assertions.assertTrue(internalQueue.looper.thread === Thread.currentThread())

        val queue = this.operationPriorityQueues[issueID]

        // Returns false only after popping a cancelled operation. Otherwise it returns true,
        // whether an operation was started or the queue was missing or empty.
        if (queue != null && queue.size != 0) {

            // Pop operation.

            val operation = queue[0]
            queue.removeAt(0)

            // Check operation

            if (operation.isCancelled) {
                return false
            } else {
                this.executingOperations.add(operation)
            }

            // Cleanup

            if (queue.size == 0) {
                // Runs only when an operation was actually started. A queue emptied by a cancelled
                // pop stays in the map until the next pass sees it empty.
                this.operationPriorityQueues.remove(issueID)
            }

            startOperation(operation)
        }
        return true
    }

    //endregion
}
