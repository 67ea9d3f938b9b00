/*
 * Asynchronous source of a book's ads, delivered through one completion together with an optional
 * error.
 */
package fi.selbenix.books;

import androidx.annotation.Nullable;

import java.util.List;

interface AdProvider {

    interface Completion {
        void onReceivedAds(List<RichieAd> ads, @Nullable Exception e);
    }

    void adsForBook(Completion completion);

}
