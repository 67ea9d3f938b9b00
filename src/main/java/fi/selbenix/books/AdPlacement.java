/*
 * Pairs an ad with the position where it is shown.
 */
package fi.selbenix.books;

class AdPlacement {

	public final RichieAd ad;
	public final AdPosition position;

	public AdPlacement(final RichieAd ad, final AdPosition position) {
		this.ad = ad;
		this.position = position;
	}
}
