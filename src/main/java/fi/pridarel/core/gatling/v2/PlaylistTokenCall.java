/*
 * Requests a playlist token for a media item from the auth/access/v2 endpoint, sending the
 * repository's API key, the account's current token value and the media's playlist URL. The
 * response is mapped through PlaylistTokenMapper. GatlingRepository.getPlaylistToken runs this
 * call inside its re-authentication wrapper.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.MediaXml;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlaylistTokenCall extends Lambda implements Function0 {
    private final GatlingRepository repository;
    private final MediaXml mediaXml;

    public PlaylistTokenCall(GatlingRepository repository, MediaXml mediaXml) {
        super(0);
        this.repository = repository;
        this.mediaXml = mediaXml;
    }

    @Override
    public Object invoke() {
        return repository.gatlingApi.getPlaylistToken(repository.backendProfile.getGatlingApiUrl() + "auth/access/v2", repository.apiKey, repository.account.getGatlingTokenSynchronous().getValue(), this.mediaXml.getPlaylistUrl()).toObservable().switchMap(new PlaylistTokenMapper());
    }
}
