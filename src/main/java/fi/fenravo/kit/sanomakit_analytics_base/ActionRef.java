/*
 * Wraps one string label that names a user action for analytics. A label comes either straight
 * from the constructor or from getInstance, which looks up the label for a StandardActionRef in a
 * static EnumMap. The static block fills that map once, when the class loads. The class is
 * Serializable, and the label is its only instance field.
 */
package fi.fenravo.kit.sanomakit_analytics_base;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class ActionRef implements Serializable {

    /**
     * Standard action to label lookup that getInstance reads. It is public and mutable, so entries
     * put or removed elsewhere change what getInstance returns.
     */
    public final static Map<StandardActionRef, String> _standardMappings = new EnumMap<StandardActionRef, String>(StandardActionRef.class);

    static {
        _standardMappings.put(StandardActionRef.Back, "back");
        _standardMappings.put(StandardActionRef.Click, "click");
        _standardMappings.put(StandardActionRef.SwipeRight, "swipe-right");
        _standardMappings.put(StandardActionRef.SwipeLeft, "swipe-left");
        _standardMappings.put(StandardActionRef.SwipeRightCat, "rightswipe-cat");
        _standardMappings.put(StandardActionRef.SwipeLeftCat, "leftswipe-cat");
        _standardMappings.put(StandardActionRef.SwipeRightArticle, "rightswipe-article");
        _standardMappings.put(StandardActionRef.SwipeLeftArticle, "leftswipe-article");
        _standardMappings.put(StandardActionRef.ButtonRight, "button-right");
        _standardMappings.put(StandardActionRef.ButtonLeft, "button-left");
        _standardMappings.put(StandardActionRef.Share, "share");

        // Next and Prev have no standard mapping.
        _standardMappings.put(StandardActionRef.Frontpage, "frontpage");
        _standardMappings.put(StandardActionRef.Sectionpage, "sectionpage-");
        _standardMappings.put(StandardActionRef.BackOutside, "back-outside");
        _standardMappings.put(StandardActionRef.Notif, "notif");

        _standardMappings.put(StandardActionRef.Widget, "widget");
        _standardMappings.put(StandardActionRef.SamsungGear, "samsung-gear");
        _standardMappings.put(StandardActionRef.NoteWidget, "note-widget");
    }

    private final String value;

    /**
     * Accepts any label, including ones outside the standard set, and stores it unchanged.
     */
    public ActionRef(String value) {
        this.value = value;
    }

    /**
     * Builds a new instance on every call. Next and Prev have no entry, so they give an ActionRef
     * whose value is null. For example, SwipeLeftCat gives the value leftswipe-cat.
     */
    public static ActionRef getInstance(StandardActionRef standardActionRef) {
        String value = _standardMappings.get(standardActionRef);
        return new ActionRef(value);
    }

    public String getValue() {
        return value;
    }

    public enum StandardActionRef {
        Back,
        Click,
        SwipeRight,
        SwipeLeft,
        SwipeRightCat,
        SwipeLeftCat,
        SwipeRightArticle,
        SwipeLeftArticle,
        ButtonRight,
        ButtonLeft,
        Share,
        Next,
        Prev,
        Frontpage,
        Sectionpage,
        BackOutside,
        Notif,
        Widget,
        SamsungGear,
        NoteWidget
    }
}
