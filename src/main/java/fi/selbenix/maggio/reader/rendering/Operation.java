/*
 * Base class for rendering tasks that run as a Runnable. Subclasses supply doOperation and the
 * issue, page and orientation accessors. run reports the outcome to a Listener that must be set
 * beforehand. Cancellation is a volatile flag that is checked before and after doOperation, so a
 * cancelled operation reports nothing to its listener. Anything thrown by doOperation is wrapped
 * and reported as a failure.
 */
package fi.selbenix.maggio.reader.rendering;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.Page;

/**
 * <p>Superclass of all rendering related operations. Implemented as a {@link Runnable}.</p>
 */
public abstract class Operation implements Runnable {

    /**
     * Carries either an error or a result; run treats a non-null error as failure regardless of
     * result.
     */
    public static class OperationResults {
        public Exception error; 
        public Object result; 
        
        public OperationResults(Exception error) {
            this.error = error; 
        }
        
        public OperationResults(Object result) {
            this.result = result; 
        }
    }

    /**
     * Volatile because cancel may be called from a thread other than the one executing run.
     */
    private volatile boolean mIsCancelled;
    private Listener mListener;
    private boolean mIsRequired;
    private Object mUserInfo;

    public Operation(boolean isRequired) {
        mIsRequired = isRequired;
    }

    public abstract int getIntraPagePriority();

    public void cancel() {
        mIsCancelled = true;
    }

    public abstract OperationResults doOperation();


    public Object getUserInfo() {
        return mUserInfo;
    }

    public abstract Issue getIssue();

    public abstract String getIssueID();

    public abstract Orientation getOrientation();

    public abstract Page getPage();

    public abstract int getPageIndex();

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    @Override
    public void run() {
        if(isCancelled()) {
            return;
        }
        
        OperationResults operationResults = null;
        
        try {
            operationResults = doOperation();
        } catch(Throwable t) {
            // Catching Throwable turns Errors as well as exceptions into a reported failure
            // instead of ending the worker thread.
            operationResults = new OperationResults(new Exception(t)); 
        }
        
        // An operation cancelled while doOperation was running discards its result and notifies
        // nobody.
        if(isCancelled())
            return;
        // setListener must have been called before run reaches this point.
        if(operationResults.error == null) 
            mListener.operationDidFinish(this, operationResults.result);
        else {
            Log.error("Operation '" + this + "' failed.", operationResults.error);
            mListener.operationDidFailWithError(this, operationResults.error);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setUserInfo(Object userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public String toString() {
        // Any orientation other than portrait or landscape, including null, prints as "<invalid>".
        String orientation = "<invalid>";
        if(getOrientation() == Orientation.PORTRAIT) {
            orientation = "Portrait";
        } else if(getOrientation() == Orientation.LANDSCAPE) {
            orientation = "Landscape";
        }
    
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("{ issueID=").append(getIssueID());
        sb.append(", pageIndex=").append(getPageIndex());
        sb.append(", orientation=").append(orientation);
        // The string always ends with " }", which subclasses rely on to insert extra fields before
        // the closing brace.
        sb.append(", isCancelled=").append(mIsCancelled).append(" }");
        return sb.toString();
    }

    public interface Listener {
        public void operationDidFailWithError(Operation operation, Exception e);
        public void operationDidFinish(Operation operation, Object results);
    }
}
