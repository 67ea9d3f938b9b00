// Stand-in for the Adobe Experience Platform mobile SDK, which no registry here serves: it takes the calls and sends nothing.
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR, VERBOSE
}
