// Stand-in for the FreeWheel AdManager SDK, which no registry here serves: there are no ads.
package tv.freewheel.ad.interfaces;

public interface ICreativeRendition {
    /** Seconds. */
    double getDuration();
}
