/*
 * Maps Android layout resource ids to data-binding classes for the views of this package's
 * layouts. A static table turns each R.layout id into an internal number from 1 to 36.
 * getDataBinder looks that number up, reads the tag on the inflated root view, and picks the
 * binding class whose folder and file name the tag names. collectDependencies lists six other
 * mappers, from the base adapters library and from other packages, for layouts this table does not
 * hold. The table is filled once in a static initializer before any method can run, and both
 * getDataBinder overloads only read it.
 */
package fi.hs.android.news;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.databinding.NewsEditionCoverBindingImpl;
import fi.hs.android.news.databinding.NewsEditionCoverLoadButtonBindingImpl;
import fi.hs.android.news.databinding.NewsEditionCoverLoadButtonBindingSw600dpImpl;
import fi.hs.android.news.databinding.NewsEditionCoverSubtitleBindingImpl;
import fi.hs.android.news.databinding.NewsFragmentBindingImpl;
import fi.hs.android.news.databinding.NewsListFooterBindingImpl;
import fi.hs.android.news.databinding.NewsListGenericHeaderBindingImpl;
import fi.hs.android.news.databinding.NewsListGenericItemBindingImpl;
import fi.hs.android.news.databinding.NewsListNumberedItemBindingImpl;
import fi.hs.android.news.databinding.NewsListSectionHeaderBindingImpl;
import fi.hs.android.news.databinding.NewsListTimestampItemBindingImpl;
import fi.hs.android.news.databinding.NewsPremiumAndLiveIndicatorBindingImpl;
import fi.hs.android.news.databinding.NewsShowMoreLoadingBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserAdNativeBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserCartoonBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserGroupDividerBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserGroupHeadBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserGroupTailBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserImageBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserImageSquareBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserInfoBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserKBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserKBindingSw600dpImpl;
import fi.hs.android.news.databinding.NewsTeaserLBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserLinkMBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserLinkSBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserLinkXsBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserLiveIndicator20BindingImpl;
import fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserMBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserSBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserSMLXlContentBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserVignetteBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserXlBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserXsBindingImpl;
import fi.hs.android.news.databinding.NewsTeaserXsContentBindingImpl;
import fi.hs.android.news.databinding.NewsTickerBreakingNewsBindingImpl;
import fi.hs.android.news.databinding.NewsTickerNewsBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no fields of their own; all state is the static lookup table, which every
 * instance shares.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for an absent key and
   * getDataBinder treats 0 as not one of this table's layouts; a new layout needs the next free
   * number, a put in the static block and a case in the switch.
   */
  private static final int LAYOUT_NEWSEDITIONCOVER = 1;

  private static final int LAYOUT_NEWSEDITIONCOVERLOADBUTTON = 2;

  private static final int LAYOUT_NEWSEDITIONCOVERSUBTITLE = 3;

  private static final int LAYOUT_NEWSFRAGMENT = 4;

  private static final int LAYOUT_NEWSLISTFOOTER = 5;

  private static final int LAYOUT_NEWSLISTGENERICHEADER = 6;

  private static final int LAYOUT_NEWSLISTGENERICITEM = 7;

  private static final int LAYOUT_NEWSLISTNUMBEREDITEM = 8;

  private static final int LAYOUT_NEWSLISTSECTIONHEADER = 9;

  private static final int LAYOUT_NEWSLISTTIMESTAMPITEM = 10;

  private static final int LAYOUT_NEWSPREMIUMANDLIVEINDICATOR = 11;

  private static final int LAYOUT_NEWSSHOWMORELOADING = 12;

  private static final int LAYOUT_NEWSTEASERADNATIVE = 13;

  private static final int LAYOUT_NEWSTEASERCARTOON = 14;

  private static final int LAYOUT_NEWSTEASERGROUPDIVIDER = 15;

  private static final int LAYOUT_NEWSTEASERGROUPHEAD = 16;

  private static final int LAYOUT_NEWSTEASERGROUPTAIL = 17;

  private static final int LAYOUT_NEWSTEASERIMAGE = 18;

  private static final int LAYOUT_NEWSTEASERIMAGESQUARE = 19;

  private static final int LAYOUT_NEWSTEASERINFO = 20;

  private static final int LAYOUT_NEWSTEASERK = 21;

  private static final int LAYOUT_NEWSTEASERL = 22;

  private static final int LAYOUT_NEWSTEASERLINKM = 23;

  private static final int LAYOUT_NEWSTEASERLINKS = 24;

  private static final int LAYOUT_NEWSTEASERLINKXS = 25;

  private static final int LAYOUT_NEWSTEASERLIVEINDICATOR20 = 26;

  private static final int LAYOUT_NEWSTEASERLIVEINDICATORFULLWIDTH = 27;

  private static final int LAYOUT_NEWSTEASERM = 28;

  private static final int LAYOUT_NEWSTEASERS = 29;

  private static final int LAYOUT_NEWSTEASERSMLXLCONTENT = 30;

  private static final int LAYOUT_NEWSTEASERVIGNETTE = 31;

  private static final int LAYOUT_NEWSTEASERXL = 32;

  private static final int LAYOUT_NEWSTEASERXS = 33;

  private static final int LAYOUT_NEWSTEASERXSCONTENT = 34;

  private static final int LAYOUT_NEWSTICKERBREAKINGNEWS = 35;

  private static final int LAYOUT_NEWSTICKERNEWS = 36;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants above; the initial capacity
   * of 36 matches the 36 entries put in the static block, so filling it needs no growth.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Each line pairs one layout resource with its internal number; the keys are distinct resource
    // ids, so no put overwrites another and the order of these lines does not matter.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_edition_cover, LAYOUT_NEWSEDITIONCOVER);
    // news_edition_cover_load_button has a default and a sw600dp variant under one resource id, so
    // this single entry covers both; the view's tag decides between them in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_edition_cover_load_button, LAYOUT_NEWSEDITIONCOVERLOADBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_edition_cover_subtitle, LAYOUT_NEWSEDITIONCOVERSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_fragment, LAYOUT_NEWSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_footer, LAYOUT_NEWSLISTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_generic_header, LAYOUT_NEWSLISTGENERICHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_generic_item, LAYOUT_NEWSLISTGENERICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_numbered_item, LAYOUT_NEWSLISTNUMBEREDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_section_header, LAYOUT_NEWSLISTSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_timestamp_item, LAYOUT_NEWSLISTTIMESTAMPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_premium_and_live_indicator, LAYOUT_NEWSPREMIUMANDLIVEINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_show_more_loading, LAYOUT_NEWSSHOWMORELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_ad_native, LAYOUT_NEWSTEASERADNATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_cartoon, LAYOUT_NEWSTEASERCARTOON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_group_divider, LAYOUT_NEWSTEASERGROUPDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_group_head, LAYOUT_NEWSTEASERGROUPHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_group_tail, LAYOUT_NEWSTEASERGROUPTAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_image, LAYOUT_NEWSTEASERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_image_square, LAYOUT_NEWSTEASERIMAGESQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_info, LAYOUT_NEWSTEASERINFO);
    // Like the load button, news_teaser_k has two variants behind this one entry, told apart later
    // only by the tag string.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_k, LAYOUT_NEWSTEASERK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_l, LAYOUT_NEWSTEASERL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_link_m, LAYOUT_NEWSTEASERLINKM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_link_s, LAYOUT_NEWSTEASERLINKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_link_xs, LAYOUT_NEWSTEASERLINKXS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_live_indicator_20, LAYOUT_NEWSTEASERLIVEINDICATOR20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_live_indicator_full_width, LAYOUT_NEWSTEASERLIVEINDICATORFULLWIDTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_m, LAYOUT_NEWSTEASERM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_s, LAYOUT_NEWSTEASERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_s_m_l_xl_content, LAYOUT_NEWSTEASERSMLXLCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_vignette, LAYOUT_NEWSTEASERVIGNETTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_xl, LAYOUT_NEWSTEASERXL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_xs, LAYOUT_NEWSTEASERXS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_teaser_xs_content, LAYOUT_NEWSTEASERXSCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_ticker_breaking_news, LAYOUT_NEWSTICKERBREAKINGNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_ticker_news, LAYOUT_NEWSTICKERNEWS);
  }

  /**
   * Returns the mappers of the libraries and modules whose layouts may also be bound; each call
   * builds new mapper objects, and the list capacity of 6 matches the six adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single inflated root view. For a layout id in the table it returns a
   * new binding or throws; for any other id it returns null, meaning this mapper has no binding
   * for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With layoutId equal to R.layout.news_teaser_m the lookup gives 28 and the switch reaches the
    // LAYOUT_NEWSTEASERM case; an id never put in the static block gives the default 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids from the table pass, so the tag check below is skipped for foreign ids and an
    // untagged view from another module does not throw here.
    if(localizedLayoutId > 0) {
      // The tag names the layout folder and file of the inflated variant, in the form
      // folder/name_0; it is compared with String.equals, so a tag that is not an equal String
      // never matches and falls to the case's throw.
      final Object tag = view.getTag();
      // Without a tag no case can choose a variant, so this fails early with a RuntimeException
      // rather than an IllegalArgumentException from a case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch covers all 36 internal numbers, and each case either returns or throws, so once
      // past the tag check control never leaves the switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_NEWSEDITIONCOVER: {
          // Example: a view tagged "layout/news_edition_cover_0" gets a new
          // NewsEditionCoverBindingImpl built from component and view.
          if ("layout/news_edition_cover_0".equals(tag)) {
            return new NewsEditionCoverBindingImpl(component, view);
          }
          // Any other tag means the view does not match this layout id; the message includes the
          // received tag to show which layout the view carries.
          throw new IllegalArgumentException("The tag for news_edition_cover is invalid. Received: " + tag);
        }
        // The tag starting with layout-sw600dp selects the Sw600dp binding class and the plain
        // layout tag selects the default one; the two strings differ, so at most one check can
        // match and their order does not change the result.
        case  LAYOUT_NEWSEDITIONCOVERLOADBUTTON: {
          if ("layout-sw600dp/news_edition_cover_load_button_0".equals(tag)) {
            return new NewsEditionCoverLoadButtonBindingSw600dpImpl(component, view);
          }
          if ("layout/news_edition_cover_load_button_0".equals(tag)) {
            return new NewsEditionCoverLoadButtonBindingImpl(component, view);
          }
          // A tag naming any other folder variant of this layout ends up here; adding a new
          // qualifier folder for it needs another tag check in this case.
          throw new IllegalArgumentException("The tag for news_edition_cover_load_button is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSEDITIONCOVERSUBTITLE: {
          if ("layout/news_edition_cover_subtitle_0".equals(tag)) {
            return new NewsEditionCoverSubtitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_edition_cover_subtitle is invalid. Received: " + tag);
        }
        // Same pattern as the other single-variant layouts: one accepted tag, one binding class,
        // otherwise IllegalArgumentException.
        case  LAYOUT_NEWSFRAGMENT: {
          if ("layout/news_fragment_0".equals(tag)) {
            return new NewsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSLISTFOOTER: {
          if ("layout/news_list_footer_0".equals(tag)) {
            return new NewsListFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_list_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSLISTGENERICHEADER: {
          if ("layout/news_list_generic_header_0".equals(tag)) {
            return new NewsListGenericHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_list_generic_header is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSLISTGENERICITEM: {
          if ("layout/news_list_generic_item_0".equals(tag)) {
            return new NewsListGenericItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_list_generic_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSLISTNUMBEREDITEM: {
          if ("layout/news_list_numbered_item_0".equals(tag)) {
            return new NewsListNumberedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_list_numbered_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSLISTSECTIONHEADER: {
          if ("layout/news_list_section_header_0".equals(tag)) {
            return new NewsListSectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_list_section_header is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSLISTTIMESTAMPITEM: {
          if ("layout/news_list_timestamp_item_0".equals(tag)) {
            return new NewsListTimestampItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_list_timestamp_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPREMIUMANDLIVEINDICATOR: {
          if ("layout/news_premium_and_live_indicator_0".equals(tag)) {
            return new NewsPremiumAndLiveIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_premium_and_live_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSSHOWMORELOADING: {
          if ("layout/news_show_more_loading_0".equals(tag)) {
            return new NewsShowMoreLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_show_more_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERADNATIVE: {
          if ("layout/news_teaser_ad_native_0".equals(tag)) {
            return new NewsTeaserAdNativeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_ad_native is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERCARTOON: {
          if ("layout/news_teaser_cartoon_0".equals(tag)) {
            return new NewsTeaserCartoonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_cartoon is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERGROUPDIVIDER: {
          if ("layout/news_teaser_group_divider_0".equals(tag)) {
            return new NewsTeaserGroupDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_group_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERGROUPHEAD: {
          if ("layout/news_teaser_group_head_0".equals(tag)) {
            return new NewsTeaserGroupHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_group_head is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERGROUPTAIL: {
          if ("layout/news_teaser_group_tail_0".equals(tag)) {
            return new NewsTeaserGroupTailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_group_tail is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERIMAGE: {
          if ("layout/news_teaser_image_0".equals(tag)) {
            return new NewsTeaserImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_image is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERIMAGESQUARE: {
          if ("layout/news_teaser_image_square_0".equals(tag)) {
            return new NewsTeaserImageSquareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_image_square is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERINFO: {
          if ("layout/news_teaser_info_0".equals(tag)) {
            return new NewsTeaserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_info is invalid. Received: " + tag);
        }
        // Second of the two layouts with a sw600dp variant; as in the load button case, the tag
        // string alone picks NewsTeaserKBindingSw600dpImpl or NewsTeaserKBindingImpl.
        case  LAYOUT_NEWSTEASERK: {
          if ("layout-sw600dp/news_teaser_k_0".equals(tag)) {
            return new NewsTeaserKBindingSw600dpImpl(component, view);
          }
          if ("layout/news_teaser_k_0".equals(tag)) {
            return new NewsTeaserKBindingImpl(component, view);
          }
          // A tag from any folder variant of news_teaser_k other than the two above lands here.
          throw new IllegalArgumentException("The tag for news_teaser_k is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERL: {
          if ("layout/news_teaser_l_0".equals(tag)) {
            return new NewsTeaserLBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_l is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERLINKM: {
          if ("layout/news_teaser_link_m_0".equals(tag)) {
            return new NewsTeaserLinkMBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_link_m is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERLINKS: {
          if ("layout/news_teaser_link_s_0".equals(tag)) {
            return new NewsTeaserLinkSBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_link_s is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERLINKXS: {
          if ("layout/news_teaser_link_xs_0".equals(tag)) {
            return new NewsTeaserLinkXsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_link_xs is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERLIVEINDICATOR20: {
          if ("layout/news_teaser_live_indicator_20_0".equals(tag)) {
            return new NewsTeaserLiveIndicator20BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_live_indicator_20 is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERLIVEINDICATORFULLWIDTH: {
          if ("layout/news_teaser_live_indicator_full_width_0".equals(tag)) {
            return new NewsTeaserLiveIndicatorFullWidthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_live_indicator_full_width is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERM: {
          if ("layout/news_teaser_m_0".equals(tag)) {
            return new NewsTeaserMBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_m is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERS: {
          if ("layout/news_teaser_s_0".equals(tag)) {
            return new NewsTeaserSBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_s is invalid. Received: " + tag);
        }
        // The tag keeps the resource name exactly, underscores included, so only the tag
        // "layout/news_teaser_s_m_l_xl_content_0" selects NewsTeaserSMLXlContentBindingImpl.
        case  LAYOUT_NEWSTEASERSMLXLCONTENT: {
          if ("layout/news_teaser_s_m_l_xl_content_0".equals(tag)) {
            return new NewsTeaserSMLXlContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_s_m_l_xl_content is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERVIGNETTE: {
          if ("layout/news_teaser_vignette_0".equals(tag)) {
            return new NewsTeaserVignetteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_vignette is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERXL: {
          if ("layout/news_teaser_xl_0".equals(tag)) {
            return new NewsTeaserXlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_xl is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERXS: {
          if ("layout/news_teaser_xs_0".equals(tag)) {
            return new NewsTeaserXsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_xs is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTEASERXSCONTENT: {
          if ("layout/news_teaser_xs_content_0".equals(tag)) {
            return new NewsTeaserXsContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_teaser_xs_content is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTICKERBREAKINGNEWS: {
          if ("layout/news_ticker_breaking_news_0".equals(tag)) {
            return new NewsTickerBreakingNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_ticker_breaking_news is invalid. Received: " + tag);
        }
        // Internal number 36 is the last in the table; a new layout would take 37 and need both a
        // put in the static block and a case here.
        case  LAYOUT_NEWSTICKERNEWS: {
          if ("layout/news_ticker_news_0".equals(tag)) {
            return new NewsTickerNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_ticker_news is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is for an id not in this table; the null tells the
    // caller this mapper has no binding for it.
    return null;
  }

  /**
   * Overload for a binding that spans several root views, such as a layout whose root is a merge
   * tag. A null or empty array returns null at once; otherwise the first view's tag is checked for
   * layouts in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method; an unknown id skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; the remaining views in the array are not read.
      final Object tag = views[0].getTag();
      // A layout from the table with an untagged first view throws here, before the method reaches
      // its return.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a multi-view binding, so every call that gets past the checks returns
    // null, whether or not the id is in the table.
    return null;
  }
}
