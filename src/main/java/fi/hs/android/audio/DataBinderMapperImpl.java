/*
 * Resolves an inflated audio layout to its generated binding class. getDataBinder first turns the
 * resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's string tag against the expected layout path and constructs the matching binding, while
 * ids not in the table give null. collectDependencies supplies the mappers of the other modules,
 * so layouts outside this module can still be resolved by them. The table is filled once in a
 * static block and only read afterwards.
 */
package fi.hs.android.audio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.audio.databinding.AudioPlayerActivityBindingImpl;
import fi.hs.android.audio.databinding.AudioPlayerArticleFragmentBindingImpl;
import fi.hs.android.audio.databinding.AudioPlayerControlPanelBindingImpl;
import fi.hs.android.audio.databinding.AudioPlayerFragmentBindingImpl;
import fi.hs.android.audio.databinding.AudioPlayerPodcastFragmentBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistActivityBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistControlPanelBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistControlPanelBindingSw600dpImpl;
import fi.hs.android.audio.databinding.AudioPlaylistControlPlayPauseButtonBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistDividerBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistErrorBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistFragmentBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistItemBindingImpl;
import fi.hs.android.audio.databinding.AudioPlaylistSectionsHeaderBindingImpl;
import fi.hs.android.audio.databinding.AudioSectionsFragmentBindingImpl;
import fi.hs.android.audio.databinding.AudioSectionsHeaderBindingImpl;
import fi.hs.android.audio.databinding.AudioSectionsItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every lookup goes through the static table, so one instance can serve
 * any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * must mean unknown layout.
   */
  private static final int LAYOUT_AUDIOPLAYERACTIVITY = 1;

  private static final int LAYOUT_AUDIOPLAYERARTICLEFRAGMENT = 2;

  private static final int LAYOUT_AUDIOPLAYERCONTROLPANEL = 3;

  private static final int LAYOUT_AUDIOPLAYERFRAGMENT = 4;

  private static final int LAYOUT_AUDIOPLAYERPODCASTFRAGMENT = 5;

  private static final int LAYOUT_AUDIOPLAYLISTACTIVITY = 6;

  private static final int LAYOUT_AUDIOPLAYLISTCONTROLPANEL = 7;

  private static final int LAYOUT_AUDIOPLAYLISTCONTROLPLAYPAUSEBUTTON = 8;

  private static final int LAYOUT_AUDIOPLAYLISTDIVIDER = 9;

  private static final int LAYOUT_AUDIOPLAYLISTERROR = 10;

  private static final int LAYOUT_AUDIOPLAYLISTFRAGMENT = 11;

  private static final int LAYOUT_AUDIOPLAYLISTITEM = 12;

  private static final int LAYOUT_AUDIOPLAYLISTSECTIONSHEADER = 13;

  private static final int LAYOUT_AUDIOSECTIONSFRAGMENT = 14;

  private static final int LAYOUT_AUDIOSECTIONSHEADER = 15;

  private static final int LAYOUT_AUDIOSECTIONSITEM = 16;

  /**
   * Keyed by layout resource id and valued by the local numbers above; sized for the 16 entries
   * the static block puts in.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // These are this package's own R.layout ids, so only layouts of this module get a nonzero
    // local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player_activity, LAYOUT_AUDIOPLAYERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player_article_fragment, LAYOUT_AUDIOPLAYERARTICLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player_control_panel, LAYOUT_AUDIOPLAYERCONTROLPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player_fragment, LAYOUT_AUDIOPLAYERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_player_podcast_fragment, LAYOUT_AUDIOPLAYERPODCASTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_activity, LAYOUT_AUDIOPLAYLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_control_panel, LAYOUT_AUDIOPLAYLISTCONTROLPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_control_play_pause_button, LAYOUT_AUDIOPLAYLISTCONTROLPLAYPAUSEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_divider, LAYOUT_AUDIOPLAYLISTDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_error, LAYOUT_AUDIOPLAYLISTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_fragment, LAYOUT_AUDIOPLAYLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_item, LAYOUT_AUDIOPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_playlist_sections_header, LAYOUT_AUDIOPLAYLISTSECTIONSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_sections_fragment, LAYOUT_AUDIOSECTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_sections_header, LAYOUT_AUDIOSECTIONSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_sections_item, LAYOUT_AUDIOSECTIONSITEM);
  }

  /**
   * Returns a new binding for the view when layoutId belongs to this module, and null otherwise. A
   * known layout with a missing or unexpected tag throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids come back as 0, which skips the whole block and falls through to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout handled here needs a tag on its root, since the tag names which layout file
      // variant produced the view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string of its layout and otherwise throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        // For example, R.layout.audio_player_activity looks up 1, and a root tagged
        // "layout/audio_player_activity_0" yields AudioPlayerActivityBindingImpl.
        case  LAYOUT_AUDIOPLAYERACTIVITY: {
          if ("layout/audio_player_activity_0".equals(tag)) {
            return new AudioPlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYERARTICLEFRAGMENT: {
          if ("layout/audio_player_article_fragment_0".equals(tag)) {
            return new AudioPlayerArticleFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player_article_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYERCONTROLPANEL: {
          if ("layout/audio_player_control_panel_0".equals(tag)) {
            return new AudioPlayerControlPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player_control_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYERFRAGMENT: {
          if ("layout/audio_player_fragment_0".equals(tag)) {
            return new AudioPlayerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYERPODCASTFRAGMENT: {
          if ("layout/audio_player_podcast_fragment_0".equals(tag)) {
            return new AudioPlayerPodcastFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_player_podcast_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYLISTACTIVITY: {
          if ("layout/audio_playlist_activity_0".equals(tag)) {
            return new AudioPlaylistActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_activity is invalid. Received: " + tag);
        }
        // The one layout here with two variants: after the lookup gives 7, the tag
        // "layout/audio_playlist_control_panel_0" builds AudioPlaylistControlPanelBindingImpl and
        // "layout-sw600dp/audio_playlist_control_panel_0" builds
        // AudioPlaylistControlPanelBindingSw600dpImpl.
        case  LAYOUT_AUDIOPLAYLISTCONTROLPANEL: {
          if ("layout/audio_playlist_control_panel_0".equals(tag)) {
            return new AudioPlaylistControlPanelBindingImpl(component, view);
          }
          // Checked only after the default tag fails, so a view tagged with any other path still
          // reaches the exception.
          if ("layout-sw600dp/audio_playlist_control_panel_0".equals(tag)) {
            return new AudioPlaylistControlPanelBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_control_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYLISTCONTROLPLAYPAUSEBUTTON: {
          if ("layout/audio_playlist_control_play_pause_button_0".equals(tag)) {
            return new AudioPlaylistControlPlayPauseButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_control_play_pause_button is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYLISTDIVIDER: {
          if ("layout/audio_playlist_divider_0".equals(tag)) {
            return new AudioPlaylistDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYLISTERROR: {
          if ("layout/audio_playlist_error_0".equals(tag)) {
            return new AudioPlaylistErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_error is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYLISTFRAGMENT: {
          if ("layout/audio_playlist_fragment_0".equals(tag)) {
            return new AudioPlaylistFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_fragment is invalid. Received: " + tag);
        }
        // Each call constructs a new binding; nothing here caches one per view.
        case  LAYOUT_AUDIOPLAYLISTITEM: {
          if ("layout/audio_playlist_item_0".equals(tag)) {
            return new AudioPlaylistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPLAYLISTSECTIONSHEADER: {
          if ("layout/audio_playlist_sections_header_0".equals(tag)) {
            return new AudioPlaylistSectionsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_playlist_sections_header is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOSECTIONSFRAGMENT: {
          if ("layout/audio_sections_fragment_0".equals(tag)) {
            return new AudioSectionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_sections_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOSECTIONSHEADER: {
          if ("layout/audio_sections_header_0".equals(tag)) {
            return new AudioSectionsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_sections_header is invalid. Received: " + tag);
        }
        // The last case. A local number with no case would leave the switch and return null, but
        // each of the 16 values in the table has a case.
        case  LAYOUT_AUDIOSECTIONSITEM: {
          if ("layout/audio_sections_item_0".equals(tag)) {
            return new AudioSectionsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_sections_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup table.
    return null;
  }

  /**
   * Multi-view variant: returns null for a null or empty array. For known layouts it only insists
   * that the first view carries a tag before returning null, since no case builds a binding from
   * several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view is looked at; the others are ignored.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Builds a new list of eight mapper instances on each call. The base adapters mapper comes
   * first, followed by the mappers of the other modules this one depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the eight adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenravo.android.DataBinderMapperImpl());
    result.add(new fi.hs.android.article.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.api.DataBinderMapperImpl());
    result.add(new fi.hs.android.common.databinding.DataBinderMapperImpl());
    result.add(new fi.hs.android.fronttopcenterwidget.DataBinderMapperImpl());
    result.add(new fi.hs.android.news.DataBinderMapperImpl());
    result.add(new fi.hs.android.recyclerviewsegment.DataBinderMapperImpl());
    return result;
  }
}
