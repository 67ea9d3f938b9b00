/*
 * Creates and invalidates one issue's native common bitmap and palette managers as its rendering
 * context begins and ends, but only after that issue's common bitmap store info has been loaded.
 * The load callback sets a flag and stores an absolute path that both native manager kinds are
 * keyed by. The begin and end callbacks check the issue ID, that flag and mManagersCreated, so
 * that creation and invalidation alternate. Instances come only from create, which returns null
 * when the native libraries cannot be loaded.
 */
package fi.selbenix.maggio.reader.rendering;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.CommonBitmapManagerInfoLoadListener;
import fi.selbenix.maggio.reader.model.Issue;

import java.io.File;

public class IssueRenderingLifecycle implements CommonBitmapManagerInfoLoadListener, 
    IssueRenderingLifecycleListener {

    private String mIssueID; 
    private boolean mCommonBitmapStoreInfoLoaded; 
    // This file identifier is used to keep track of common managers. 
    private String mCommonManagersFileIdentifier;
    private boolean mManagersCreated;
    
    private IssueRenderingLifecycle(String issueID) {
        mIssueID = issueID; 
    }
    
    public static IssueRenderingLifecycle create(String issueId) {
        // The lifecycle is only usable with its native methods, so a failed library load yields
        // null instead of an instance.
        if(loadNativeLibraries()) {
            return new IssueRenderingLifecycle(issueId);
        }

        return null;
    }

    public static boolean loadNativeLibraries() {
        try {
            System.loadLibrary("vpx");
            System.loadLibrary("maggio_native");
        } catch(UnsatisfiedLinkError exception) {
            Log.error(exception);
            return false;
        }

        return true;
    }

    @Override
    public boolean isCommonBitmapManagerLoaded() {
        return mManagersCreated;
    }

    @Override
    public void issueRenderingContextDidBeginForIssue(String issueID) {
        // Callbacks for other issues are ignored, so one listener can be registered for all
        // issues.
        if(!issueID.equals(mIssueID))
            return; 
        if(!mCommonBitmapStoreInfoLoaded)
            return; 
        if(mManagersCreated)
            return; 
        // The identifier is set in the same callback that sets the loaded flag, so this is only
        // reachable if that pairing is broken.
        if(mCommonManagersFileIdentifier == null) {
            throw new IllegalStateException("Common managers id can't be null for issueID:" + issueID);
        }

        loadCommonBitmapManager(mCommonManagersFileIdentifier);
        createCommonPaletteManager(mCommonManagersFileIdentifier);
        
        // Marking creation prevents a second begin callback from creating the managers twice, and
        // lets the end callback know there is something to invalidate.
        mManagersCreated = true;
    }

    @Override
    public void issueRenderingContextDidEndForIssue(String issueID) {
        if(!issueID.equals(mIssueID))
            return; 
        if(!mCommonBitmapStoreInfoLoaded)
            return; 
        if(!mManagersCreated)
            return; 
        if(mCommonManagersFileIdentifier == null) {
            throw new IllegalStateException("Common managers id can't be null for issueID:" + issueID);
        }
        
        invalidateCommonBitmapManager(mCommonManagersFileIdentifier);
        invalidateCommonPaletteManager(mCommonManagersFileIdentifier);

        mManagersCreated = false; 
    }

    @Override
    public void loadedCommonBitmapManagerInfoForIssue(Issue issue) {
        if(!issue.getID().equals(mIssueID))
            return;

        mCommonBitmapStoreInfoLoaded = true; 
        // A null store path becomes an empty child, so the identifier falls back to the issue base
        // directory's absolute path.
        final String commonBitmapStorePath = issue.getCommonBitmapStorePath() != null ? issue.getCommonBitmapStorePath() : "";
        
        mCommonManagersFileIdentifier = new File(issue.getIssueBasePath(), 
            commonBitmapStorePath).getAbsolutePath(); 
    }

    /**
     * Every native manager call takes the same path identifier stored in
     * mCommonManagersFileIdentifier.
     */
    public static native void createCommonPaletteManager(String managersFileIdentifier);
    public static native void invalidateCommonPaletteManager(String managersFileIdentifier);
    public static native void loadCommonBitmapManager(String managersFileIdentifier);
    public static native void invalidateCommonBitmapManager(String managersFileIdentifier);
}
