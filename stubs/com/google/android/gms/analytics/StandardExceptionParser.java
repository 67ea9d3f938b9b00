// Stand-in for the unserved play-services-analytics library.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /**
     * Both arguments are ignored, unlike the library, which uses the packages to choose the stack
     * frame it describes.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /** For example "IllegalStateException (@Foo:bar:12) {main}". */
    public String getDescription(Throwable cause, StackTraceElement element, String threadName) {
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        if (element != null) {
            description.append(" (@").append(element.getClassName()).append(':')
                    .append(element.getMethodName()).append(':')
                    .append(element.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }
}
