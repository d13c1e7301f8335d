/*
 * Snapshot passed to WebSocket listeners: a connected flag, an optional text message and one of
 * the state codes below. Each setter returns this, so one chained expression builds the whole
 * value.
 */
package com.manager.websocket;

/**
 * WebSocket 相关信息
 */
public class WebSocketInfo {

    public static final int DISCONNECT = 0;

    public static final int CONNECTED = 1;

    public static final int PREPARE_RECONNECT = 3;

    public static final int RECEIVE_DATA = 4;

    private String strMsg;
    private boolean isConnect;
    private int state;

    public String getStrMsg() {
        return strMsg;
    }

    public WebSocketInfo setStrMsg(String strMsg) {
        this.strMsg = strMsg;
        return this;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public WebSocketInfo setConnect(boolean connect) {
        isConnect = connect;
        return this;
    }

    public int getState() {
        return state;
    }

    public WebSocketInfo setState(int state) {
        this.state = state;
        return this;
    }
}
