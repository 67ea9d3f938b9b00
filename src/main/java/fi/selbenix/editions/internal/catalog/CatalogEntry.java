package fi.selbenix.editions.internal.catalog;

import java.util.Date;
import java.util.UUID;

/**
 * An issue of the catalog, as entitlements see it.
 */
public interface CatalogEntry {
    UUID getUuid();

    String getProductTag();

    /**
     * The publishing date, or null when unknown.
     */
    Date getDate();

    boolean isAvailableFree();
}
