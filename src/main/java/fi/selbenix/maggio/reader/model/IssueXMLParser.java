/*
 * Turns an issue description XML stream into an Issue model. The model holds the issue element's
 * attributes, its descriptions and an items list of articles, whose pages carry portrait and
 * landscape orientations, file references, thumbnails, HTML overlays and ad info. One
 * XmlPullParser is shared by recursive-descent methods: each requires its start tag, handles child
 * start tags, and returns on its own end tag so the caller's next() moves on. One ad map per items
 * element is filled as pages are read. Spread issues get their ad pages and spreads adjusted after
 * the document ends, and parse closes the stream and yields null when parsing fails.
 */
package fi.selbenix.maggio.reader.model;

import android.util.Xml;
import android.webkit.MimeTypeMap;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parsing state lives on the parser cursor and in local variables, except the date format, which
 * is per instance.
 */
public class IssueXMLParser {
    /**
     * A null namespace makes require() skip the namespace check, which matches namespace
     * processing being switched off in parsePrivate.
     */
    private static final String ns = null;

    /**
     * SimpleDateFormat keeps mutable state while parsing, so an instance of this class should not
     * parse on two threads at once. The trailing Z expects a numeric zone offset such as +0200.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

    /**
     * Elements such as ppreview or mdf are only valid between a verticalpage or horizontalpage
     * start tag and its end tag. Outside that range the current orientation is null and parsing
     * stops here.
     */
    private void checkCurrentPageOrientationAtElement(PageOrientation currentPageOrientation, String element) throws XMLParsingException {
        if (currentPageOrientation == null) {
            throw new XMLParsingException("Current pageOrientation is null in '" + element + "' element");
        }
    }

    /**
     * Created lazily so that ppreview, content_data, mdf, bitmap_store and text_store all write
     * into the same reference. The end-tag handling also calls it, so every closed orientation
     * ends up with a non-null reference.
     */
    private PageFileReference currentPageFileReference(PageOrientation currentPageOrientation) {
        if (currentPageOrientation.getPageFileReference() == null) {
            PageFileReference pageFileReference = new PageFileReference();
            currentPageOrientation.setPageFileReference(pageFileReference);
            return pageFileReference;
        }
        return currentPageOrientation.getPageFileReference();
    }

    /**
     * Both attributes must be present, or null is returned. Each value must lie in 1..9999:
     * width="0" or height="10000" throws. A non-numeric value lets NumberFormatException escape to
     * the caller.
     */
    private Size getSizeAttributes(XmlPullParser parser, String widthAttribute, String heightAttribute) throws XMLParsingException {
        String widthString = parser.getAttributeValue(null, widthAttribute);
        String heightString = parser.getAttributeValue(null, heightAttribute);
        if (widthString != null && heightString != null) {
            int width = Integer.parseInt(widthString);
            int height = Integer.parseInt(heightString);
            if (width <= 0 || width >= 10000 || height <= 0 || height >= 10000) {
                throw new XMLParsingException("Invalid size");
            }

            return new Size(width, height);
        }
        return null;
    }

