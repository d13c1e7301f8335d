/*
 * Keeps at most one okhttp WebSocket per manager and sends its events to registered listeners on
 * the main thread. Open and message events are reported as CONNECTED and RECEIVE_DATA. Close and
 * failure events become DISCONNECT and PREPARE_RECONNECT only when they come from the held socket,
 * which onDisconnected then clears so connectWebSocket can open a new one. Both methods lock the
 * manager.
 */
package com.manager.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket 管理类
 */
public class XMWebSocketManager {

    private static XMWebSocketManager xmWebSocketManager;

    private boolean isPrintLog;

    private OkHttpClient client = new OkHttpClient();

    /**
     * 当前连接，断开后为 null
     */
    private WebSocket webSocket;

    /**
     * This is volatile because okhttp's callback threads write it, while isWebSocketConnected may
     * read it from any thread.
     */
    private volatile boolean isConnected;

    /**
     * 监听map
     */
    private HashMap<Object, XMWebSocketListener> xmWebSocketListenerHashMap = new HashMap<>();

    public static synchronized XMWebSocketManager getInstance(Context context) {
        if (xmWebSocketManager == null) {
            xmWebSocketManager = new XMWebSocketManager();
        }
        return xmWebSocketManager;
    }

    public void setPrintLog(boolean isPrintLog) {
        this.isPrintLog = isPrintLog;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void addXMWebSocketListener(XMWebSocketListener listener) {
        if (listener != null && xmWebSocketListenerHashMap != null) {
            // Entries are keyed by the listener's hashCode, so adding the same listener again
            // replaces its entry. After release the map is null, and new listeners are ignored.
            xmWebSocketListenerHashMap.put(listener.hashCode(), listener);
        }
    }

    /**
     * 连接WebSocket，已有连接或正在连接时不再连接
     */
    public synchronized void connectWebSocket(String url) {
        // The field is set when newWebSocket returns, without waiting for onOpen, so this check
        // also blocks a second connect while one is still opening.
        if (webSocket != null) {
            return;
        }
        printLog("connect " + url);
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                isConnected = true;
                dealWithWebSocketCallback(new WebSocketInfo().setConnect(true).setState(WebSocketInfo.CONNECTED));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                printLog("receive " + text);
                dealWithWebSocketCallback(new WebSocketInfo().setConnect(true).setStrMsg(text).setState(WebSocketInfo.RECEIVE_DATA));
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Replying with the peer's code and reason completes the close handshake, after
                // which onClosed runs.
                socket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // Events from a socket that was already replaced or cleared are dropped, so a late
                // close cannot clear a newer connection.
                if (onDisconnected(socket)) {
                    dealWithWebSocketCallback(new WebSocketInfo().setConnect(false).setState(WebSocketInfo.DISCONNECT));
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                printLog("failure " + t);
                if (onDisconnected(socket)) {
                    dealWithWebSocketCallback(new WebSocketInfo().setConnect(false).setStrMsg(t.getMessage()).setState(WebSocketInfo.PREPARE_RECONNECT));
                }
            }
        });
    }

    /**
     * 当前连接断开时清空，返回是否为当前连接
     */
    private synchronized boolean onDisconnected(WebSocket socket) {
        if (socket != webSocket) {
            return false;
        }
        webSocket = null;
        isConnected = false;
        return true;
    }

    public boolean isWebSocketConnected() {
        return isConnected;
    }

    public void sendData(String data) {
        // Reading the field once into a local keeps a concurrent disconnect from nulling it
        // between the check and the send. When no socket is held, the data is dropped.
        WebSocket socket = webSocket;
        if (socket != null) {
            printLog("send " + data);
            socket.send(data);
        }
    }

    public void closeWebSocket() {
        WebSocket socket = webSocket;
        if (socket != null) {
            // 1000 is the normal-closure code. The field is cleared later by onClosed or
            // onFailure, not here.
            socket.close(1000, null);
        }
    }

    /**
     * 资源回收
     */
    public void release() {
        closeWebSocket();
        // After this, callbacks still queued find a null map and notify nobody, and the next
        // getInstance builds a fresh manager.
        xmWebSocketListenerHashMap = null;
        synchronized (XMWebSocketManager.class) {
            xmWebSocketManager = null;
        }
    }

    /**
     * 在主线程回调监听
     */
    private void dealWithWebSocketCallback(final WebSocketInfo webSocketInfo) {
        // The map is read when the posted runnable runs, not when the event arrives.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (xmWebSocketListenerHashMap != null) {
                    for (Map.Entry<Object, XMWebSocketListener> entry : xmWebSocketListenerHashMap.entrySet()) {
                        entry.getValue().onWebSocketState(webSocketInfo);
                    }
                }
            }
        });
    }

    private void printLog(String log) {
        if (isPrintLog) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", log);
        }
    }

    /**
     * WebSocket 状态监听
     */
    public interface XMWebSocketListener {

        void onWebSocketState(WebSocketInfo webSocketInfo);
    }
}
