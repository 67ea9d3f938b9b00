/*
 * Creates a DataProcessor; the shown implementations build a new one on each call.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;

import fi.selbenix.maggio.reader.loading.DataProcessor;

interface DataProcessorProvider {
    @NonNull
    DataProcessor dataProcessor();
}
