/*
 * Maps layout resource ids from the article module to the binding class that wraps an
 * already-inflated view of that layout. A static table turns each layout id into a small internal
 * number; getDataBinder switches on that number, then checks the view's tag string to pick between
 * the default and the "layout-sw600dp" variant of a layout, and builds that binding for the given
 * view. Layout ids that are not in the table fall through to a null result. collectDependencies
 * returns a fresh list of the mappers of twelve other packages, so ids that are not handled here
 * can be served by one of them.
 */
package fi.hs.android.article;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.databinding.ArticleActivityBindingImpl;
import fi.hs.android.article.databinding.ArticleActivityBindingSw600dpImpl;
import fi.hs.android.article.databinding.ArticleActivityContentBindingImpl;
import fi.hs.android.article.databinding.ArticleAdvertBottomLineBindingImpl;
import fi.hs.android.article.databinding.ArticleAdvertTopLineBindingImpl;
import fi.hs.android.article.databinding.ArticleBackButtonBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyBlockquoteBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyCitationBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyEmbeddedBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyListOrderedBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyListUnorderedBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyParagraphBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyParagraphLeftAlignedPictureBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyParagraphRightAlignedPictureBindingImpl;
import fi.hs.android.article.databinding.ArticleBodyPictureBindingImpl;
import fi.hs.android.article.databinding.ArticleBodySubtitle10BindingImpl;
import fi.hs.android.article.databinding.ArticleBodySubtitle20BindingImpl;
import fi.hs.android.article.databinding.ArticleBodyVideoBindingImpl;
import fi.hs.android.article.databinding.ArticleCommentsBindingImpl;
import fi.hs.android.article.databinding.ArticleComponentPictureBylineBindingImpl;
import fi.hs.android.article.databinding.ArticleComponentPictureCaptionBindingImpl;
import fi.hs.android.article.databinding.ArticleComponentTitleBindingImpl;
import fi.hs.android.article.databinding.ArticleContentBindingImpl;
import fi.hs.android.article.databinding.ArticleContentNormalBindingImpl;
import fi.hs.android.article.databinding.ArticleContentNormalBindingSw600dpImpl;
import fi.hs.android.article.databinding.ArticleContentTotalHtmlBindingImpl;
import fi.hs.android.article.databinding.ArticleDividerBindingImpl;
import fi.hs.android.article.databinding.ArticleDividerThickBindingImpl;
import fi.hs.android.article.databinding.ArticleDynamicSpacerBindingImpl;
import fi.hs.android.article.databinding.ArticleEmptyBindingImpl;
import fi.hs.android.article.databinding.ArticleFactBoxFooterBindingImpl;
import fi.hs.android.article.databinding.ArticleFactBoxHeaderBindingImpl;
import fi.hs.android.article.databinding.ArticleFactBoxLabelBindingImpl;
import fi.hs.android.article.databinding.ArticleFactBoxParagraphBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadDateBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadDepartmentBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadEditorsBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadLiveNotificationBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadMainMediaBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadMainMediaXlBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadMainMediaXxlBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadPictureBylineBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadPictureCaptionBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadSubheaderBindingImpl;
import fi.hs.android.article.databinding.ArticleHeadTitleBindingImpl;
import fi.hs.android.article.databinding.ArticleLinkBindingImpl;
import fi.hs.android.article.databinding.ArticleLinksTitleBindingImpl;
import fi.hs.android.article.databinding.ArticlePaywallBindingImpl;
import fi.hs.android.article.databinding.ArticlePremiumSubscribersNoteBindingImpl;
import fi.hs.android.article.databinding.ArticleRecipeHeaderBindingImpl;
import fi.hs.android.article.databinding.ArticleRecipeHeaderItemBindingImpl;
import fi.hs.android.article.databinding.ArticleRecipeHeaderItemTextBindingImpl;
import fi.hs.android.article.databinding.ArticleRecipeHeaderItemTextBindingSw600dpImpl;
import fi.hs.android.article.databinding.ArticleSoftPaywallBindingImpl;
import fi.hs.android.article.databinding.ArticleSoftPaywallBindingSw600dpImpl;
import fi.hs.android.article.databinding.ArticleTagsContainerBindingImpl;
import fi.hs.android.article.databinding.ArticleTagsItemBindingImpl;
import fi.hs.android.article.databinding.ArticleTagsTitleBindingImpl;
import fi.hs.android.article.databinding.ArticleToolbarItemsBindingImpl;
import fi.hs.android.article.databinding.ArticleWideSpacingBindingImpl;
import fi.hs.android.article.databinding.ArticleWrapperLevel0BindingImpl;
import fi.hs.android.article.databinding.ArticleWrapperLevel0BindingSw600dpImpl;
import fi.hs.android.article.databinding.ArticleWrapperLevel0FullWidthBindingImpl;
import fi.hs.android.article.databinding.ArticleWrapperLevel1BindingImpl;
import fi.hs.android.article.databinding.ArticleWrapperLevel1BindingSw600dpImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id, valued 1 to 60; the initial capacity of 60 equals the number of entries
   * put below. The value 0 is never stored, so SparseIntArray.get, which returns 0 for a missing
   * key, can stand for "not one of this module's layouts". The map is static and shared by every
   * instance of the mapper.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(60);

  static {
    // Filled once when the class loads, before any getDataBinder call can read it. Each number
    // here must match a case label in the single-view getDataBinder switch: a layout put here
    // without a case falls out of the switch and yields null, and a case without a put is never
    // reached. The numbers run 1 to 60 in alphabetical order of layout name, with no gaps.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_activity_content, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_advert_bottom_line, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_advert_top_line, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_back_button, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_blockquote, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_citation, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_embedded, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_embedded_error, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_list_ordered, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_list_unordered, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_paragraph, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_paragraph_left_aligned_picture, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_paragraph_right_aligned_picture, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_picture, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_subtitle10, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_subtitle20, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_body_video, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_comments, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_component_picture_byline, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_component_picture_caption, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_component_title, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_content, 23);
    // A layout with an sw600dp alternative still has one R.layout id, because Android gives
    // alternative resources of the same name the same id. Only the view tag tells the two apart,
    // so this single entry serves both ArticleContentNormalBindingImpl and
    // ArticleContentNormalBindingSw600dpImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_content_normal, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_content_total_html, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_divider, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_divider_thick, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_dynamic_spacer, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_empty, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_fact_box_footer, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_fact_box_header, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_fact_box_label, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_fact_box_paragraph, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_date, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_department, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_editors, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_live_notification, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_main_media, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_main_media_xl, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_main_media_xxl, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_picture_byline, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_picture_caption, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_subheader, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_head_title, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_link, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_links_title, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_paywall, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_premium_subscribers_note, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_recipe_header, 49);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_recipe_header_item, 50);
    // Entry 51 is one of the five layouts with two binding classes; the others are 1, 24, 52 and
    // 58, plus 60 below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_recipe_header_item_text, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_soft_paywall, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_tags_container, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_tags_item, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_tags_title, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_toolbar_items, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_wide_spacing, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_wrapper_level_0, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_wrapper_level_0_full_width, 59);
    // The last entry is number 60, matching both the initial capacity and the highest case label
    // in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.article_wrapper_level_1, 60);
  }

  /**
   * Returns the mappers of twelve other packages: the library's own base adapters first, then the
   * other modules. A new list and new mapper objects are built on each call, so the caller gets a
   * separate list every time. The order of the adds only sets the order of the list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 12 matches the twelve add calls that follow, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    // This is the data binding library's own base-adapter mapper, from the
    // androidx.databinding.library.baseAdapters package; the rest come from the app's own feature
    // packages and from other libraries.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.checkedimageview.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.dialogs.DataBinderMapperImpl());
    result.add(new fi.hs.android.fronttopcenterwidget.DataBinderMapperImpl());
    result.add(new fi.hs.android.inapppurchase.ui.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    result.add(new fi.hs.android.richiead.DataBinderMapperImpl());
    result.add(new fi.hs.android.safe.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. The layout id first goes through
   * INTERNAL_LAYOUT_ID_LOOKUP, then the view's tag must equal one of the tag strings listed for
   * that layout. Results: a new binding object on a match; null if the id is not one of this
   * module's layouts; RuntimeException if the view has no tag; IllegalArgumentException if the tag
   * matches no listed string. For example, R.layout.article_soft_paywall looks up to 52, and a tag
   * of "layout-sw600dp/article_soft_paywall_0" returns an ArticleSoftPaywallBindingSw600dpImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId from another module, or any unknown int, is absent from the table, so get gives 0
    // here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids 1 to 60 pass. Any other id skips the tag check and the switch and reaches the final
    // return null, so a view from a foreign layout is never checked for a tag here.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here. The binding classes are chosen
      // by this string alone, so the view must carry the tag of its layout file.
      final Object tag = view.getTag();
      // Each branch below calls equals on the string constant, which would just be false for a
      // null tag. This check instead stops a missing tag early, with its own message, before any
      // IllegalArgumentException about an invalid tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next
      // one. Control leaves the switch without a result only for a number with no case, which the
      // table above does not hold.
      switch(localizedLayoutId) {
        // Layout 1 has two binding classes. The tag "layout/article_activity_0" gives the default
        // ArticleActivityBindingImpl, and "layout-sw600dp/article_activity_0", the
        // smallest-width-600dp resource qualifier, gives ArticleActivityBindingSw600dpImpl.
        case  1: {
          if ("layout/article_activity_0".equals(tag)) {
            return new ArticleActivityBindingImpl(component, view);
          }
          if ("layout-sw600dp/article_activity_0".equals(tag)) {
            return new ArticleActivityBindingSw600dpImpl(component, view);
          }
          // A tag such as "layout/article_activity_1" or "layout-land/article_activity_0" matches
          // neither string and ends here. The message includes the received tag to show which one
          // it was.
          throw new IllegalArgumentException("The tag for article_activity is invalid. Received: " + tag);
        }
        // Layouts with one tag string, like this one, accept only that exact string, compared by
        // String.equals. So case, prefix and the trailing "_0" must all match.
        case  2: {
          if ("layout/article_activity_content_0".equals(tag)) {
            return new ArticleActivityContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_activity_content is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/article_advert_bottom_line_0".equals(tag)) {
            return new ArticleAdvertBottomLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_advert_bottom_line is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/article_advert_top_line_0".equals(tag)) {
            return new ArticleAdvertTopLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_advert_top_line is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/article_back_button_0".equals(tag)) {
            return new ArticleBackButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_back_button is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/article_body_blockquote_0".equals(tag)) {
            return new ArticleBodyBlockquoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_blockquote is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/article_body_citation_0".equals(tag)) {
            return new ArticleBodyCitationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_citation is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/article_body_embedded_0".equals(tag)) {
            return new ArticleBodyEmbeddedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_embedded is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/article_body_embedded_error_0".equals(tag)) {
            return new ArticleBodyEmbeddedErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_embedded_error is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/article_body_list_ordered_0".equals(tag)) {
            return new ArticleBodyListOrderedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_list_ordered is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/article_body_list_unordered_0".equals(tag)) {
            return new ArticleBodyListUnorderedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_list_unordered is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/article_body_paragraph_0".equals(tag)) {
            return new ArticleBodyParagraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_paragraph is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/article_body_paragraph_left_aligned_picture_0".equals(tag)) {
            return new ArticleBodyParagraphLeftAlignedPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_paragraph_left_aligned_picture is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/article_body_paragraph_right_aligned_picture_0".equals(tag)) {
            return new ArticleBodyParagraphRightAlignedPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_paragraph_right_aligned_picture is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/article_body_picture_0".equals(tag)) {
            return new ArticleBodyPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_picture is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/article_body_subtitle10_0".equals(tag)) {
            return new ArticleBodySubtitle10BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_subtitle10 is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/article_body_subtitle20_0".equals(tag)) {
            return new ArticleBodySubtitle20BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_subtitle20 is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/article_body_video_0".equals(tag)) {
            return new ArticleBodyVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_body_video is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/article_comments_0".equals(tag)) {
            return new ArticleCommentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_comments is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/article_component_picture_byline_0".equals(tag)) {
            return new ArticleComponentPictureBylineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_component_picture_byline is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/article_component_picture_caption_0".equals(tag)) {
            return new ArticleComponentPictureCaptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_component_picture_caption is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/article_component_title_0".equals(tag)) {
            return new ArticleComponentTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_component_title is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/article_content_0".equals(tag)) {
            return new ArticleContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_content is invalid. Received: " + tag);
        }
        // Layout 24 is checked in the same default-then-sw600dp order as layout 1. Since the two
        // strings differ, at most one can equal the tag, and the order of the checks never changes
        // which class is built.
        case  24: {
          if ("layout/article_content_normal_0".equals(tag)) {
            return new ArticleContentNormalBindingImpl(component, view);
          }
          if ("layout-sw600dp/article_content_normal_0".equals(tag)) {
            return new ArticleContentNormalBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_content_normal is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/article_content_total_html_0".equals(tag)) {
            return new ArticleContentTotalHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_content_total_html is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/article_divider_0".equals(tag)) {
            return new ArticleDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_divider is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/article_divider_thick_0".equals(tag)) {
            return new ArticleDividerThickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_divider_thick is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/article_dynamic_spacer_0".equals(tag)) {
            return new ArticleDynamicSpacerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_dynamic_spacer is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/article_empty_0".equals(tag)) {
            return new ArticleEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_empty is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/article_fact_box_footer_0".equals(tag)) {
            return new ArticleFactBoxFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_fact_box_footer is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/article_fact_box_header_0".equals(tag)) {
            return new ArticleFactBoxHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_fact_box_header is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/article_fact_box_label_0".equals(tag)) {
            return new ArticleFactBoxLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_fact_box_label is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/article_fact_box_paragraph_0".equals(tag)) {
            return new ArticleFactBoxParagraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_fact_box_paragraph is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/article_head_date_0".equals(tag)) {
            return new ArticleHeadDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_date is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/article_head_department_0".equals(tag)) {
            return new ArticleHeadDepartmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_department is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/article_head_editors_0".equals(tag)) {
            return new ArticleHeadEditorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_editors is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/article_head_live_notification_0".equals(tag)) {
            return new ArticleHeadLiveNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_live_notification is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/article_head_main_media_0".equals(tag)) {
            return new ArticleHeadMainMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_main_media is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/article_head_main_media_xl_0".equals(tag)) {
            return new ArticleHeadMainMediaXlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_main_media_xl is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/article_head_main_media_xxl_0".equals(tag)) {
            return new ArticleHeadMainMediaXxlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_main_media_xxl is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/article_head_picture_byline_0".equals(tag)) {
            return new ArticleHeadPictureBylineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_picture_byline is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/article_head_picture_caption_0".equals(tag)) {
            return new ArticleHeadPictureCaptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_picture_caption is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/article_head_subheader_0".equals(tag)) {
            return new ArticleHeadSubheaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_subheader is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/article_head_title_0".equals(tag)) {
            return new ArticleHeadTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_head_title is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/article_link_0".equals(tag)) {
            return new ArticleLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_link is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/article_links_title_0".equals(tag)) {
            return new ArticleLinksTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_links_title is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/article_paywall_0".equals(tag)) {
            return new ArticlePaywallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_paywall is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/article_premium_subscribers_note_0".equals(tag)) {
            return new ArticlePremiumSubscribersNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_premium_subscribers_note is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/article_recipe_header_0".equals(tag)) {
            return new ArticleRecipeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_recipe_header is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/article_recipe_header_item_0".equals(tag)) {
            return new ArticleRecipeHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_recipe_header_item is invalid. Received: " + tag);
        }
        // Here the sw600dp string is checked before the default one, the reverse of cases 1, 24,
        // 52 and 58. The result is the same as in any other order, because no tag can equal both
        // strings.
        case  51: {
          if ("layout-sw600dp/article_recipe_header_item_text_0".equals(tag)) {
            return new ArticleRecipeHeaderItemTextBindingSw600dpImpl(component, view);
          }
          if ("layout/article_recipe_header_item_text_0".equals(tag)) {
            return new ArticleRecipeHeaderItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_recipe_header_item_text is invalid. Received: " + tag);
        }
        // Case 52 is the traced example above: "layout/article_soft_paywall_0" builds
        // ArticleSoftPaywallBindingImpl, and the sw600dp string builds the Sw600dp class.
        case  52: {
          if ("layout/article_soft_paywall_0".equals(tag)) {
            return new ArticleSoftPaywallBindingImpl(component, view);
          }
          if ("layout-sw600dp/article_soft_paywall_0".equals(tag)) {
            return new ArticleSoftPaywallBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_soft_paywall is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/article_tags_container_0".equals(tag)) {
            return new ArticleTagsContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_tags_container is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/article_tags_item_0".equals(tag)) {
            return new ArticleTagsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_tags_item is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/article_tags_title_0".equals(tag)) {
            return new ArticleTagsTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_tags_title is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/article_toolbar_items_0".equals(tag)) {
            return new ArticleToolbarItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_toolbar_items is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/article_wide_spacing_0".equals(tag)) {
            return new ArticleWideSpacingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_wide_spacing is invalid. Received: " + tag);
        }
        // The layout name itself ends in "_0", so the tag strings end in "_0_0": the name, then
        // the same "_0" suffix that every other tag here carries.
        case  58: {
          if ("layout/article_wrapper_level_0_0".equals(tag)) {
            return new ArticleWrapperLevel0BindingImpl(component, view);
          }
          if ("layout-sw600dp/article_wrapper_level_0_0".equals(tag)) {
            return new ArticleWrapperLevel0BindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_wrapper_level_0 is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/article_wrapper_level_0_full_width_0".equals(tag)) {
            return new ArticleWrapperLevel0FullWidthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_wrapper_level_0_full_width is invalid. Received: " + tag);
        }
        // As in case 51, the sw600dp check comes first. Number 60 is the highest value in the
        // table, so it is the last case.
        case  60: {
          if ("layout-sw600dp/article_wrapper_level_1_0".equals(tag)) {
            return new ArticleWrapperLevel1BindingSw600dpImpl(component, view);
          }
          if ("layout/article_wrapper_level_1_0".equals(tag)) {
            return new ArticleWrapperLevel1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for article_wrapper_level_1 is invalid. Received: " + tag);
        }
      }
    }
    // This point is reached only when the lookup gave 0, or a number outside the switch, which the
    // table does not contain. A null result tells the caller that this mapper does not handle the
    // id.
    return null;
  }

  /**
   * The overload for a layout whose inflation yields several root views. It returns null on every
   * path. Apart from that, it can only throw a RuntimeException, when the id is one of this
   * module's layouts and the first view has no tag. No layout here gets a multi-view binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which also keeps views[0] below from
    // being read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, an id from outside this module gives 0 and skips the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of the other views in the array are never
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached whenever the first view has a tag, or the id is not one of this module's layouts.
    // Both give null, because this overload has no switch that builds a binding.
    return null;
  }
}
