// Stand-in for the FreeWheel AdManager SDK, which no registry here serves: there are no ads.
package tv.freewheel.ad.interfaces;

import java.util.List;

public interface IAdInstance {
    /** Seconds. */
    double getDuration();

    List<ICreativeRendition> getAllCreativeRenditions();
}
