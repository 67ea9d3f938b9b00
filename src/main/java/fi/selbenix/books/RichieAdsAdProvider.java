/*
 * Supplies the displayable Ad for a RichieAd; ReadingInteractor passes it to its ad view policy.
 */
package fi.selbenix.books;

import fi.selbenix.ads.Ad;

interface RichieAdsAdProvider {
    Ad getAd(RichieAd richieAd);
}
