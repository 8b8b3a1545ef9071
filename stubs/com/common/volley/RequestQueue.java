// Replacement of the changed Volley's RequestQueue: the served com.android.volley queue that counts its current requests.
package com.common.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue extends com.android.volley.RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final AtomicInteger current = new AtomicInteger();

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
        addRequestEventListener((request, event) -> {
            if (event == RequestEvent.REQUEST_QUEUED) {
                current.incrementAndGet();
            } else if (event == RequestEvent.REQUEST_FINISHED) {
                current.decrementAndGet();
            }
        });
    }

    public int getCurrentRequestsNumber() {
        return current.get();
    }

    public void cancelAll(final RequestFilter filter) {
        super.cancelAll((com.android.volley.RequestQueue.RequestFilter) request ->
                request instanceof Request && filter.apply((Request<?>) request));
    }
}
