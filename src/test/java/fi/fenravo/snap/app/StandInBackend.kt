package fi.fenravo.snap.app

import java.io.Closeable
import java.io.File

/**
 * Runs the stand-in of the app's servers (stubs/backend) as its own program on a free port, answering from
 * [data], and points this JVM's HTTP and HTTPS proxy settings at it, which the app's HTTP clients follow; its
 * TLS certificate is in the trust store the test run is given (app/pom.xml). Start it before the app makes
 * its first request (in @BeforeClass for what the app fetches at start).
 */
class StandInBackend(data: File = File(root, "stubs/backend/data")) : Closeable {

    private val log = File.createTempFile("backend", ".log")
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "-jar", System.getProperty("backend.jar"),
        "--data", data.path, "--port", "0", "--tls", System.getProperty("backend.tls"), "--log", log.path,
    ).redirectError(ProcessBuilder.Redirect.INHERIT).start()
    val port = process.inputStream.bufferedReader().readLine()?.substringAfter("listening ")?.toInt()
        ?: error("the stand-in backend did not start")
    private val properties = mapOf(
        "http.proxyHost" to "127.0.0.1", "http.proxyPort" to "$port",
        "https.proxyHost" to "127.0.0.1", "https.proxyPort" to "$port", "http.nonProxyHosts" to "",
    )

    init {
        properties.forEach { (key, value) -> System.setProperty(key, value) }
    }

    /** The requests answered so far: "METHOD host/path?query status". */
    val requests: List<String> get() = log.readLines()

    override fun close() {
        properties.keys.forEach(System::clearProperty)
        process.destroy()
        process.waitFor()
        log.delete()
    }

    companion object {
        val root = File(System.getProperty("backend.root", ".."))

        /** A test's own data folder, src/test/resources/backend/[name]. */
        fun testData(name: String) = File(root, "src/test/resources/backend/$name")
    }
}
