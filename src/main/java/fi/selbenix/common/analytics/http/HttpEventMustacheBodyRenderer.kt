package fi.selbenix.common.analytics.http

import com.samskivert.mustache.DefaultCollector
import com.samskivert.mustache.Escapers
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template

import fi.selbenix.common.Helpers
import fi.selbenix.common.Log

import java.io.StringReader
import java.io.StringWriter

object HttpEventMustacheBodyRenderer {
    /**
     * Returns null when either argument is null, or when compiling or running the template throws;
     * the exception is logged first.
     */
    fun renderTemplate(templateString: String?, eventContext: HashMap<String, Any>?, asJson: Boolean = false): String? {
        var ctx = eventContext ?: return null
        val template = templateString ?: return null
        try {
            // The helper lambdas are stored in the caller's map itself, so eventContext still
            // holds them after this returns.
            ctx["sha256"] = Mustache.Lambda { frag, out ->
                out?.write(Helpers.sha256Hash(frag.execute()))
            }
            ctx["firstNonNull"] = Mustache.Lambda { frag, out ->
                val contents = frag.execute()
                val candidates = contents.split("||").toList()
                // Takes the first "||"-separated part that is not the literal "null". For example
                // "null||abc||def" gives "abc", and "null||null" gives "null".
                val passThrough = candidates.firstOrNull { it != "null" } ?: "null"
                out?.write(passThrough)
            }
            // Mustache seems to conflate empty strings and nulls always at least in the sense of sections, so
            // we cannot just decide not to write a list and expect e.g. {{#labels.it}} to silently not run and just ignore iterating, hence
            // we need specific try if it's an array
            ctx["jsonArray"] = Mustache.Lambda { frag, out ->
                val exec = frag.execute()
                // Both checks are needed because a missing value renders as "null" in JSON mode
                // and as "" otherwise.
                if (exec == "null" || exec == "") {
                    out?.write("[]")
                } else {
                    out?.write(exec)
                }
            }
            val jsonNullValue = "null"
            val normalNullValue = ""

            // Wrapping comes after the lambdas are added, so they are seen through the wrapper;
            // wrapValue passes lambdas through unchanged.
            if (asJson) {
                ctx = JsonificatorContext(ctx)
            }

            val compiledTemplate = Mustache.compiler()
                .withEscaper(Escapers.NONE)
                .nullValue(if (asJson) jsonNullValue else normalNullValue)
                .compile(StringReader(template))
            val out = StringWriter()
            compiledTemplate.execute(ctx, out)
            return out.toString()
        } catch (ex: Exception) {
            Log.error(ex)
            return null
        }
    }
}