    /**
     * A missing attribute reads as false. Present values go through parseBoolean, so "1" and
     * "true" both count.
     */
    private boolean getBooleanAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value != null && parseBoolean(value);
    }

    /**
     * The displayed size is mandatory and throws when absent. The original size is optional and
     * may be stored as null.
     */
    private PageOrientation getPageOrientation(XmlPullParser parser, Orientation orientation) throws XMLParsingException {
        PageOrientation pageOrientation = new PageOrientation();
        pageOrientation.setOrientation(orientation);

        Size pageSize = getSizeAttributes(parser, "width", "height");
        if (pageSize == null) {
            throw new XMLParsingException("Page size cannot be null");
        }

        pageOrientation.setPageSize(pageSize);

        Size originalPageSize = getSizeAttributes(parser, "original_width", "original_height");
        pageOrientation.setOriginalPageSize(originalPageSize);

        return pageOrientation;
    }

    /**
     * Starts with the cursor on <page> and reads until the matching </page>. Because the loop
     * first sees the page start tag itself, the page attributes are read in that branch. Returns
     * null when the page is replaceable by customized ads and the caller asked to drop such pages.
     */
    private Page parsePage(XmlPullParser parser, HashMap<String, AdInfo> adInfos, boolean dropAdsIfPossible) throws XmlPullParserException, IOException, XMLParsingException {
        parser.require(XmlPullParser.START_TAG, ns, "page");

        Page page = new Page();
        int eventType = parser.getEventType();
        PageOrientation currentPageOrientation = null;
        boolean replaceableByCustomizedAds = false;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("guid")) {
                    String guid = parseText(parser);
                    page.setGuid(guid);
                } else if (name.equals("analytics_id")) {
                    String analyticsID = parseText(parser);
                    page.setAnalyticsID(analyticsID);
                } else if (name.equals("verticalpage")) {
                    // Opens a new orientation. Child elements that follow attach to it until its
                    // end tag clears it again.
                    currentPageOrientation = getPageOrientation(parser, Orientation.PORTRAIT);
                    page.setPortraitPageOrientation(currentPageOrientation);
                } else if (name.equals("horizontalpage")) {
                    currentPageOrientation = getPageOrientation(parser, Orientation.LANDSCAPE);
                    page.setLandscapePageOrientation(currentPageOrientation);
                } else if (name.equals("ppreview")) {
                    checkCurrentPageOrientationAtElement(currentPageOrientation, name);

                    String ppreviewPath = parseFilePath(parseText(parser));
                    PageFileReference pageFileReference = currentPageFileReference(currentPageOrientation);
                    pageFileReference.setFilePath(ppreviewPath);
                } else if (name.equals("content_data")) {
                    checkCurrentPageOrientationAtElement(currentPageOrientation, name);

                    String contentDataPath = parseFilePath(parseText(parser));
                    PageFileReference pageFileReference = currentPageFileReference(currentPageOrientation);
                    pageFileReference.setContentDataPath(contentDataPath);
                } else if (name.equals("mdf")) {
                    checkCurrentPageOrientationAtElement(currentPageOrientation, name);

                    String mdfPath = parseFilePath(parseText(parser));
                    PageFileReference pageFileReference = currentPageFileReference(currentPageOrientation);
                    pageFileReference.setMdfPath(mdfPath);
                } else if (name.equals("bitmap_store")) {
                    checkCurrentPageOrientationAtElement(currentPageOrientation, name);

                    String bitmapStorePath = parseFilePath(parseText(parser));
                    PageFileReference pageFileReference = currentPageFileReference(currentPageOrientation);
                    pageFileReference.setBitmapStorePath(bitmapStorePath);
                } else if (name.equals("text_store")) {
                    checkCurrentPageOrientationAtElement(currentPageOrientation, name);

                    String textStorePath = parseFilePath(parseText(parser));
                    PageFileReference pageFileReference = currentPageFileReference(currentPageOrientation);
                    pageFileReference.setTextStorePath(textStorePath);
                } else if (name.equals("thumbnail")) {
                    // The size attributes must be read before parseText, because parseText moves
                    // the cursor off the start tag and the attributes would be gone.
                    if (currentPageOrientation == null) {
                        throw new XMLParsingException("Current pageOrientation is null in '" + name + "' element");
                    }
                    Size thumbnailSize = getSizeAttributes(parser, "width", "height");
                    String thumbnailPath = parseFilePath(parseText(parser));

                    PageFileReference pageFileReference = new PageFileReference();
                    pageFileReference.setFilePath(thumbnailPath);

                    Thumbnail thumbnail = new Thumbnail();
                    thumbnail.setFileReference(pageFileReference);
                    thumbnail.setSize(thumbnailSize);

                    // Each thumbnail element replaces the orientation's list with a single entry.
                    // A second thumbnail in the same orientation overwrites the first.
                    ArrayList<Thumbnail> thumbnails = new ArrayList<Thumbnail>(Arrays.asList(thumbnail));
                    currentPageOrientation.setThumbnails(thumbnails);

                    // Both flags are set whenever a thumbnail element is present, whether or not
                    // its path or size parsed to null.
                    currentPageOrientation.setThumbnailsProcessed(true);
                    currentPageOrientation.setLargeImageProcessed(true);
                } else if (name.equals("objects_positioned")) {
                    if (currentPageOrientation == null) {
                        throw new XMLParsingException("Current pageOrientation is null in '" + name + "' element");
                    }
                    parseObjectsPositioned(parser, currentPageOrientation, adInfos);
                } else if (name.equals("page")) {
                    // Reached on the first loop pass, since the cursor starts on this tag. A
                    // missing attribute means false.
                    replaceableByCustomizedAds = getBooleanAttribute(parser, "replaceable_by_customized_ads");
                    page.setNoAdsAfter(getBooleanAttribute(parser, "no_ads_after"));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                // The reference type is chosen from what was collected. With a file path, the type
                // comes from its extension: "pages/p1.pdf" gives "pdf" for typeFromFileExtension.
                // Without a file path, the type is MDF if an mdf path exists and UNKNOWN
                // otherwise.
                if (name.equals("verticalpage") || name.equals("horizontalpage")) {
                    PageFileReference pageFileReference = currentPageFileReference(currentPageOrientation);
                    String filePath = pageFileReference.getFilePath();
                    if (filePath == null) {
                        if (pageFileReference.getMdfPath() != null) {
                            pageFileReference.setType(PageFileReference.PageFileReferenceType.MDF);
                        } else {
                            pageFileReference.setType(PageFileReference.PageFileReferenceType.UNKNOWN);
                        }
                    } else {
                        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                        pageFileReference.setType(PageFileReference.typeFromFileExtension(extension));
                    }
                    // Clearing the orientation makes any orientation child element after the close
                    // throw in checkCurrentPageOrientationAtElement.
                    currentPageOrientation = null;
                } else if (name.equals("page")) {
                    // Every orientation element must have been closed by the end of the page
                    Assertions.assertTrue(currentPageOrientation == null);
                    // Any ad info collected from this page's objects already sits in the shared
                    // map, even when the page itself is dropped here.
                    if (replaceableByCustomizedAds && dropAdsIfPossible) return null;
                    return page;
                }
            }
            eventType = parser.next();
        }

        throw new XMLParsingException("Unexpected page parsing end reached");
    }

    /**
     * Consumes everything up to </objects_positioned> and hands each object element to
     * parseObject. Other child elements are ignored.
     */
    private void parseObjectsPositioned(XmlPullParser parser, PageOrientation currentPageOrientation, HashMap<String, AdInfo> adInfos) throws XmlPullParserException, IOException, XMLParsingException {
        parser.require(XmlPullParser.START_TAG, ns, "objects_positioned");

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("object")) {
                    parseObject(parser, currentPageOrientation, adInfos);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("objects_positioned")) {
                    return;
                }
            }
            eventType = parser.next();
        }

        throw new XMLParsingException("Unexpected page parsing end reached");
    }

    /**
     * Gathers an object's type, root path, intrinsic size and ad data until </object>. Only
     * objects typed htmloverlay become model objects. An ad element is recorded whatever the type.
     */
    private void parseObject(XmlPullParser parser, PageOrientation currentPageOrientation, HashMap<String, AdInfo> adInfos) throws XmlPullParserException, IOException, XMLParsingException {
        parser.require(XmlPullParser.START_TAG, ns, "object");

        boolean isHtmlOverlay = false;
        String root = null;
        Size size = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("type")) {
                    String text = parseText(parser);
                    if (text.equals("htmloverlay")) {
                        isHtmlOverlay = true;
                    }
                } else if (name.equals("root")) {
                    root = parseFilePath(parseText(parser));
                } else if (name.equals("intrinsic_size")) {
                    // Unlike getSizeAttributes, both attributes are required here: a missing one
                    // makes Integer.parseInt throw NumberFormatException.
                    String widthString = parser.getAttributeValue(null, "width");
                    String heightString = parser.getAttributeValue(null, "height");
                    int width = Integer.parseInt(widthString);
                    int height = Integer.parseInt(heightString);
                    if (width <= 0 || width >= 10000 || height <= 0 || height >= 10000) {
                        throw new XMLParsingException("Invalid size");
                    }
                    size = new Size(width, height);
                } else if (name.equals("richie_ad")) {
                    String adID = parser.getAttributeValue(null, "tag");
                    String urlString = parser.getAttributeValue(null, "url");
                    String sizeString = parser.getAttributeValue(null, "size");
                    // A missing or non-numeric size attribute throws NumberFormatException. A
                    // missing or malformed url throws from the URL constructor. Both happen before
                    // the explicit check below.
                    long byteSize = Long.parseLong(sizeString);
                    URL url = new URL(urlString);
                    if (adID == null || adID.length() == 0 || byteSize <= 0) {
                        throw new XMLParsingException("Invalid '" + name + "' element, adID = '" + adID + "', url='" + urlString + "', size='" + sizeString + "'");
                    }
                    AdInfo adInfo = new AdInfo();
                    adInfo.setIdentifier(adID);
                    adInfo.setPackageURL(url);
                    adInfo.setByteSize(byteSize);

                    // The map is keyed by the tag, so a second ad with the same tag replaces the
                    // first. The owning page is reached through the orientation and receives the
                    // same tag as its ad ID.
                    adInfos.put(adID, adInfo);
                    currentPageOrientation.getPage().setAdID(adID);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("object")) {
                    // Breaking leaves eventType on END_TAG. The check after the loop can then tell
                    // a normal close from running off the document.
                    break;
                }
            }
            eventType = parser.next();
        }
        if (eventType == XmlPullParser.END_DOCUMENT) {
            throw new XMLParsingException("Unexpected page parsing end reached");
        }

        if (isHtmlOverlay) {
            HtmlOverlay htmlOverlay = new HtmlOverlay();
            htmlOverlay.setFilePath(root);
            htmlOverlay.setIntrinsicSize(size);

            // The list is created on the first overlay and appended to afterwards, so overlays
            // keep their document order within an orientation.
            ArrayList<HtmlOverlay> htmlOverlays = currentPageOrientation.getHtmlOverlays();
            if (htmlOverlays == null) {
                htmlOverlays = new ArrayList<HtmlOverlay>();
            }

            htmlOverlays.add(htmlOverlay);
            currentPageOrientation.setHtmlOverlays(htmlOverlays);
        }
    }

    /**
     * Reads <items> up to </items>, building one Article per item with its pages. The drop flag is
     * forwarded to parsePage, and the ad map is shared across all pages. Items may not nest: a
     * second item start before the first closes throws.
     */
    private ArrayList<Article> parseArticles(XmlPullParser parser, HashMap<String, AdInfo> adInfos, boolean dropReplaceableAdsIfPossible) throws XmlPullParserException, IOException, XMLParsingException {
        parser.require(XmlPullParser.START_TAG, ns, "items");

        ArrayList<Article> articles = new ArrayList<Article>();

        int eventType = parser.getEventType();
        Article currentArticle = null;
        ArrayList<Page> pages = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("item")) {
                    if (currentArticle != null) {
                        throw new XMLParsingException("Current article is not null when starting a new one");
                    }
                    currentArticle = new Article();
                    // Articles are shown in the table of contents unless an intent element says
                    // not_shown_in_toc.
                    currentArticle.setShowInToc(true);
                    pages = new ArrayList<Page>();
                } else if (name.equals("id")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String ID = parseText(parser);
                    currentArticle.setID(ID);
                } else if (name.equals("id")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String ID = parseText(parser);
                    currentArticle.setID(ID);
                } else if (name.equals("guid")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String guid = parseText(parser);
                    currentArticle.setGuid(guid);
                } else if (name.equals("category")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String kicker = parseText(parser);
                    currentArticle.setKicker(kicker);
                } else if (name.equals("title")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String title = parseText(parser);
                    currentArticle.setTitle(title);
                } else if (name.equals("description")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String description = parseText(parser);
                    currentArticle.setShortDescription(description);
                } else if (name.equals("intent")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String intent = parseText(parser);
                    // An empty intent element yields "" from parseText, so the article stays
                    // shown.
                    currentArticle.setShowInToc(intent == null || !intent.equals("not_shown_in_toc"));
                } else if (name.equals("spread_layout")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String spreadLayout = parseText(parser);
                    // Only the exact text "right" puts the first page on the right. Any other
                    // value, including "", selects DEFAULT.
                    if (spreadLayout != null && spreadLayout.equals("right")) {
                        currentArticle.setSpreadLayoutMode(Article.SpreadLayoutMode.FIRST_PAGE_ON_RIGHT);
                    } else {
                        currentArticle.setSpreadLayoutMode(Article.SpreadLayoutMode.DEFAULT);
                    }
                } else if (name.equals("author")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    String author = parseText(parser);
                    currentArticle.setAuthor(author);
                } else if (name.equals("page")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element.");
                    }
                    Page page = parsePage(parser, adInfos, dropReplaceableAdsIfPossible);
                    // A null page was dropped as a replaceable ad page and is left out of the
                    // article's page list.
                    if (page != null) {
                        page.setArticle(currentArticle);
                        pages.add(page);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("item")) {
                    if (currentArticle == null) {
                        throw new XMLParsingException("No article in '" + name + "' element end.");
                    }
                    // The page list built since the item started is attached here. Resetting both
                    // variables lets the next item start cleanly.
                    currentArticle.setPages(pages);
                    articles.add(currentArticle);
                    currentArticle = null;
                    pages = null;
                } else if (name.equals("items")) {
                    if (currentArticle != null) {
                        throw new XMLParsingException("Article not null in '" + name + "' element end.");
                    }
                    break;
                }
            }
            eventType = parser.next();
        }
        // Reaching the document end without </items> is an error. After a normal break, eventType
        // is still END_TAG.
        if (eventType == XmlPullParser.END_DOCUMENT) {
            throw new XMLParsingException("Unexpected articles parsing end reached");
        }

        return articles;
    }

    private String parseFilePath(String path) throws XmlPullParserException, IOException, XMLParsingException {
        String prefix = "file://";
        if (!path.startsWith(prefix)) return null;
        return path.substring(prefix.length());
    }

    /**
     * Called with the cursor on a start tag. For text content it reads the text, and nextTag moves
     * to the end tag. For an empty element, next() already lands on the end tag and "" is
     * returned. In both cases the caller's next() continues after the element.
     */
    private String parseText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String image = "";
        if (parser.next() == XmlPullParser.TEXT) {
            image = parser.getText();
            parser.nextTag();
        }
        return image;
    }

    /**
     * Null or empty input gives null. An unparsable date is logged and also gives null, so a bad
     * published_date never fails the issue.
     */
    private Date parseDate(String dateString) {
        if (dateString == null || dateString.length() == 0) return null;

        try {
            return mDateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.warn("Coulnd't parse date '" + dateString + "'.");
        }
        return null;
    }

    /**
     * Accepts "true" in any case, or an integer above zero. "1" gives true, "0" gives false, and
     * "yes" fails parseInt, which is caught and gives false.
     */
    private boolean parseBoolean(String flag) {
        if (flag == null) return false;
        try {
            return Boolean.parseBoolean(flag) || (Integer.parseInt(flag) > 0);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Walks the whole document to END_DOCUMENT rather than stopping at </issue>. It then applies
     * spread fixes and returns the issue, or null when the issue attributes are rejected.
     */
    private Issue parseIssueWithParser(XmlPullParser parser) throws XmlPullParserException, IOException, XMLParsingException {
        parser.require(XmlPullParser.START_TAG, ns, "issue");

        int eventType = parser.getEventType();
        Issue issue = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("issue")) {
                    String zoomEnabledString = parser.getAttributeValue(null, "zoom_enabled");
                    String usesSpreadString = parser.getAttributeValue(null, "use_spreads");
                    String maxZoomString = parser.getAttributeValue(null, "maximum_zoom_factor");
                    // A missing maximum_zoom_factor makes Float.parseFloat throw, as do missing
                    // version attributes below. parsePrivate turns that into a null result.
                    float maxZoom = Float.parseFloat(maxZoomString);
                    String publishedDateStr = parser.getAttributeValue(null, "published_date");
                    String variantName = parser.getAttributeValue(null, "display_type");
                    String productName = parser.getAttributeValue(null, "product_name");
                    String productTag = parser.getAttributeValue(null, "product_tag");
                    String product = parser.getAttributeValue(null, "product");
                    String metadataVersionString = parser.getAttributeValue(null, "metadata_version");
                    String packageVersionString = parser.getAttributeValue(null, "package_version");
                    int metadataVersion = Integer.parseInt(metadataVersionString);
                    int packageVersion = Integer.parseInt(packageVersionString);
                    String guid = parser.getAttributeValue(null, "guid");
                    String adSlotName = parser.getAttributeValue(null, "richie_ad_slot_name");

                    // Rejected when guid or use_spreads is absent, when either version is below
                    // Issue.METADATA_VERSION_MINIMUM, or when the zoom factor lies outside 1..10.
                    // For example, maximum_zoom_factor="12" logs every attribute and returns null.
                    if (guid == null || usesSpreadString == null
                            || metadataVersion < Issue.METADATA_VERSION_MINIMUM
                            || packageVersion < Issue.METADATA_VERSION_MINIMUM
                            || (maxZoom < 1 || maxZoom > 10)
                    ) {
                        Log.warn("Invalid issue element attributes:");
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            Log.warn("     '" + parser.getAttributeName(i) + "' = '" + parser.getAttributeValue(i) + "'");
                        }
                        return null;
                    }
                    Date publishedDate = parseDate(publishedDateStr);

                    boolean usesSpreads = parseBoolean(usesSpreadString);
                    boolean zoomEnabled = parseBoolean(zoomEnabledString);

                    issue = new Issue();

                    issue.setGUID(guid);
                    issue.setMetadataVersion(metadataVersion);
                    issue.setPackageVersion(packageVersion);
                    issue.setVariantName(variantName);
                    issue.setProductName(productName);
                    issue.setProductTag(productTag);
                    issue.setProduct(product);
                    issue.setPublishDate(publishedDate);
                    issue.setSupportsZooming(zoomEnabled);
                    issue.setMaximumZoomFactor(maxZoom);
                    issue.setUsesSpreadLayout(usesSpreads);
                    issue.setAdSlotName(adSlotName);
                } else if (name.equals("prerenderportraitsize_unzoomed")) {
                    if (issue == null) {
                        throw new XMLParsingException("No issue in '" + name + "' element.");
                    }
                    issue.setSupportsPortrait(true);
                } else if (name.equals("prerenderlandscapesize_unzoomed")) {
                    if (issue == null) {
                        throw new XMLParsingException("No issue in '" + name + "' element.");
                    }
                    issue.setSupportsLandscape(true);
                } else if (name.equals("issuedescription")) {
                    if (issue == null) {
                        throw new XMLParsingException("No issue in '" + name + "' element.");
                    }
                    String title = parseText(parser);
                    issue.setTitle(title);
                } else if (name.equals("longdescription")) {
                    if (issue == null) {
                        throw new XMLParsingException("No issue in '" + name + "' element.");
                    }
                    String longDescription = parseText(parser);
                    issue.setLongDescription(longDescription);
                } else if (name.equals("items")) {
                    if (issue == null) {
                        throw new XMLParsingException("No issue in '" + name + "' element.");
                    }

                    // Pages marked replaceable are dropped only when the issue names an ad slot.
                    // This works because the issue attributes are read at its start tag, before
                    // items.
                    HashMap<String, AdInfo> adInfos = new HashMap<String, AdInfo>();
                    ArrayList<Article> articles = parseArticles(parser, adInfos, (issue.getAdSlotName() != null));
                    for (Article article : articles) {
                        article.setIssue(issue);
                    }

                    issue.setArticles(articles);
                    issue.setAdInfos(adInfos);
                } else if (name.equals("common_bitmap_store")) {
                    String commonBitmapStorePath = parseFilePath(parseText(parser));
                    issue.setCommonBitmapStorePath(commonBitmapStorePath);
                }
            }
            eventType = parser.next();
        }

        // In spread layout, every page with an ad ID gets a landscape orientation if it lacks one.
        // That orientation uses the issue's screen landscape size and an empty file reference, and
        // an existing portrait orientation is resized to the screen portrait size.
        if (issue != null && issue.usesSpreadLayout()) {
            // All ad pages for spreads need to have both portrait and landscape pageOrientationes
            for (Page page : issue.getPages()) {
                if (page.getAdID() != null) {
                    if (!page.hasPageOrientationForOrientation(Orientation.LANDSCAPE)) {
                        PageOrientation landscapePageOrientation = new PageOrientation();
                        landscapePageOrientation.setOrientation(Orientation.LANDSCAPE);
                        landscapePageOrientation.setPageSize(issue.getScreenLandscapeSize());
                        landscapePageOrientation.setPageFileReference(new PageFileReference());
                        page.setLandscapePageOrientation(landscapePageOrientation);
                    }
                    if (page.hasPageOrientationForOrientation(Orientation.PORTRAIT)) {
                        page.getPortraitPageOrientation().setPageSize(issue.getScreenPortraitSize());
                    }
                }
            }

            // allCanChangeOrientation means every page in the spread has portrait, and
            // allCanNotChangeOrientation means every page has landscape. If only the first holds,
            // the spread is forced to PORTRAIT. If only the second holds, it is forced to
            // LANDSCAPE. If both hold, nothing is forced.
            for (Spread spread : issue.getSpreads()) {
                boolean allCanChangeOrientation = true, allCanNotChangeOrientation = true;
                for (Page page : spread.getPages()) {
                    allCanChangeOrientation = allCanChangeOrientation && page.hasPageOrientationForOrientation(Orientation.PORTRAIT);
                    allCanNotChangeOrientation = allCanNotChangeOrientation && page.hasPageOrientationForOrientation(Orientation.LANDSCAPE);
                }
                Assertions.assertTrue(allCanChangeOrientation || allCanNotChangeOrientation);
                if (!allCanChangeOrientation || !allCanNotChangeOrientation) {
                    spread.setForcedPageOrientation(allCanChangeOrientation ? Orientation.PORTRAIT : Orientation.LANDSCAPE);
                }
            }
        }

        return issue;
    }

    /**
     * Namespaces are off and the encoding is left for the parser to detect. nextTag moves to the
     * root start tag so that require("issue") can match it. Any exception is logged and turns into
     * a null issue, and the stream is always closed here, so callers must not reuse it.
     */
    private Issue parsePrivate(InputStream stream) throws XmlPullParserException, IOException, XMLParsingException {
        Issue issue;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, null);
            parser.nextTag();
            issue = parseIssueWithParser(parser);
        } catch (Exception e) {
            Log.error("Parsing issue failed with exception", e);
            issue = null;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                Log.error("Closing issue InputStream failed with exception", e);
            }
        }
        return issue;
    }

    /**
     * Public entry point. A malformed document normally comes back as null from parsePrivate.
     * Anything that still escapes is logged and rethrown as XMLParsingException.
     */
    public Issue parse(InputStream stream) throws XMLParsingException {
        try {
            return parsePrivate(stream);
        } catch (Exception e) {
            Log.error("Parsing issue failed with exception", e);
            throw new XMLParsingException("XML parsing error", e);
        }
    }
}
