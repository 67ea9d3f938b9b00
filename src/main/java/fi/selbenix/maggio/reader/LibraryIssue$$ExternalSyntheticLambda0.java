/*
 * Bundles several small callbacks into one class. Each constructor stores a pair of values in f$0
 * and f$1 and a tag in $r8$classId, and the interface method the caller invokes decides how that
 * pair is read. accept drives two progress bars, and apply loads stored events with their metadata
 * from SQLite. invoke forwards an analytics event to a listener, and onComplete hands a load
 * result back to LibraryIssue.
 */
package fi.selbenix.maggio.reader;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ProgressBar;

import androidx.mediarouter.media.RegisteredMediaRouteProvider;
import androidx.mediarouter.media.RegisteredMediaRouteProviderWatcher;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

import fi.hs.android.rating.InAppReviewManager$$ExternalSyntheticLambda0;
import fi.pridarel.googlecast.casting.GoogleCastManager$$ExternalSyntheticLambda1;
import fi.pridarel.player2.data.Progress;
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsFragment;
import fi.selbenix.maggio.reader.model.view.SlotAdProcessor;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

// Shared synthetic lambda; $r8$classId tells which captured pair is held in f$0 and f$1.
public final class LibraryIssue$$ExternalSyntheticLambda0 implements
    SlotAdProcessor.CompletionListener,
    RegisteredMediaRouteProvider.ControllerCallback,
    SQLiteEventStore.Function,
    ListenerSet.Event,
    Consumer {
   /**
    * First captured value; its runtime type depends on which constructor ran, so each method casts
    * it to the type its constructor stored.
    */
   public final Object f$0;
   /**
    * Second captured value, cast by each method to the type paired with f$0.
    */
   public final Object f$1;

   /**
    * Tag set by each constructor, from 0 to 5; of the methods shown, only invoke reads it, to
    * choose between the pairs tagged 3 and 4.
    */
   public final int $r8$classId;

   /**
    * Tag 5: two bars that accept updates together.
    */
   public LibraryIssue$$ExternalSyntheticLambda0(ProgressBar bar, ProgressBar bar2) {
      this.$r8$classId = 5;
      this.f$0 = bar;
      this.f$1 = bar2;
   }

   public LibraryIssue$$ExternalSyntheticLambda0(RegisteredMediaRouteProviderWatcher watcher,
       RegisteredMediaRouteProvider provider) {
      this.$r8$classId = 1;
      this.f$0 = watcher;
      this.f$1 = provider;
   }

   /**
    * Tag 2: the store and context that apply reads.
    */
   public LibraryIssue$$ExternalSyntheticLambda0(SQLiteEventStore store, TransportContext context) {
      this.$r8$classId = 2;
      this.f$0 = store;
      this.f$1 = context;
   }

   public LibraryIssue$$ExternalSyntheticLambda0(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
      this.$r8$classId = 3;
      this.f$0 = eventTime;
      this.f$1 = mediaMetadata;
   }

   public LibraryIssue$$ExternalSyntheticLambda0(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
      this.$r8$classId = 4;
      this.f$0 = eventTime;
      this.f$1 = decoderCounters;
   }

   /**
    * Tag 0: the issue and exception that onComplete passes on.
    */
   public LibraryIssue$$ExternalSyntheticLambda0(LibraryIssue libraryIssue, Exception exc) {
      this.$r8$classId = 0;
      this.f$0 = libraryIssue;
      this.f$1 = exc;
   }

   /**
    * Copies one Progress into both bars, setting max before progress so the current value is
    * clamped against the new maximum; for example, max 200 and current 50 gives two quarter-filled
    * bars. The casts ignore the tag, so accept must only be called on an instance from the
    * two-ProgressBar constructor.
    */
   @Override
   public final void accept(Object obj) {
      ProgressBar progressBar = (ProgressBar) this.f$0;
      ProgressBar progressBar2 = (ProgressBar) this.f$1;
      Progress progress = (Progress) obj;
      int i = PlayerControlsFragment.$r8$clinit;
      progressBar.setMax(progress.max);
      progressBar.setProgress(progress.current);
      progressBar2.setMax(progress.max);
      progressBar2.setProgress(progress.current);
   }

   /**
    * Returns the events stored for the captured transport context, at most the store's load batch
    * size, each with its metadata attached. If the context has no id in the database, no events
    * query runs and the list stays empty.
    */
   @Override
   public final Object apply(Object obj) {
      SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) this.f$0;
      TransportContext transportContext = (TransportContext) this.f$1;
      SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
      Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
      // Throws NullPointerException if no store was captured, before any query runs.
      Objects.requireNonNull(sQLiteEventStore);
      ArrayList arrayList = new ArrayList();
      Long transportContextId =
          sQLiteEventStore.getTransportContextId(sQLiteDatabase, transportContext);
      if (transportContextId != null) {
         // Selects eight event columns for this context's rows, limited to the batch size, and
         // hands the cursor to a callback built over the same list; the code below reads that
         // list's entries as PersistedEvent.
         SQLiteEventStore.tryWithCursor(sQLiteDatabase.query("events",
                new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                "context_id = ?", new String[]{transportContextId.toString()}, null, null, null,
                String.valueOf(sQLiteEventStore.config.getLoadBatchSize())),
             new InAppReviewManager$$ExternalSyntheticLambda0(sQLiteEventStore, arrayList, transportContext));
      }
      HashMap hashMap = new HashMap();
      // Builds the id filter with a comma after every id except the last; for events 4, 7 and 9 it
      // yields event_id IN (4,7,9).
      StringBuilder append = new StringBuilder("event_id IN (");
      for (int i = 0; i < arrayList.size(); i++) {
         append.append(((PersistedEvent) arrayList.get(i)).getId());
         if (i < arrayList.size() - 1) {
            append.append(',');
         }
      }
      append.append(')');
      SQLiteEventStore.tryWithCursor(
          sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, append.toString(), null, null, null, null),
          new GoogleCastManager$$ExternalSyntheticLambda1(hashMap));
      // Rewrites the list in place: events with no metadata entry stay as they are, and each other
      // event is replaced by one with the same id and context and every metadata key and value
      // added.
      ListIterator listIterator = arrayList.listIterator();
      while (listIterator.hasNext()) {
         PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
         if (!hashMap.containsKey(persistedEvent.getId())) {
            continue;
         }
         EventInternal.Builder newBuilder = persistedEvent.getEvent().toBuilder();
         for (SQLiteEventStore.Metadata metadata : (Set<SQLiteEventStore.Metadata>) hashMap.get(persistedEvent.getId())) {
            newBuilder.addMetadata(metadata.key, metadata.value);
         }
         listIterator.set(new AutoValue_PersistedEvent(persistedEvent.getId(), persistedEvent.getTransportContext(), newBuilder.build()));
      }
      return arrayList;
   }

   /**
    * Tag 3 calls onMediaMetadataChanged; any other tag calls onVideoEnabled, then
    * onDecoderEnabled. Each branch casts the captured pair first, so a wrong pair throws
    * ClassCastException before the listener is reached.
    */
   @Override
   public final void invoke(Object obj) {
      switch (this.$r8$classId) {
         case 3:
            AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.f$0;
            MediaMetadata mediaMetadata = (MediaMetadata) this.f$1;
            ((AnalyticsListener) obj).onMediaMetadataChanged();
            return;
         default:
            AnalyticsListener.EventTime eventTime2 = (AnalyticsListener.EventTime) this.f$0;
            DecoderCounters decoderCounters = (DecoderCounters) this.f$1;
            AnalyticsListener analyticsListener = (AnalyticsListener) obj;
            analyticsListener.onVideoEnabled();
            analyticsListener.onDecoderEnabled();
            return;
      }
   }

   /**
    * Passes the tag 0 pair to a static method of LibraryIssue.
    */
   @Override
   public final void onComplete() {
      LibraryIssue.$r8$lambda$T_LOXmRcw_RdXbuoPsgFVxThnBE((LibraryIssue) this.f$0, (Exception) this.f$1);
   }
}
