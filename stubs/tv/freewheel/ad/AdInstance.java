// Stand-in for the FreeWheel AdManager SDK, which no registry here serves: there are no ads.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IAdInstance;

public abstract class AdInstance implements IAdInstance {
    public Ad ad;

    public static final class Ad {
        public String adUnit;
    }
}
