/*
 * Streams a JSON issue feed with Gson's JsonReader and hands each accepted issue to the subclass
 * through onRemoteIssue. The input may be a top-level array of issues or an object whose "issues"
 * field holds that array; any other shape throws JsonSyntaxException. For each array element,
 * parseIssues resets the variant selector and then calls parseIssue. parseIssue reads known fields
 * into a new RemoteIssue and delegates nested objects to helpers for IAP products, version state
 * and the cover. An issue without a cover URL is counted as failed and dropped. The parsed and
 * failed counters keep accumulating across parse calls on the same instance.
 */
package fi.selbenix.editions.internal.io;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;
import fi.selbenix.editions.internal.model.IapProducts;
import fi.selbenix.editions.internal.model.RemoteIssue;
import fi.selbenix.editions.internal.util.ParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Parses a json feed of issues
 */
public abstract class IssuesJsonStreamParser {

    /**
     * Epoch timestamp passed to ParseUtils.optString as the default value for published_at.
     */
    public static final String NO_PUBLISHED_AT = "1970-01-01T00:00:00+00:00";

    /**
     * Per-issue hook; parseIssues calls reset before each issue element is read.
     */
    public interface VariantSelector {
        void reset();
        boolean shouldParseVariant(String deviceSizeClass);
        void onVariant(RemoteIssue issue, RemoteIssue.Variant variant);
    }

    private VariantSelector mVariantSelector;
    private boolean mIssueParseOK;
    private int mNumIssuesFailed;
    private int mNumIssuesParsed;

    /**
     * A null selector is rejected up front because parseIssues calls reset on it for every issue.
     */
    public IssuesJsonStreamParser(VariantSelector variantHandler) {
        if (variantHandler == null) {
            throw new IllegalArgumentException("variantHandler cannot be null");
        }
        mVariantSelector = variantHandler;
    }

    /**
     * Called while the reader is still inside the issue object, after all its fields are consumed.
     * parseIssue calls endObject right afterwards, so an implementation that reads further tokens
     * breaks the parse.
     */
    public abstract void onRemoteIssue(JsonReader reader, RemoteIssue remoteIssue);

    /**
     * Ascending by months, so 12, 1, 6 becomes 1, 6, 12. Collections.sort is stable, so products
     * with equal months keep their feed order.
     */
    private static void sortSubscriptionProducts(List<IapProducts.SubscriptionProduct> products) {
        Collections.sort(products, (subscriptionProduct1, subscriptionProduct2) ->
                Integer.compare(subscriptionProduct1.months, subscriptionProduct2.months));
    }

