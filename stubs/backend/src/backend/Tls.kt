/*
 * Stand-in for the app's servers (stubs/backend): the certificate of its TLS server. --make-tls makes a key and a
 * self-signed certificate naming the services' hosts (with the JDK's keytool), and a trust store holding that
 * certificate, which the app's run trusts (javax.net.ssl.trustStore).
 */
package backend

import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

const val TLS_PASSWORD = "backend"

fun makeTls(dir: File, hosts: List<String>) {
    dir.mkdirs()
    val keyStore = File(dir, "backend.p12")
    val certificate = File(dir, "backend.crt")
    listOf(keyStore, certificate, File(dir, "truststore.p12")).forEach { it.delete() }
    val names = (hosts.map { it.substringBefore(':') } + "localhost").distinct().joinToString(",") { "dns:$it" }
    keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
        "-dname", "CN=stand-in backend", "-ext", "SAN=$names", "-keystore", keyStore.path)
    keytool("-exportcert", "-alias", "backend", "-keystore", keyStore.path, "-file", certificate.path)
    keytool("-importcert", "-noprompt", "-alias", "backend", "-file", certificate.path,
        "-keystore", File(dir, "truststore.p12").path)
}

private fun keytool(vararg args: String) {
    val keytool = File(System.getProperty("java.home"), "bin/keytool").path
    val process = ProcessBuilder(listOf(keytool) + args + listOf("-storetype", "PKCS12", "-storepass", TLS_PASSWORD))
        .inheritIO().start()
    check(process.waitFor() == 0) { "keytool ${args.first()} failed" }
}

/** The TLS context of the server, with the key that --make-tls made in [dir]. */
fun serverContext(dir: File): SSLContext {
    val keys = KeyStore.getInstance("PKCS12").apply {
        File(dir, "backend.p12").inputStream().use { load(it, TLS_PASSWORD.toCharArray()) }
    }
    val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
        init(keys, TLS_PASSWORD.toCharArray())
    }
    return SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }
}
