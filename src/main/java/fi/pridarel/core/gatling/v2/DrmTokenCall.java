/*
 * Deferred call that requests a DRM token for one media item and maps the response through
 * PlayersPairOrDrmTokenFunction. Each invocation reads the account token, user id and environment
 * options at that moment, so repeated invocations follow the current login state.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.MediaXml;
import fi.pridarel.player2.players.PlayersPairOrDrmTokenFunction;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DrmTokenCall extends Lambda implements Function0 {
    private final MediaXml metadata;
    private final GatlingRepository repository;

    public DrmTokenCall(MediaXml metadata, GatlingRepository repository) {
        super(0);
        this.metadata = metadata;
        this.repository = repository;
    }

    @Override
    public Object invoke() {
        String drmCheckUrl = this.metadata.getDrmCheckUrl();
        // Tablets report TABLET; every other device reports MOBILE.
        String deviceType = this.repository.pridarelEnvOptions.isTablet() ? "TABLET" : "MOBILE";
        // The anonymous flag is sent as the string "true" or "false". The request always asks for
        // CENC protection with DASH.
        boolean isEmpty = repository.account.getGatlingTokenSynchronous().isEmpty();
        String deviceIDForDRM = repository.pridarelEnvOptions.getDeviceIDForDRM();
        // Anonymous users are identified by the DRM device id
        String userId = isEmpty ? deviceIDForDRM : repository.account.getShogunIdSynchronous();
        // The token value is passed even when empty; emptiness only decides the anonymous flag and
        // which id is sent as the user id.
        return repository.gatlingApi.getDRMToken(drmCheckUrl, repository.apiKey, repository.account.getGatlingTokenSynchronous().getValue(), this.metadata.getMediaId(), this.metadata.getDrmAssetId(), deviceType, String.valueOf(isEmpty), userId, deviceIDForDRM, "CENC", "DASH").toObservable().switchMap((Function) new PlayersPairOrDrmTokenFunction(repository));
    }
}
