package fi.selbenix.books;

import java.util.List;

class Toc {
    private final List<TocEntry> mTopLevelEntries;

    public Toc(List<TocEntry> topLevelEntries) {
        mTopLevelEntries = topLevelEntries;
    }

    public List<TocEntry> getTopLevelEntries() {
        return mTopLevelEntries;
    }

    public TocEntry nextTocEntry(final TocEntry tocEntry) {
        return nextTocEntry(tocEntry, mTopLevelEntries, false);
    }

    public TocEntry tocEntryWithTargetIdentifier(final String targetIdentifier) {
        return tocEntryWithTargetIdentifier(targetIdentifier, mTopLevelEntries);
    }

    /**
     * Pre-order walk. Once the target is seen, the next entry visited is returned, so an entry
     * with children yields its first child. The returnNext flag is passed down into children, and
     * is set again on return when the target lay in a child subtree. Returns null if the target
     * is not in the tree.
     */
    private static TocEntry nextTocEntry(final TocEntry targetEntry, final List<TocEntry> tocEntries, boolean returnNext) {
        for (TocEntry entry : tocEntries) {
            if (returnNext) {
                return entry;
            }

            // Matched by reference, so the argument must be an entry taken from this tree, not an
            // equal copy.
            if (entry == targetEntry) {
                returnNext = true;
            }

            if (entry.getChildren().size() > 0) {
                final TocEntry found = nextTocEntry(targetEntry, entry.getChildren(), returnNext);
                if (found != null) {
                    return found;
                }
                returnNext = returnNext || containsEntry(targetEntry, entry.getChildren());
            }
        }

        return null;
    }

    private static boolean containsEntry(final TocEntry targetEntry, final List<TocEntry> tocEntries) {
        for (TocEntry entry : tocEntries) {
            if (entry == targetEntry || containsEntry(targetEntry, entry.getChildren())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pre-order search: the first entry with a matching identifier wins when identifiers repeat.
     * Every entry visited must have a non-null identifier.
     */
    private static TocEntry tocEntryWithTargetIdentifier(final String targetIdentifier, final List<TocEntry> tocEntries) {
        for (TocEntry entry : tocEntries) {
            if (entry.getTargetIdentifier().equals(targetIdentifier)) {
                return entry;
            }

            if (entry.getChildren().size() > 0) {
                final TocEntry found = tocEntryWithTargetIdentifier(targetIdentifier, entry.getChildren());
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }
}
