/*
 * Runs a JsonRequestBuilder subclass against the StubServer and checks what reaches its
 * DataCallback. Success delivers a parsed Topic; a server-side error delivers an ApiException with
 * the server's code and message; an unreachable server with no usable cache delivers an
 * HttpException. The cache test primes answers while the server is up and then reads them with the
 * server stopped, which shows that a CacheConfig of 0 keeps nothing usable. A last test checks
 * that ThreadPool runs LOW-priority work at minimum thread priority and plain work at normal
 * priority.
 */
package cn.callalin.android.saturn.core.compatible.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.callalin.android.saturn.core.compatible.request.callback.DataCallback;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestBuilderTest {
    private StubServer server;

    public static class Topic {
        public long topicId;
        public String title;
    }

    /** Asks the stub server for one topic. */
    static class TopicRequestBuilder extends JsonRequestBuilder<Topic> {
        /**
         * Kept as Object so any value can be put into Params unchanged.
         */
        private final Object topicId;

        TopicRequestBuilder(Object topicId) {
            this.topicId = topicId;
        }

        @Override
        protected String getUrlHost() {
            return CallalinApi.getHost();
        }

        @Override
        protected String getUrlPath() {
            return "/api/saturn/topic/detail";
        }

        @Override
        protected Class<Topic> getResponseClass() {
            return Topic.class;
        }

        @Override
        protected String getSignKey() {
            return "";
        }

        @Override
        protected void setParams(Params params) {
            // The only request parameter. The StubServer answers 4, 7 and 8 with a topic and 99
            // with a 404 error.
            params.put("topicId", topicId);
        }
    }

    /** Runs the request and returns what reached the callback: a Topic or the failure. */
    private static Object run(JsonRequestBuilder<Topic> builder) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back either the data or the
        // exception. The loop polls up to 300 times at 10 ms (about 3 s), idling the main looper
        // so callbacks posted there can run. It returns null on timeout, and a null success
        // payload also keeps it waiting until the timeout.
        Object[] result = new Object[1];
        builder.setDataCallback(new DataCallback<Topic>() {
            @Override
            public void onSuccess(Topic data) {
                result[0] = data;
            }

            @Override
            public void onFailure(Exception e) {
                result[0] = e;
            }
        });
        builder.build().execute();
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void builtRequestHandsTheParsedTopicOrTheErrorToTheCallback() throws Exception {
        // The parsed fields must match the id that was sent; a missing topic comes back as an
        // ApiException whose code and message come from the server.
        Topic topic = (Topic) run(new TopicRequestBuilder(4));
        assertEquals(4, topic.topicId);
        assertEquals("坡道定点起步老是熄火", topic.title);

        ApiException error = (ApiException) run(new TopicRequestBuilder(99));
        assertEquals(404, error.getErrorCode());
        assertEquals("话题不存在", error.getMessage());
    }

    @Test
    public void cachedAnswerServesUntilItExpires() throws Exception {
        // Primes the cache while the server is up: topic 7 with the default config, topic 8 with
        // CacheConfig(0).
        run(new TopicRequestBuilder(7).setNeedCache(true));
        run(new TopicRequestBuilder(8).setNeedCache(true).setCacheConfig(new CacheConfig(0)));
        server.stop();
        // After the server stops, topic 7 with needCache is still served. The same request without
        // needCache fails, as does topic 8, whose zero config left nothing usable.
        assertEquals(7, ((Topic) run(new TopicRequestBuilder(7).setNeedCache(true))).topicId);
        assertTrue(run(new TopicRequestBuilder(7)) instanceof HttpException);
        assertTrue(run(new TopicRequestBuilder(8).setNeedCache(true).setCacheConfig(new CacheConfig(0)))
                instanceof HttpException);
    }

    @Test
    public void threadPoolRunsEachPriorityOnItsExecutor() throws Exception {
        // The latch of two waits up to 5 s for both tasks, so a task that never runs fails the
        // assertion instead of hanging the test.
        CountDownLatch done = new CountDownLatch(2);
        int[] priorities = new int[2];
        ThreadPool.executeWithPriority(() -> {
            priorities[0] = Thread.currentThread().getPriority();
            done.countDown();
        }, ThreadPool.Priority.LOW);
        ThreadPool.execute(() -> {
            priorities[1] = Thread.currentThread().getPriority();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Thread.MIN_PRIORITY, priorities[0]);
        assertEquals(Thread.NORM_PRIORITY, priorities[1]);
    }
}
