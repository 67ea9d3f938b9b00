/*
 * Looks up a catalog issue by id; IssueCatalog returns null when none matches.
 */
package fi.selbenix.editions.internal.catalog;

import java.util.UUID;

public interface MaggioIssueByIdProvider {
    MaggioIssue issue(UUID uuid);
}
