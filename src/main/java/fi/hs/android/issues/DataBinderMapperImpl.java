/*
 * Turns a layout resource id and an inflated view into the binding object for one of this module's
 * sixteen layouts. A static table maps each resource id to a case number. getDataBinder then
 * checks the view's tag against the expected "layout/<name>_0" string and builds the binding,
 * using a separate class when the tag names the sw600dp archive filter. Layouts outside the table
 * return null. collectDependencies lists the mappers of the libraries this module builds on.
 */
package fi.hs.android.issues;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.issues.databinding.IssuesArchiveActivityBindingImpl;
import fi.hs.android.issues.databinding.IssuesArchiveFilterBindingImpl;
import fi.hs.android.issues.databinding.IssuesArchiveFilterBindingSw600dpImpl;
import fi.hs.android.issues.databinding.IssuesArchiveTabBarBindingImpl;
import fi.hs.android.issues.databinding.IssuesDownloadIconBindingImpl;
import fi.hs.android.issues.databinding.IssuesEditionViewFixedHeightBindingImpl;
import fi.hs.android.issues.databinding.IssuesEditionViewFixedWidthBindingImpl;
import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedHeightBindingImpl;
import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedWidthBindingImpl;
import fi.hs.android.issues.databinding.IssuesIssueViewFooterBindingImpl;
import fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBindingImpl;
import fi.hs.android.issues.databinding.IssuesNoContentBindingImpl;
import fi.hs.android.issues.databinding.IssuesNoContentTitleBindingImpl;
import fi.hs.android.issues.databinding.PapersLaneLayoutBindingImpl;
import fi.hs.android.issues.databinding.PapersLayoutBindingImpl;
import fi.hs.android.issues.databinding.PapersPageLinkBindingImpl;
import fi.hs.android.issues.databinding.PapersShowMoreLoadingBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps R.layout ids to case numbers 1 to 16, and the capacity of 16 matches the entry count.
     * SparseIntArray.get returns 0 for a missing key, which is why the numbering starts at 1.
     */
    public static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(16);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_archive_activity, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_archive_filter, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_archive_tab_bar, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_download_icon, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_edition_view_fixed_height, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_edition_view_fixed_width, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_facsimile_view_fixed_height, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_facsimile_view_fixed_width, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_issue_view_footer, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_issue_view_loading_overlay, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_no_content, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issues_no_content_title, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.papers_lane_layout, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.papers_layout, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.papers_page_link, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.papers_show_more_loading, 16);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.issues_archive_filter gives 2, while an id missing from the table
        // gives 0 and falls through to the final return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout inflated without a tag cannot be matched to a variant, so the method
            // throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag names the resource folder and layout, and the view must match it
                    // exactly. Any other tag throws IllegalArgumentException, and the message
                    // shows the value received.
                    if ("layout/issues_archive_activity_0".equals(tag)) {
                        return new IssuesArchiveActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_archive_activity is invalid. Received: " + tag);
                }
                // This is the only layout with two variants: the tag
                // "layout/issues_archive_filter_0" builds IssuesArchiveFilterBindingImpl and
                // "layout-sw600dp/issues_archive_filter_0" builds
                // IssuesArchiveFilterBindingSw600dpImpl.
                case  2: {
                    if ("layout/issues_archive_filter_0".equals(tag)) {
                        return new IssuesArchiveFilterBindingImpl(bindingComponent, view);
                    }
                    if ("layout-sw600dp/issues_archive_filter_0".equals(tag)) {
                        return new IssuesArchiveFilterBindingSw600dpImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_archive_filter is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/issues_archive_tab_bar_0".equals(tag)) {
                        return new IssuesArchiveTabBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_archive_tab_bar is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/issues_download_icon_0".equals(tag)) {
                        return new IssuesDownloadIconBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_download_icon is invalid. Received: " + tag);
                }
                // The fixed-height and fixed-width layouts of the edition and facsimile views are
                // separate resources, so each has its own case and class.
                case  5: {
                    if ("layout/issues_edition_view_fixed_height_0".equals(tag)) {
                        return new IssuesEditionViewFixedHeightBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_edition_view_fixed_height is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/issues_edition_view_fixed_width_0".equals(tag)) {
                        return new IssuesEditionViewFixedWidthBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_edition_view_fixed_width is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/issues_facsimile_view_fixed_height_0".equals(tag)) {
                        return new IssuesFacsimileViewFixedHeightBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_facsimile_view_fixed_height is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/issues_facsimile_view_fixed_width_0".equals(tag)) {
                        return new IssuesFacsimileViewFixedWidthBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_facsimile_view_fixed_width is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/issues_issue_view_footer_0".equals(tag)) {
                        return new IssuesIssueViewFooterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_issue_view_footer is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/issues_issue_view_loading_overlay_0".equals(tag)) {
                        return new IssuesIssueViewLoadingOverlayBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_issue_view_loading_overlay is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/issues_no_content_0".equals(tag)) {
                        return new IssuesNoContentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_no_content is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/issues_no_content_title_0".equals(tag)) {
                        return new IssuesNoContentTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for issues_no_content_title is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/papers_lane_layout_0".equals(tag)) {
                        return new PapersLaneLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for papers_lane_layout is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/papers_layout_0".equals(tag)) {
                        return new PapersLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for papers_layout is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/papers_page_link_0".equals(tag)) {
                        return new PapersPageLinkBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for papers_page_link is invalid. Received: " + tag);
                }
                // A new layout needs a table entry with the next number and a matching case here;
                // without both, its lookup returns null.
                case  16: {
                    if ("layout/papers_show_more_loading_0".equals(tag)) {
                        return new PapersShowMoreLoadingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for papers_show_more_loading is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not handle the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // Handles layouts with several root views. Null or empty input returns null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a layout in the table the first view must still have a tag. No case follows, so the
        // call always returns null: this mapper binds none of its layouts from multiple root
        // views.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 6 equals the number of mappers added, and each call builds a new list.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fenravo.android.DataBinderMapperImpl());
        result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
        result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
        result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
        result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
        return result;
    }
}
