/*
 * Model of one issue record, deserialized from JSON with Gson. It carries publication, product,
 * purchase and free-availability fields, cover image data and a Variant that holds the archive and
 * metadata download fields. The guid string is parsed into a UUID on demand. The Variant copy
 * constructor lets callers keep a separate copy of those download fields.
 */
package fi.selbenix.editions.internal.model;

import com.google.gson.annotations.SerializedName;

import fi.selbenix.common.IntSize;

import java.util.UUID;

public class RemoteIssue {
    public int id;
    public String guid;
    public String name;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_tag")
    public String productTag;

    /**
     * Read from the JSON key published; if the key is absent, the field stays false.
     */
    @SerializedName("published")
    public boolean isPublished;

    @SerializedName("published_at")
    public String publishedAt;

    @SerializedName("product")
    public String product;

    @SerializedName("iap_products")
    public IapProducts iapProducts;

    @SerializedName("description")
    public String description;

    /**
     * These fields have no SerializedName, so Gson matches them, along with variant and the two
     * version counters, by their Java names. The int counters stay 0 when absent.
     */
    public String coverImageUrl;
    public IntSize coverImageSize;

    public Variant variant;

    public int metadataVersion;
    public int packageVersion;

    /**
     * If is_available_free is absent from the JSON, the field stays false.
     */
    @SerializedName("is_available_free")
    public boolean isAvailableFree;

    @SerializedName("org")
    public String organizationTag;

    /**
     * UUID.fromString throws IllegalArgumentException when guid is not in UUID form and
     * NullPointerException when guid is null.
     */
    public UUID getUuid() {
        return UUID.fromString(guid);
    }

    /**
     * URLs, byte sizes and related values for the issue's archive and metadata files, copied field
     * by field when needed.
     */
    public static class Variant {
        public String name;
        public long archiveSize;
        public String archiveUrl;
        public String iv;
        public String key;
        public String sourceIv;
        public long metadataSize;
        public String metadataUrl;
        public String sourceHash;
        public long sourceSize;

        public Variant() {}
        /**
         * Copies every field one by one. All fields are strings or longs, so the copy shares no
         * mutable state with other.
         */
        public Variant(Variant other) {
            name = other.name;
            archiveSize = other.archiveSize;
            archiveUrl = other.archiveUrl;
            iv = other.iv;
            key = other.key;
            sourceIv = other.sourceIv;
            metadataSize = other.metadataSize;
            metadataUrl = other.metadataUrl;
            sourceHash = other.sourceHash;
            sourceSize = other.sourceSize;
        }

        @Override
        public String toString() {
            return "Variant{" +
                    "name='" + name + '\'' +
                    ", archiveSize=" + archiveSize +
                    ", archiveUrl='" + archiveUrl + '\'' +
                    ", iv='" + iv + '\'' +
                    ", key='" + key + '\'' +
                    ", sourceIv='" + sourceIv + '\'' +
                    ", metadataSize=" + metadataSize +
                    ", metadataUrl='" + metadataUrl + '\'' +
                    ", sourceHash='" + sourceHash + '\'' +
                    ", sourceSize=" + sourceSize +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RemoteIssue{" +
                "id=" + id +
                ", guid='" + guid + '\'' +
                ", name='" + name + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", productName='" + productName + '\'' +
                ", productTag='" + productTag + '\'' +
                ", isPublished=" + isPublished +
                ", publishedAt='" + publishedAt + '\'' +
                ", iapProducts=" + iapProducts +
                ", description='" + description + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", coverImageSize='" + coverImageSize + '\'' +
                ", variant=" + variant +
                ", metadataVersion=" + metadataVersion +
                ", packageVersion=" + packageVersion +
                '}';
    }
}
