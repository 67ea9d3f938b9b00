/*
 * Runs an Extractor over one input stream and hands what it extracts to a FileReceiver. It reports
 * success if extract returns normally.
 */
package fi.selbenix.maggio.reader.loading.pipeline;

import fi.selbenix.common.extraction.Extractor;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

class ArchiveExtractStage extends PipelineProcessor.AbstractPipe {

    private InputStream mInputStream;

    private Extractor mExtractor;

    private Extractor.FileReceiver mOutputFileReceiver;


    public ArchiveExtractStage(Extractor extractor, InputStream inputStream, Extractor.FileReceiver outputFileReceiver) {
        mExtractor = extractor;
        mInputStream = inputStream;
        mOutputFileReceiver = outputFileReceiver;
    }

    @Override
    public Result process() throws Exception {
        try {
            mExtractor.extract(mInputStream, mOutputFileReceiver);
            return Result.success();
        } finally {
            // Closes the input whether extract returns or throws. A thrown exception still reaches
            // call(), which turns it into a failure Result.
            IOUtils.closeQuietly(mInputStream);
        }
    }
}
