/*
 * Calls CallalinApi against a stub /api/echo route that echoes the name parameter back under data,
 * or answers with an ApiError of 400 when name is missing, and checks how each outcome reaches the
 * caller.
 */
package cn.callalin.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CallalinApiTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.route("/api/echo", params -> {
            if (params.get("name") == null) {
                throw new StubServer.ApiError(400, "缺少name");
            }
            return Collections.singletonMap("name", params.get("name"));
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dataErrorAndNetworkFailureAreTold() throws Exception {
        ApiResponse response = CallalinApi.post("/api/echo", Collections.singletonMap("name", "公考 news"));
        assertEquals("公考 news", response.getJsonObject().getJSONObject("data").getString("name"));
        try {
            // A GET with null params sends no name, so the route's 400 comes back as an
            // ApiException carrying that code and message.
            CallalinApi.get("/api/echo", null);
            fail();
        } catch (ApiException e) {
            assertEquals(400, e.getErrorCode());
            assertEquals("缺少name", e.getMessage());
        }
        // With the server stopped the request cannot be answered at all, which must surface as an
        // HttpException instead of an ApiException.
        server.stop();
        try {
            CallalinApi.get("/api/echo", null);
            fail();
        } catch (HttpException expected) {
        }
    }
}
