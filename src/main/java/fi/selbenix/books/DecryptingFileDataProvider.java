/*
 * Wraps another FileDataProvider so that each file's bytes come back decrypted. It takes a new
 * processor from the provider for every file and treats the whole file as one chunk.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Log;

class DecryptingFileDataProvider implements FileDataProvider {
    @NonNull
    private final FileDataProvider mSourceDataProvider;
    @NonNull
    private final DataProcessorProvider mDecryptorProvider;

    public DecryptingFileDataProvider(@NonNull FileDataProvider sourceDataProvider, @NonNull DataProcessorProvider decryptorProvider) {
        mSourceDataProvider = sourceDataProvider;
        mDecryptorProvider = decryptorProvider;
    }

    @Nullable
    @Override
    public byte[] dataForFile(@NonNull String file) {
        byte[] fileData = mSourceDataProvider.dataForFile(file);
        // A missing file is logged and reported as null rather than passed to the decryptor.
        if (fileData == null) {
            Log.error("Result is null!");
            return null;
        }
        return mDecryptorProvider.dataProcessor().processOnlyChunk(fileData);
    }
}
