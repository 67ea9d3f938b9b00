/*
 * Immutable node of the table-of-contents tree: a display name, the PositionMarker to jump to, a
 * target identifier that Toc searches by, and the child entries beneath it.
 */
package fi.selbenix.books;

import java.util.List;

class TocEntry {
    private final String mName;
    private final PositionMarker mPositionMarker;
    private final String mTargetIdentifier;
    /**
     * TocParser gives leaves an empty list rather than null, and Toc's walks call size() on it.
     */
    private final List<TocEntry> mChildren;

    public TocEntry(String name, PositionMarker positionMarker, String targetIdentifier, List<TocEntry> children) {
        mName = name;
        mPositionMarker = positionMarker;
        mTargetIdentifier = targetIdentifier;
        mChildren = children;
    }

    public List<TocEntry> getChildren() {
        return mChildren;
    }

    public String getName()
    {
        return mName;
    }

    public PositionMarker getPositionMarker()
    {
        return mPositionMarker;
    }

    public String getTargetIdentifier()
    {
        return mTargetIdentifier;
    }
}
