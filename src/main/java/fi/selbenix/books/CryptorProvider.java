/*
 * Supplies a DataProcessor chosen for a given chunk of bytes.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import fi.selbenix.maggio.reader.loading.DataProcessor;

interface CryptorProvider {
    @NonNull
    DataProcessor cryptor(@NonNull byte[] chunk);
}
