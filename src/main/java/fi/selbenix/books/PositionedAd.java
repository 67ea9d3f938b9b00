/*
 * Pairs an ad with the PositionMarker where it should appear, as an immutable value whose equality
 * depends on both fields.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

class PositionedAd {

    @NonNull
    public final RichieAd ad;

    @NonNull
    public final PositionMarker positionMarker;

    public PositionedAd(@NonNull final RichieAd ad, @NonNull final PositionMarker positionMarker) {
        this.ad = ad;
        this.positionMarker = positionMarker;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // An exact class check rather than instanceof keeps equality symmetric between this class
        // and any subclass.
        if (o == null || getClass() != o.getClass()) return false;

        PositionedAd that = (PositionedAd)o;

        if (!ad.equals(that.ad)) return false;
        return positionMarker.equals(that.positionMarker);
    }

    @Override
    public int hashCode() {
        // Combines both hashes with the usual 31 multiplier, so equal objects hash alike as
        // hash-based collections require.
        int result = ad.hashCode();
        result = 31 * result + positionMarker.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PositionedAd{" + "ad=" + ad + ", positionMarker=" + positionMarker + '}';
    }
}