    /**
     * Fields absent from an element keep the SubscriptionProduct defaults, and unknown keys are
     * skipped so the reader stays in step. Identifiers are lowercased with Locale.US so the result
     * does not depend on the device locale.
     */
    private static IapProducts.SubscriptionProduct[] parseIapSubscriptionProducts(JsonReader reader) throws IOException {
        List<IapProducts.SubscriptionProduct> products = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            IapProducts.SubscriptionProduct product = new IapProducts.SubscriptionProduct();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("kind".equals(name)) {
                    product.kind = reader.nextString();
                } else if ("identifier".equals(name)) {
                    product.identifier = reader.nextString().toLowerCase(Locale.US);
                } else if ("autorenewing".equals(name)) {
                    product.autorenewing = reader.nextBoolean();
                } else if ("months".equals(name)) {
                    product.months = reader.nextInt();
                } else if ("product_tags".equals(name)) {
                    reader.beginArray();
                    List<String> tags = new ArrayList<>();
                    while (reader.hasNext()) {
                        tags.add(reader.nextString());
                    }
                    reader.endArray();
                    // An empty product_tags array yields an empty array, not null.
                    product.productTags = tags.toArray(new String[tags.size()]);
                } else {
                    reader.skipValue();
                }
            }
            products.add(product);
            reader.endObject();
        }
        reader.endArray();

        sortSubscriptionProducts(products);

        return products.toArray(new IapProducts.SubscriptionProduct[products.size()]);
    }

    /**
     * Each "play_" key always assigns its field, while the generic key assigns only if the field
     * is still null, so the play value wins in either order. If purchases_description comes first,
     * a later play_purchases_description overwrites it. If the play key comes first, the generic
     * one is skipped.
     */
    private void parseIapProducts(JsonReader reader, RemoteIssue remoteIssue) throws IOException {
        IapProducts iapProducts = new IapProducts();
        reader.beginObject();
        while (reader.hasNext()) {
            String rawName = reader.nextName();
            if ("single_product_id".equals(rawName)) {
                iapProducts.singleProductIdentifier = reader.nextString().toLowerCase(Locale.US);
            } else if ("bundle_product".equals(rawName)) {
                iapProducts.bundleProduct = reader.nextString().toLowerCase(Locale.US);
            } else if ("play_purchases_description".equals(rawName)) {
                iapProducts.purchasesDescription = reader.nextString();
            } else if ("play_subscription_products".equals(rawName)) {
                iapProducts.subscriptionProducts = parseIapSubscriptionProducts(reader);
            } else if ("purchases_description".equals(rawName) && (iapProducts.purchasesDescription == null)) {
                iapProducts.purchasesDescription = reader.nextString();
            } else if ("subscription_products".equals(rawName) && (iapProducts.subscriptionProducts == null)) {
                iapProducts.subscriptionProducts = parseIapSubscriptionProducts(reader);
            } else {
                reader.skipValue();
            }
        }
        // Set even when the object has no recognised keys, leaving a non-null IapProducts with
        // unset fields.
        remoteIssue.iapProducts = iapProducts;
        reader.endObject();
    }

    private void parseVersionState(JsonReader reader, RemoteIssue remoteIssue) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String rawName = reader.nextName();
            if ("metadata_version".equals(rawName)) {
                remoteIssue.metadataVersion = reader.nextInt();
            } else if ("package_version".equals(rawName)) {
                remoteIssue.packageVersion = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Returns false when url is absent or empty, without touching remoteIssue. A missing width or
     * height becomes 0 in the stored size.
     */
    private boolean parseCover(JsonReader reader, RemoteIssue remoteIssue) throws IOException {
        String url = null;
        int width = 0;
        int height = 0;

        reader.beginObject();
        while (reader.hasNext()) {
            String rawName = reader.nextName();
            if ("url".equals(rawName)) {
                url = reader.nextString();
            } else if ("width".equals(rawName)) {
                width = reader.nextInt();
            } else if ("height".equals(rawName)) {
                height = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        if ((url == null) || url.isEmpty()) {
            Log.error("URL is missing. issue: " + remoteIssue);
            return false;
        }

        remoteIssue.coverImageUrl  = url;
        remoteIssue.coverImageSize = new IntSize(width, height);
        return true;
    }

    private void parseIssue(JsonReader reader) throws IOException {
        reader.beginObject();

        String name;
        JsonToken token;

        RemoteIssue remoteIssue = new RemoteIssue();
        boolean coverParsed = false;

        while (reader.hasNext()) {
            name = reader.nextName();
            if ("guid".equals(name)) {
                remoteIssue.guid = reader.nextString();
            } else if ("name".equals(name)) {
                remoteIssue.name = reader.nextString();
            } else if ("product_name".equals(name)) {
                remoteIssue.productName = reader.nextString();
            } else if ("product_tag".equals(name)) {
                remoteIssue.productTag = reader.nextString();
            } else if ("product".equals(name)) {
                remoteIssue.product = reader.nextString();
            } else if ("org".equals(name)) {
                remoteIssue.organizationTag = reader.nextString();
            } else if ("published_at".equals(name)) {
                // A missing or unusable value falls back to NO_PUBLISHED_AT through ParseUtils.
                remoteIssue.publishedAt = ParseUtils.optString(reader, NO_PUBLISHED_AT);
            } else if ("iap_products".equals(name)) {
                parseIapProducts(reader, remoteIssue);
            } else if ("master_cover".equals(name)) {
                coverParsed = parseCover(reader, remoteIssue);
            } else if ("version_state".equals(name)) {
                parseVersionState(reader, remoteIssue);
            } else if ("description".equals(name)) {
                // Only a string description is read; null or any other token is skipped, since
                // nextString would throw on it.
                token = reader.peek();
                if (token == JsonToken.STRING) {
                    remoteIssue.description = reader.nextString();
                } else {
                    reader.skipValue();
                }
            } else if ("is_available_free".equals(name)) {
                remoteIssue.isAvailableFree = reader.nextBoolean();
            } else {
                reader.skipValue();
            }
        }

        // Fields may arrive in any order, so the cover check waits until the whole object is read.
        // A skipped issue is logged and never reaches onRemoteIssue.
        if (!mIssueParseOK || !coverParsed) {
            mNumIssuesFailed++;
            Log.warn("issue is missing required data and is skipped, issue: " + remoteIssue + ", parsed: " + mNumIssuesParsed + ", failed: " + mNumIssuesFailed);
        } else {
            mNumIssuesParsed++;
            onRemoteIssue(reader, remoteIssue);
        }

        reader.endObject();
    }

    /**
     * Each array element is one issue. The flag and the selector are reset before every issue, so
     * nothing carries over from the previous one.
     */
    private void parseIssues(JsonReader reader) throws IOException {
        reader.beginArray();

        while (reader.hasNext()) {
            mIssueParseOK = true;
            mVariantSelector.reset();
            parseIssue(reader);
        }

        reader.endArray();
    }

    private void parseRemoteIssues(JsonReader reader) throws IOException {
        // Peeking decides the shape without consuming the token; in the object form, keys other
        // than "issues" are skipped.
        JsonToken token = reader.peek();
        if (token == JsonToken.BEGIN_OBJECT) {
            String name;
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if ("issues".equals(name)) {
                    parseIssues(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } else if (token == JsonToken.BEGIN_ARRAY) {
            parseIssues(reader);
        } else {
            throw new JsonSyntaxException("expected begin object or begin array but was: " + token);
        }
    }

    /**
     * The given reader is wrapped but never closed here; the caller keeps ownership of it.
     */
    public void parse(Reader reader) throws IOException {
        parseRemoteIssues(new JsonReader(reader));
    }

    public void parse(InputStream inputStream) throws IOException {
        // InputStreamReader without a charset decodes with the platform default charset.
        parse(new InputStreamReader(inputStream));
    }
}
