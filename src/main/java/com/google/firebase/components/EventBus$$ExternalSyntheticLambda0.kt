/*
 * Defers one of eight unrelated actions behind a single Runnable so it can be queued now and run
 * later. Each secondary constructor stores a fixed numeric tag and its two arguments in untyped
 * fields, and run() switches on that tag to cast the fields back and do the work. The actions are:
 * deliver an event to a handler, finish a scheduled job, notify a DRM or video listener, apply a
 * consent result, load a cast session, process a download, or process text. Nothing is shared
 * between instances, and the fields never change after construction.
 */
package com.google.firebase.components

import android.app.job.JobParameters
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.`ExoPlayerImpl$$ExternalSyntheticLambda8`
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$2`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$3`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$4$1`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$5$1`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$6$1`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$7$1`
import fi.hs.android.consent.`ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$updateConsents$1$1`
import fi.hs.android.consent.logger
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.player2.players.domain.LoadContext
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.common.urldownload.URLDownloadQueue
import fi.selbenix.maggio.reader.rendering.RuleEngine
import fi.fenravo.kit.sanomakit_base.consent.ConsentManager
import java.util.Objects

/**
 * The tag picks the branch in run(), so each constructor's tag must match the casts of that
 * branch; a wrong pairing fails with ClassCastException only when run() executes.
 */
