/*
 * Stand-in for the vendor's cloud servers, on OkHttp's MockWebServer on loopback. It is not the
 * vendor's server: it keeps each WebSocket connection's device-state topics, lets the heartbeat pass,
 * pushes a device's state to the connections subscribed to it, and answers each HTTP call with a JSON
 * object built from the request it got.
 */
package com.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class CloudServer implements Closeable {

    /** Replaced by a new one on the same port when the connections are dropped. */
    private volatile MockWebServer server;

    /** Open connections and the topics each one subscribed. */
    private final Map<WebSocket, Set<String>> connections = new ConcurrentHashMap<>();

    private final AtomicInteger heartbeats = new AtomicInteger();

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                return new MockResponse().withWebSocketUpgrade(new DeviceStateSocket());
            }
            return answer(request);
        }
    };

    public CloudServer() throws IOException {
        // A port given to MockWebServer is bound with SO_REUSEADDR, so that it can be bound again.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        server = start(port);
    }

    private MockWebServer start(int port) throws IOException {
        MockWebServer mockWebServer = new MockWebServer();
        mockWebServer.setDispatcher(dispatcher);
        mockWebServer.start(InetAddress.getLoopbackAddress(), port);
        return mockWebServer;
    }

    /** Where DevStateNotifyManager.DEV_STATE_NOTIFY_URL points. */
    public String webSocketUrl() {
        return "ws://" + server.getHostName() + ":" + server.getPort() + "/websocket/server";
    }

    /** The base URL of the HTTP calls. */
    public String baseUrl() {
        return server.url("/api/").toString();
    }

    /** The next request the server got: HTTP calls and WebSocket upgrades alike. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    public int heartbeats() {
        return heartbeats.get();
    }

    /**
     * Sends {"sn": sn, "props": props} to each connection subscribed to sn.
     *
     * @return the number of connections it was sent to
     */
    public int pushDevState(String sn, JSONArray props) {
        JSONObject message = new JSONObject();
        message.put("sn", sn);
        message.put("props", props);
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> connection : connections.entrySet()) {
            if (connection.getValue().contains(sn) && connection.getKey().send(message.toJSONString())) {
                sent++;
            }
        }
        return sent;
    }

    /**
     * Breaks every open connection without a close handshake: the server goes away and comes back
     * on the same port.
     */
    public void dropConnections() throws IOException {
        int port = server.getPort();
        server.shutdown();
        connections.clear();
        server = start(port);
    }

    private static MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        JSONObject query = new JSONObject();
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameter(name));
        }
        JSONObject answer = new JSONObject();
        answer.put("path", url.encodedPath());
        answer.put("query", query);
        String body = request.getBody().readUtf8();
        answer.put("body", body.isEmpty() ? null : JSON.parse(body));
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toJSONString());
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    /** One device-state connection: {"command": "subscribe" | "unsubscribe", "data": {"topic": [...]}}. */
    private class DeviceStateSocket extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connections.put(webSocket, ConcurrentHashMap.newKeySet());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if ("AndroidHeart".equals(text)) {
                heartbeats.incrementAndGet();
                return;
            }
            JSONObject command = JSON.parseObject(text);
            Set<String> topics = connections.get(webSocket);
            if (topics == null) {
                return;
            }
            for (Object topic : command.getJSONObject("data").getJSONArray("topic")) {
                if ("subscribe".equals(command.getString("command"))) {
                    topics.add(String.valueOf(topic));
                } else if ("unsubscribe".equals(command.getString("command"))) {
                    topics.remove(String.valueOf(topic));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            connections.remove(webSocket);
            webSocket.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connections.remove(webSocket);
        }
    }
}
