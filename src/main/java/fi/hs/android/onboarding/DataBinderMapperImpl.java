/*
 * Connects the onboarding module's layout resource ids to their generated binding classes for the
 * data binding runtime. A static table turns a layout id into an index from 1 to 7. The
 * single-view getDataBinder checks the root view's tag against the tag expected for that layout,
 * then builds the matching binding. It returns null for layout ids outside the table.
 * collectDependencies supplies the mappers of the modules these layouts draw on.
 */
package fi.hs.android.onboarding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.onboarding.databinding.OnboardingAccountMigrationBindingImpl;
import fi.hs.android.onboarding.databinding.OnboardingComponentFooterBindingImpl;
import fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBindingImpl;
import fi.hs.android.onboarding.databinding.OnboardingLocationBindingImpl;
import fi.hs.android.onboarding.databinding.OnboardingLoginBindingImpl;
import fi.hs.android.onboarding.databinding.OnboardingNotificationsBindingImpl;
import fi.hs.android.onboarding.databinding.OnboardingTermsOfUseBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout of this module to the index of its binding in getDataBinder
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
    // mean a layout that does not belong to this module.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_account_migration, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_component_footer, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_component_header, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_location, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_login, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_notifications, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_terms_of_use, 7);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 9 matches the nine mappers added below, so the list never has to
    // grow.
    ArrayList<DataBinderMapper> result = new ArrayList<>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new com.fenravo.snap.button.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.dialogs.DataBinderMapperImpl());
    result.add(new fi.hs.android.inapppurchase.ui.DataBinderMapperImpl());
    result.add(new fi.hs.android.notificationsettings.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, onboarding_login resolves to 5, while a layout from another module resolves to
    // 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A known layout with a missing tag is an error, not a lookup miss, so it throws instead of
      // returning null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1:
          // The tag must equal this exact string, and a view inflated from a different layout
          // fails here with its actual tag in the message. Each case below follows the same
          // check-then-construct pattern.
          if (!"layout/onboarding_account_migration_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_account_migration is invalid. Received: " + tag);
          }
          return new OnboardingAccountMigrationBindingImpl(component, view);
        case 2:
          if (!"layout/onboarding_component_footer_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_component_footer is invalid. Received: " + tag);
          }
          return new OnboardingComponentFooterBindingImpl(component, view);
        case 3:
          if (!"layout/onboarding_component_header_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_component_header is invalid. Received: " + tag);
          }
          return new OnboardingComponentHeaderBindingImpl(component, view);
        case 4:
          if (!"layout/onboarding_location_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_location is invalid. Received: " + tag);
          }
          return new OnboardingLocationBindingImpl(component, view);
        case 5:
          if (!"layout/onboarding_login_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_login is invalid. Received: " + tag);
          }
          return new OnboardingLoginBindingImpl(component, view);
        case 6:
          if (!"layout/onboarding_notifications_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_notifications is invalid. Received: " + tag);
          }
          return new OnboardingNotificationsBindingImpl(component, view);
        case 7:
          if (!"layout/onboarding_terms_of_use_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for onboarding_terms_of_use is invalid. Received: " + tag);
          }
          return new OnboardingTermsOfUseBindingImpl(component, view);
        // The table holds only the values 1 to 7, so reaching this point only leads on to the null
        // return below.
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This multi-root variant builds no binding for any layout. For a known layout it only rejects
    // an untagged first view, and the null and length checks come first so views[0] is never read
    // from a missing or empty array.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
}
