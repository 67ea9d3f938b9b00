/*
 * An unchecked exception for a tag name over the length limit; the message embeds both the limit
 * and the name.
 */
package com.zallavex.spns.client.android;

/**
 * A tag name is longer than the back-end accepts.
 */
public class SPNSTagNameTooLongException extends IllegalArgumentException {

    private final int tagNameLengthLimit;

    public SPNSTagNameTooLongException(String tagName, int tagNameLengthLimit) {
        // For example, limit 5 and name "breaking" give "Tag name exceeds 5 characters: breaking".
        super(String.format("Tag name exceeds %d characters: %s", tagNameLengthLimit, tagName));
        this.tagNameLengthLimit = tagNameLengthLimit;
    }

    public int getTagNameLengthLimit() {
        return tagNameLengthLimit;
    }
}
