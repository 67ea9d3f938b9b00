/*
 * Returns a DataProcessorProvider whose processors are keyed to one asset URL.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import java.net.URL;

interface DRMCryptorProvider {
    @NonNull
    DataProcessorProvider provider(@NonNull URL assetsUrl);
}