class `EventBus$$ExternalSyntheticLambda0` private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?
) : Runnable {

    constructor(service: JobInfoSchedulerService, parameters: JobParameters) : this(1, service, parameters)

    constructor(
        dispatcher: DrmSessionEventListener.EventDispatcher,
        listener: DrmSessionEventListener
    ) : this(2, dispatcher, listener)

    constructor(dispatcher: VideoRendererEventListener.EventDispatcher, size: VideoSize) : this(3, dispatcher, size)

    constructor(lib: GDPRConsentLib, callback: GDPRConsentLib.OnConsentReadyCallback) : this(4, lib, callback)

    constructor(manager: GoogleCastManager, context: LoadContext) : this(5, manager, context)

    constructor(queue: URLDownloadQueue, download: URLDownload) : this(6, queue, download)

    constructor(engine: RuleEngine, text: String) : this(7, engine, text)

    /**
     * Although declared last, this constructor takes tag 0, the first branch of run().
     */
    constructor(entry: Map.Entry<*, *>, event: Event<*>) : this(0, entry, event)

    override fun run() {
        when (this.`$r8$classId`) {
            0 -> {
                // The entry's key is the handler that gets the event; its value is not read here.
                val entry = this.`f$0` as Map.Entry<*, *>
                val event = this.`f$1` as Event<Any?>
                (entry.key as EventHandler<Any?>).handle(event)
            }

            1 -> {
                val service = this.`f$0` as JobInfoSchedulerService
                val parameters = this.`f$1` as JobParameters
                // Passing false to jobFinished tells JobScheduler the job is done and should not
                // be rescheduled.
                service.jobFinished(parameters, false)
            }

            2 -> {
                val dispatcher = this.`f$0` as DrmSessionEventListener.EventDispatcher
                val listener = this.`f$1` as DrmSessionEventListener
                // The window index and media period id are read from the dispatcher when the task
                // runs, not when it is built.
                listener.onDrmSessionReleased(dispatcher.windowIndex, dispatcher.mediaPeriodId)
            }

            3 -> {
                val dispatcher = this.`f$0` as VideoRendererEventListener.EventDispatcher
                val size = this.`f$1` as VideoSize
                // The listener is fetched from the dispatcher at run time, so the listener set at
                // that moment gets the new size.
                val listener = dispatcher.listener
                listener.onVideoSizeChanged(size)
            }

            4 -> {
                val lib = this.`f$0` as GDPRConsentLib
                val callback = this.`f$1` as GDPRConsentLib.OnConsentReadyCallback
                val userConsent = lib.userConsent
                // The callback must be this exact lambda type holding the builder; any other
                // OnConsentReadyCallback implementation throws ClassCastException here.
                val builder = (callback as `ExoPlayerImpl$$ExternalSyntheticLambda8`).`f$0` as `ConsentProviderKt$consentProvider$1`.SnapConsentLibBuilder
                Objects.requireNonNull(logger)
                `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$2`(userConsent)
                `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$3`(userConsent)
                val iterator = userConsent.acceptedVendors.iterator()
                while (iterator.hasNext()) {
                    `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$4$1`(iterator.next())
                    Objects.requireNonNull(logger)
                }
                val iterator2 = userConsent.acceptedCategories.iterator()
                while (iterator2.hasNext()) {
                    `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$5$1`(iterator2.next())
                    Objects.requireNonNull(logger)
                }
                val iterator3 = userConsent.legIntCategories.iterator()
                while (iterator3.hasNext()) {
                    `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$6$1`(iterator3.next())
                    Objects.requireNonNull(logger)
                }
                val iterator4 = userConsent.specialFeatures.iterator()
                while (iterator4.hasNext()) {
                    `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$builder$6$7$1`(iterator4.next())
                    Objects.requireNonNull(logger)
                }
                val acceptedCategories = userConsent.acceptedCategories
                // Each observable below is set true only when its own fixed category id is among
                // the accepted categories, and false otherwise.
                builder.`this$0`.purpose1Observable.setValue(acceptedCategories.contains("5ece59917c6dbf71ac3b9107"))
                // This one flag drives three results. In a release build with the id absent,
                // analytics collection is switched off and sppd becomes false. In any other build
                // type collection stays on, but sppd still becomes false.
                val contains = acceptedCategories.contains("5ee2835e57a06520a710aa08")
                val consentProvider = builder.`this$0`
                val firebaseAnalytics = consentProvider.`$firebaseAnalytics`
                val buildConfigProvider = consentProvider.`$buildConfigProvider`
                `ConsentProviderKt$consentProvider$1$SnapConsentLibBuilder$updateConsents$1$1`(contains)
                Objects.requireNonNull(logger)
                // Non-release builds always collect analytics
                firebaseAnalytics.setAnalyticsCollectionEnabled(
                    contains || buildConfigProvider.buildType != BuildConfigProvider.BuildType.RELEASE
                )
                consentProvider.sppdObservable.setValue(contains)
                builder.`this$0`.spadObservable.setValue(acceptedCategories.contains("5ee2835e57a06520a710aa12"))
                builder.`this$0`.spamObservable.setValue(acceptedCategories.contains("5ee2835e57a06520a710aa03"))
                builder.`this$0`.spcxObservable.setValue(acceptedCategories.contains("5ee2835e57a06520a710aa0d"))
                builder.`this$0`.spmaObservable.setValue(acceptedCategories.contains("5ee2835e57a06520a710aa17"))

                val consentManager = ConsentManager.getInstance()
                // A null consent string is stored as an empty string, so the preference never
                // holds null.
                consentManager.consentPreferenceManager.consentString = userConsent.consentString ?: ""
                // With no accepted vendors the event is "denied". Otherwise it is "accept all"
                // only if every vendor grant has vendorGrant true and all its purpose grants true.
                // For example, two vendors where one has a purpose set to false give "accept
                // selected". An empty vendorGrants map with accepted vendors present counts as
                // "accept all", because all() on an empty collection is true.
                val event = if (userConsent.acceptedVendors.isEmpty()) {
                    "denied"
                } else {
                    val it = userConsent.vendorGrants.values
                    it.all { it.vendorGrant && it.purposeGrants.values.all { it } }.let
                    { acceptAll -> if (acceptAll) {
                            "accept all"
                    } else {
                            "accept selected"
                    } }
                }
                builder.sendEvent(event)
                // When lastAction's ordinal is 0, 3 or 5, a second "dismissed" event follows the
                // one above; any other ordinal sends only the first event.
                when (builder.lastAction.ordinal) {
                    0, 3, 5 -> {
                        builder.sendEvent("dismissed")}
                    else -> {}
                }

            }

            5 -> {
                val manager = this.`f$0` as GoogleCastManager
                val context = this.`f$1` as LoadContext
                // Loading is fully delegated to the manager with the context captured at
                // construction.
                manager.load(context)
            }

            6 -> {
                val queue = this.`f$0` as URLDownloadQueue
                val download = this.`f$1` as URLDownload
                // The queue and the download are passed to the static helper as a pair; this
                // branch only forwards them.
                URLDownloadQueue.processDownload(queue, download)
            }

            else -> {
                val engine = this.`f$0` as RuleEngine
                val text = this.`f$1` as String
                // This else branch also catches tag 7. Since the constructors only set tags 0 to
                // 7, no other tag reaches it.
                RuleEngine.processText(engine, text)
            }
        }
    }
}
