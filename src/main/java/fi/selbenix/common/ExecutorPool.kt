package fi.selbenix.common

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The executors the libraries share: the main thread, one file system thread (so disk work runs
 * in order) and a pool sized to the processors for computation.
 */
object ExecutorPool {
    val uiExecutor: Executor = UiThreadExecutor
    val fsExecutor: Executor = Executors.newSingleThreadExecutor()
    val cpuExecutor: Executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
}
