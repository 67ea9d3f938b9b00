/*
 * Provides two shared mapping functions, chosen by classId. INSTANCE (0) parses a geoblock XML
 * response body into a GeoBlock. UNIT_INSTANCE (1), like any id other than 0, ignores its input
 * and returns Unit.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.base.utils.ParsingException;
import fi.pridarel.core.gatling.data.GeoBlock;
import io.reactivex.functions.Function;
import kotlin.Unit;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public final class GeoBlockResponseParser implements Function {
    public static final GeoBlockResponseParser INSTANCE = new GeoBlockResponseParser(0);
    public static final GeoBlockResponseParser UNIT_INSTANCE = new GeoBlockResponseParser(1);
    public final int classId;

    public GeoBlockResponseParser(int classId) {
        this.classId = classId;
    }

    public final Object apply(Object input) throws Exception {
        if (classId == 0) {
            ResponseBody responseBody = (ResponseBody) input;
            String xml = responseBody.string();
            String message =  "";
            try {
                // Expects an xml element that holds a geoblock element. A missing element makes
                // first() return null, and the resulting exception is reported as
                // ParsingException. Boolean.parseBoolean treats only "true", in any case, as
                // blocked, so an absent status means not blocked. The element's text becomes the
                // message only when blocked.
                Element geoBlockElement = Jsoup.parse(xml, "", Parser.xmlParser()).select("xml").first().select("geoblock").first();
                boolean blocked = Boolean.parseBoolean(geoBlockElement.attr("status"));
                if (blocked) {
                    message = geoBlockElement.text();
                }
                return new GeoBlock(blocked, message);
            } catch (Exception e) {
                throw new ParsingException("Could not parse geoblocking information", e);
            }
        } else {
            return Unit.INSTANCE;
        }
    }
}
