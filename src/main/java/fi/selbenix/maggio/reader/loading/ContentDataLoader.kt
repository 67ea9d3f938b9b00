package fi.selbenix.maggio.reader.loading

import com.google.gson.Gson
import fi.selbenix.common.Log
import fi.selbenix.maggio.reader.crosswords.CrosswordsPageModel
import fi.selbenix.maggio.reader.model.BaseModel
import fi.selbenix.maggio.reader.model.ContentData
import fi.selbenix.maggio.reader.model.ContentDataLink
import org.json.JSONObject
import java.io.File

/**
 * Reads a page's content data file: a JSON object with its "links" and its "crosswords".
 */
class ContentDataLoader {
    /** Null when the file cannot be read or parsed. */
    fun loadContentData(file: File): ContentData? =
        try {
            val json = JSONObject(file.readText())
            val links = json.optJSONArray("links")?.let { array ->
                BaseModel.jsonObjectArray(array).mapTo(ArrayList()) { ContentDataLink(it) }
            }
            val crosswords = json.optJSONObject("crosswords")?.let {
                Gson().fromJson(it.toString(), CrosswordsPageModel::class.java)
            }
            ContentData(links, crosswords)
        } catch (e: Exception) {
            Log.error("Could not load content data from $file", e)
            null
        }
}
