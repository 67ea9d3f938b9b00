/*
 * Unpacks a downloaded archive into a target directory with a PipelineProcessor and blocks the
 * calling thread until the pipeline reports completion. Output goes first to a sibling directory
 * whose name ends in "~", and that directory is renamed onto the target only after extraction
 * reports success, so a failed run leaves no partially filled target. Written files pass through
 * an EncryptingFileReceiver wrapping a plain file-system receiver, using processors from the given
 * provider. The outcome is passed from the extract listener to the waiting thread through a
 * MutableBoolean and a CountDownLatch.
 */
package fi.selbenix.books;

import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.MutableBoolean;
import fi.selbenix.common.extraction.Extractor;
import fi.selbenix.maggio.reader.loading.DataProcessor;
import fi.selbenix.maggio.reader.loading.pipeline.FileStatus;
import fi.selbenix.maggio.reader.loading.pipeline.PipelineProcessor;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class TarExtractor
{
    /**
     * A missing path counts as success. A directory is deleted with its contents.
     */
    private boolean deleteDirectory(File path)
    {
        if (path.exists()) {
            //noinspection SimplifiableIfStatement
            if (!(path.isDirectory() ? Helpers.deleteDirectory(path) : path.delete())) {
                Log.error("Cannot delete temp location " + path);
                return false;
            }
        }
        return true;
    }

    private boolean moveExtractedDirectory(File temp, File target)
    {
        // File.renameTo reports failure as false rather than by throwing; extract has already
        // removed the target before this runs.
        return temp.renameTo(target);
    }

    /**
     * Returns true as soon as the pipeline is started, and the real result later reaches the
     * listener. An exception while building or starting the pipeline is logged and turned into
     * false. The source is expected to be exactly its current on-disk length, and the pipeline
     * waits up to 60000 ms for data. The pipe callbacks do nothing, so the extract listener is the
     * only place the outcome is reported.
     */
    private boolean startExtractInBackground(File inputFile, File target, DataProcessor inputFileDataProcessor, DataProcessorProvider dataProcessorProvider, Extractor.Listener listener)
    {
        try
        {
            FileStatus inputStatus = new FileStatus();
            // File.length() yields 0 for a file that does not exist.
            inputStatus.totalFileSize = inputFile.length();

            Extractor.FileSystemFileReceiver receiver = new Extractor.FileSystemFileReceiver(target);
            EncryptingFileReceiver encryptingFileReceiver = new EncryptingFileReceiver(receiver, dataProcessorProvider);

            new PipelineProcessor.PipelineBuilder()
                    .withDataProcessor(inputFileDataProcessor)
                    .withOutputFileReceiver(encryptingFileReceiver)
                    .withSourceFile(inputFile)
                    .withSourceFileStatus(inputStatus)
                    .withSourceFileExpectedLength(inputStatus.totalFileSize)
                    .withSourceFileMaxDataWaitMillis(60000)
                    .withExtractListener(listener)
                    .withPipeListener(new PipelineProcessor.AbstractPipe.OnPipeCallbacks()
                    {
                        @Override
                        public void onPipeSuccess(PipelineProcessor.AbstractPipe pipe, PipelineProcessor.AbstractPipe.Result result) {
                        }

                        @Override
                        public void onPipeError(PipelineProcessor.AbstractPipe pipe, PipelineProcessor.AbstractPipe.Result result) {
                        }
                    })
                    .execute();
            return true;
        }
        catch (Exception e)
        {
            Log.error("unexpected error while starting archive pipeline", e);
            return false;
        }
    }


    private File temporaryExtractionPath(File intendedExtractionPath)
    {
        // Example: a target of /books/42 gives /books/42~ in the same parent directory.
        return new File(intendedExtractionPath.getParentFile(), intendedExtractionPath.getName() + "~");
    }

    /**
     * Waits until the latch reaches zero, however many interrupts occur; each interrupt is printed
     * and the wait is resumed.
     */
    private void waitForExtraction(CountDownLatch latch)
    {
        while (true)
        {
            try
            {
                latch.await();
                return;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the caller until extraction ends. It returns true only when both directories were
     * cleared, the pipeline started, the listener reported success and the rename succeeded.
     */
    public boolean extract(File downloadedArchive, File targetDirectory, DataProcessor archiveDecoder, DataProcessorProvider decryptingDataProcessorProvider)
    {
        MutableBoolean extractionSucceeded = new MutableBoolean(false);
        // The latch is set to one because the listener counts it down once, when extraction
        // completes.
        CountDownLatch completionLatch = new CountDownLatch(1);
        final File temporaryPath = temporaryExtractionPath(targetDirectory);

        // Clearing the temporary directory first removes anything left over by an earlier failed
        // run.
        if (!deleteDirectory(temporaryPath))
        {
            Log.error("Cannot clear temp extraction directory at path " + temporaryPath);
            return false;
        }

        // The existing target is deleted before extraction starts, so a previously extracted book
        // is gone even if this run later fails.
        if (!deleteDirectory(targetDirectory))
        {
            Log.error("Cannot clear extraction directory at path " + targetDirectory);
            return false;
        }

        boolean successfullyStartedExtraction = startExtractInBackground(
                downloadedArchive,
                temporaryPath,
                archiveDecoder,
                decryptingDataProcessorProvider,
                new Extractor.Listener()
                {
                    @Override
                    public void onComplete(Extractor extractor, boolean success)
                {
                    // The result is set before counting down; a latch countDown happens-before
                    // await returns, so the waiting thread reads the updated value.
                    extractionSucceeded.setValue(success);
                    completionLatch.countDown();
                }
                });

        if (!successfullyStartedExtraction)
        {
            return false;
        }

        waitForExtraction(completionLatch);
        // On failure the temporary directory stays in place until the next call clears it.
        if (!extractionSucceeded.getValue())
        {
            return false;
        }

        if (!moveExtractedDirectory(temporaryPath, targetDirectory))
        {
            Log.error("Move extracted book from temporary location '" + temporaryPath +  "' to final location '" + targetDirectory + "'.");
            return false;
        }

        return true;
    }
}
