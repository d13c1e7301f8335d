/*
 * Checks that the Retrofit interface ShareManagerServerInteraction builds the right requests, by
 * creating it against a local CloudServer and reading back what that server received. Each call
 * runs synchronously through answer, whose JSON reply carries the request's path, query and body
 * as the server saw them. takeRequest then gives a recorded request for header and raw query
 * checks, and each takeRequest pairs with the call made just before it.
 */
package com.manager.account.serverinteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

public class ShareManagerServerInteractionTest {

    private CloudServer server;
    private ShareManagerServerInteraction share;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        // fastjson's Retrofit2ConverterFactory serialises the Map body of shareDevice, which is
        // why the echoed body compares equal to a parsed JSON object.
        share = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(new Retrofit2ConverterFactory()).build()
                .create(ShareManagerServerInteraction.class);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void sendsRsAndShareCalls() throws Exception {
        JSONObject answer = answer(share.userQuery("v1", "1700000000000", "secret", "friend"));
        assertEquals("/api/usersearch/v1/1700000000000/secret.rs", answer.getString("path"));
        assertEquals(JSON.parseObject("{\"search\":\"friend\"}"), answer.getJSONObject("query"));
        assertNull(answer.get("body"));
        // The urlname header differs by endpoint family: the .rs user search goes with rsserver,
        // and the v3 device share calls go with jlinkserver.
        assertEquals("rsserver", server.takeRequest().getHeader("urlname"));

        HashMap<String, Object> body = new HashMap<>();
        body.put("devId", "SN0001");
        body.put("powers", 3);
        answer = answer(share.shareDevice("1700000000001", "sign", body));
        assertEquals("/v3/deviceShare/shareDevice/1700000000001/sign", answer.getString("path"));
        assertEquals(JSON.parseObject("{\"devId\":\"SN0001\",\"powers\":3}"), answer.getJSONObject("body"));
        assertEquals("jlinkserver", server.takeRequest().getHeader("urlname"));
    }

    @Test
    public void keepsQueryOrderDropsNullQueriesAndEncodesPathValues() throws Exception {
        JSONObject answer = answer(share.shareDev("v2", "1", "s", "uuid", "acceptor", "7", "perm"));
        assertEquals("/api/mdshareadd/v2/1/s.rs", answer.getString("path"));
        // The raw encoded query is checked because a parsed query object would not show order;
        // parameters keep the order of the interface method's arguments.
        assertEquals("shareUuid=uuid&acceptId=acceptor&powers=7&permissions=perm", server.takeRequest().getRequestUrl().encodedQuery());
        // Passing null for the acceptor drops acceptId from the query entirely, rather than
        // sending an empty value.
        answer = answer(share.addDevFromShared("v2", "1", "s", "uuid", null, "7", "perm"));
        assertEquals("/api/mdshareadd2/v2/1/s.rs", answer.getString("path"));
        assertEquals(JSON.parseObject("{\"shareUuid\":\"uuid\",\"powers\":\"7\",\"permissions\":\"perm\"}"), answer.getJSONObject("query"));

        answer = answer(share.getShareRecInfo("1", "a/b c"));
        // Path values are percent-encoded, so the slash in "a/b c" becomes %2F instead of
        // splitting the path, and the space becomes %20.
        assertEquals("/v3/deviceShare/selRecShare/1/a%2Fb%20c", answer.getString("path"));
        assertNull(answer.get("body"));
    }

    /**
     * Executes the call on the test thread and closes the response body after reading it as one
     * JSON object.
     */
    private static JSONObject answer(Call<ResponseBody> call) throws Exception {
        try (ResponseBody body = call.execute().body()) {
            return JSON.parseObject(body.string());
        }
    }
}
