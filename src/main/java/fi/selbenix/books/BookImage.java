/*
 * Immutable description of one image in a book: its file name, its original pixel size, and a
 * Location giving x, y and a size that is stored separately from the original size.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import fi.selbenix.common.IntSize;

class BookImage {
    @NonNull
    public final String filename;
    @NonNull
    public final IntSize originalSize;
    @NonNull
    public final Location location;

    public BookImage(@NonNull String filename, @NonNull IntSize originalSize, @NonNull Location location) {
        this.filename = filename;
        this.originalSize = originalSize;
        this.location = location;
    }

    @NonNull
    @Override
    @SuppressWarnings("StringBufferReplaceableByString")
    public String toString() {
        // Debug text in the form BookImage{filename='name', originalSize=...,
        // location=Location{...}}, nesting Location's own toString.
        final StringBuilder sb = new StringBuilder("BookImage{");
        sb.append("filename='").append(filename).append('\'');
        sb.append(", originalSize=").append(originalSize);
        sb.append(", location=").append(location);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Placement of the image. x and y give the position, and size is the area it occupies, kept
     * apart from the image's originalSize.
     */
    public static class Location {
        public final int x;
        public final int y;
        @NonNull
        public final IntSize size;

        public Location(int x, int y, @NonNull IntSize size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }

        @NonNull
        @Override
        @SuppressWarnings("StringBufferReplaceableByString")
        public String toString() {
            final StringBuilder sb = new StringBuilder("Location{");
            sb.append("x=").append(x);
            sb.append(", y=").append(y);
            sb.append(", size=").append(size);
            sb.append('}');
            return sb.toString();
        }
    }
}
