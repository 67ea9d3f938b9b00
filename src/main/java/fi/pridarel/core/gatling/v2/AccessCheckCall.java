/*
 * Checks whether the current account may access a media item and turns every outcome into a
 * VideoAuthAccessResult instead of an error. invoke sends the access-check request with the media
 * id, the API key from the repository's environment options and the account's token.
 * toAccessResult then maps the HTTP response to Failed, Success or Error. As a no-argument
 * function object, it fits wherever a () -> Observable is expected.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.MediaXml;
import fi.pridarel.core.gatling.data.VideoAuthAccessResult;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Response;

public final class AccessCheckCall extends Lambda implements Function0 {
    private final GatlingRepository repository;
    private final MediaXml mediaXml;

    public AccessCheckCall(GatlingRepository repository, MediaXml mediaXml) {
        super(0);
        this.repository = repository;
        this.mediaXml = mediaXml;
    }

    @Override
    public Object invoke() {
        // An empty account token is sent as null, not as its value; getGatlingTokenSynchronous is
        // called twice, once for the emptiness check and once to read the value.
        return this.repository.gatlingApi.getAccessCheck(this.mediaXml.getMediaId(), this.repository.pridarelEnvOptions.getGatlingApiKey(), this.repository.account.getGatlingTokenSynchronous().isEmpty() ? null : this.repository.account.getGatlingTokenSynchronous().getValue()).toObservable().switchMap(new Function() {
            public final Object apply(Object obj) {
                return AccessCheckCall.this.toAccessResult((Response) obj);
            }
        }).onErrorResumeNext(new Function() {
            public final Object apply(Object obj) {
                // Any failure, from the request or the mapping, becomes an Error result that
                // carries only the exception's simple class name, so its message and cause are
                // dropped.
                Throwable error = (Throwable) obj;
                return Observable.just(new VideoAuthAccessResult.Error(error.getClass().getSimpleName()));
            }
        });
    }

    ObservableSource toAccessResult(Response response) {
        // 403 is tested before isSuccessful so it maps to Failed; every other non-2xx code becomes
        // Error with the code as text, e.g. 500 gives Error("500").
        if (response.raw().code() == 403) {
            return Observable.just(VideoAuthAccessResult.Failed.INSTANCE);
        } else if (response.isSuccessful()) {
            return Observable.just(VideoAuthAccessResult.Success.INSTANCE);
        } else {
            return Observable.just(new VideoAuthAccessResult.Error(String.valueOf(response.raw().code())));
        }
    }
}
