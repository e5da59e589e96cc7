/*
 * Hands each WeChat request a fresh id and keeps its callback under that id until the answer
 * claims it. The atomic counter and the concurrent map let registration and lookup run on
 * different threads without locks.
 */
package app.share.sdk.core.internal.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;

/**
 * Keeps the callbacks of WeChat requests under the id sent as the request's transaction, until
 * the answer fetches it. Each callback is handed out once.
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final AtomicLong nextId = new AtomicLong();
    private final Map<Long, ShareCallback> callbacks = new ConcurrentHashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public long register(ShareCallback callback) {
        // Ids start at 1, so the first request of the process carries transaction "1".
        long id = nextId.incrementAndGet();
        callbacks.put(id, callback);
        return id;
    }

    /**
     * Removes and returns the callback, or null for an unknown id.
     */
    public ShareCallback getCallback(long id) {
        return callbacks.remove(id);
    }
}
