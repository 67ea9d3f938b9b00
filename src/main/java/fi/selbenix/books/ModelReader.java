/*
 * Loads a book model asynchronously in two steps. The file-system executor reads book.book,
 * book.text and book.bitmap from the contents directory through a decrypting file provider. Then
 * the CPU executor builds a ReadingContext from those bytes and a Layouter on top of it. The
 * result, or null for each checked failure, reaches LoadingCallbacks.onLoaded through the
 * main-thread executor, and the Layouter fills both the layouter and the position converter slots.
 */
package fi.selbenix.books;

import java.io.File;
import java.util.concurrent.Executor;

class ModelReader {
    /**
     * Immutable holder; when built by startLoadingModel, getLayouter and getPositionConverter
     * return the same object.
     */
    public static class LoadingResult {
        private final Layouter mLayouter;
        private final PositionConverter mPositionConverter;
        private final BookInfo mBookInfo;
        private final Toc mToc;
        
        public LoadingResult(
                final BookInfo iBookInfo,
                final Layouter iLayouter,
                final Toc iToc,
                final PositionConverter iPositionConverter) {
            mBookInfo = iBookInfo;
            mLayouter = iLayouter;
            mToc = iToc;
            mPositionConverter = iPositionConverter;
        }
        
        public BookInfo getBookInfo() {
            return mBookInfo;
        }
        
        public Layouter getLayouter() {
            return mLayouter;
        }
        
        public PositionConverter getPositionConverter() {
            return mPositionConverter;
        }
        
        public Toc getToc() {
            return mToc;
        }
    }
    
    /**
     * Receives null when loading failed, and is called on the main-thread executor.
     */
    public interface LoadingCallbacks {
        void onLoaded(final LoadingResult iResult);
    }
    
    private final File mBookContentsDir;
    private final DataProcessorProvider mDecryptorProvider;
    
    private final Executor mMainThreadExecutor;
    private final Executor mFileSystemExecutor;
    private final Executor mBackgroundThreadExecutor;
    
    // Initializes the whole reading context; returns null if any of the data is missing or initialization fails.
    private ReadingContext initializeReadingContext(
            final FileDataProviderBasedAssetProvider iAssetProvider,
            final byte[] iJsonData,
            final byte[] iTextData,
            final byte[] iBitmapData,
            final float iDisplayDpiScale) {
        // An empty byte array counts as missing, just like null, so any empty file fails the load.
        if ((iJsonData == null || iJsonData.length <= 0) ||
                (iTextData == null || iTextData.length <= 0) ||
                (iBitmapData == null || iBitmapData.length <= 0)) {
            return null;
        }
        
        final ReadingContext readingContext = new ReadingContext();
        final boolean success = readingContext.initialize(iAssetProvider, iJsonData, iTextData, iBitmapData, iDisplayDpiScale);
        
        if (success) {
            return readingContext;
        }
        else {
            return null;
        }
    }
    
    /**
     * Failure also goes through here with a null result, so callers learn about every checked
     * outcome through one callback.
     */
    private void postLoadingComplete(final LoadingResult iResult, final LoadingCallbacks iCallbacks) {
        mMainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                iCallbacks.onLoaded(iResult);
            }
        });
    }
    
    private void postLoadingFailed(final LoadingCallbacks iCallbacks) {
        postLoadingComplete(null, iCallbacks);
    }
    
    private void postLoadingSucceeded(final LoadingResult iResult, final LoadingCallbacks iCallbacks) {
        postLoadingComplete(iResult, iCallbacks);
    }
    
    public ModelReader(
            final File iBookContentsDir,
            final DataProcessorProvider iDecryptorProvider,
            
            final Executor iMainThreadExecutor,
            final Executor iFsExecutor,
            final Executor iCpuExecutor) {
        mBookContentsDir = iBookContentsDir;
        mDecryptorProvider = iDecryptorProvider;
        
        mMainThreadExecutor = iMainThreadExecutor;
        mFileSystemExecutor = iFsExecutor;
        mBackgroundThreadExecutor = iCpuExecutor;
    }
    
    public void startLoadingModel(
            final float iDisplayDpiScale,
            final LoadingCallbacks iCallbacks) {
        mFileSystemExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final DiskFileDataProvider diskFileDataProvider = new DiskFileDataProvider(mBookContentsDir);
                final FileDataProvider fileDataProvider = new DecryptingFileDataProvider(diskFileDataProvider, mDecryptorProvider);
                // Asset reads also go through decryption, under the "assets" prefix, and they are
                // used later from the CPU thread by the reading context.
                final FileDataProviderBasedAssetProvider assetProvider = new FileDataProviderBasedAssetProvider(fileDataProvider, "assets");
                
                // Only raw bytes are read on this thread; all parsing and layout setup runs on the
                // CPU executor below.
                final byte[] jsonData = fileDataProvider.dataForFile("book.book");
                final byte[] textData = fileDataProvider.dataForFile("book.text");
                final byte[] bitmapData = fileDataProvider.dataForFile("book.bitmap");
                
                mBackgroundThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final ReadingContext readingContext = initializeReadingContext(assetProvider, jsonData, textData, bitmapData, iDisplayDpiScale);
                        if (readingContext == null) {
                            postLoadingFailed(iCallbacks);
                            return;
                        }
                        
                        // A context without book info or a table of contents counts as a failure
                        // even though initialization succeeded.
                        final BookInfo bookInfo = readingContext.getBookInfo();
                        if (bookInfo == null) {
                            postLoadingFailed(iCallbacks);
                            return;
                        }
                        
                        final Toc toc = readingContext.getToc();
                        if (toc == null) {
                            postLoadingFailed(iCallbacks);
                            return;
                        }
                        
                        // The layouter keeps the main-thread and CPU executors for its own later
                        // work.
                        final Layouter layouter = new Layouter(readingContext, mMainThreadExecutor, mBackgroundThreadExecutor, iDisplayDpiScale);
                        // Layouter is also a PositionConverter, so the same instance fills both
                        // result slots.
                        final PositionConverter converter = layouter;
                        
                        final LoadingResult result = new LoadingResult(bookInfo, layouter, toc, converter);
                        
                        postLoadingSucceeded(result, iCallbacks);
                    }
                });
            }
        });
    }
}
