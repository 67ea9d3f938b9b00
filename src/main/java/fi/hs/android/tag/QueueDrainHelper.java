package fi.hs.android.tag;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.observers.QueueDrainObserver;

/**
 * Queue-drain helpers. checkTerminated decides whether draining must stop, and drainLoop hands
 * queued items to the observer.
 */
public class QueueDrainHelper {
    public static <T, U> boolean checkTerminated(boolean d, boolean empty, Observer<?> s,
                                          boolean delayError, SimpleQueue<?> q,
                                          Disposable upstream, QueueDrainObserver qdo) {
        // Cancellation takes priority over completion: queued items are dropped and upstream is
        // disposed even when the queue is not empty.
        if (qdo.cancelled()) {
            q.clear();
            upstream.dispose();
            return true;
        }

        // Completes only once done and the queue is empty. When done with items still queued,
        // draining continues, unless an error ends it at once because delayError is false.
        if (d) {
            if (delayError) {
                if (empty) {
                    if (upstream != null) {
                        upstream.dispose();
                    }
                    Throwable err = qdo.error();
                    if (err != null) {
                        s.onError(err);
                    } else {
                        s.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable err = qdo.error();
                if (err != null) {
                    q.clear();
                    if (upstream != null) {
                        upstream.dispose();
                    }
                    s.onError(err);
                    return true;
                } else if (empty) {
                    if (upstream != null) {
                        upstream.dispose();
                    }
                    s.onComplete();
                    return true;
                }
            }
        }

        return false;
    }

    public static <T, U> void drainLoop(SimplePlainQueue<T> q, Observer<? super U> s, boolean delayError,
                                 Disposable upstream, QueueDrainObserver qdo) {
        // missed counts drain requests. leave(-missed) subtracts the ones handled and returns
        // those that arrived meanwhile. 0 ends the loop.
        int missed = 1;

        while (!checkTerminated(qdo.done(), q.isEmpty(), s, delayError, q, upstream, qdo)) {

            for (;;) {
                // done is read before poll. If done was true and poll then returns null, no item
                // can still arrive.
                boolean d = qdo.done();
                T v = q.poll();
                boolean empty = v == null;

                if (checkTerminated(d, empty, s, delayError, q, upstream, qdo)) {
                    return;
                }

                if (empty) {
                    missed = qdo.leave(-missed);
                    if (missed == 0) {
                        return;
                    }
                    break;
                }
                // hands the finished buffer to the observer's downstream
                qdo.accept(s, v);
            }
        }
    }
}
