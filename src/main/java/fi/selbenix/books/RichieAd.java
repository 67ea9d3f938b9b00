/*
 * Identifies an ad by its identifier and URL. Equality and the hash both combine the two fields,
 * so two instances with matching values compare equal and can be used interchangeably as keys in
 * hash-based collections.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import java.net.URL;

public class RichieAd {
    @NonNull
    public final String identifier;
    @NonNull
    public final URL url;

    public RichieAd(@NonNull String identifier, @NonNull URL url) {
        this.identifier = identifier;
        this.url = url;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final RichieAd richieAd = (RichieAd) o;

        if (!identifier.equals(richieAd.identifier)) return false;
        return url.equals(richieAd.url);
    }

    @Override
    public int hashCode() {
        int result = identifier.hashCode();
        // Combines the two field hashes with the usual multiplier of 31, keeping hashCode
        // consistent with equals.
        result = 31 * result + url.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RichieAd{");
        sb.append("identifier='").append(identifier).append('\'');
        sb.append(", URL=").append(url);
        sb.append('}');
        return sb.toString();
    }
}
