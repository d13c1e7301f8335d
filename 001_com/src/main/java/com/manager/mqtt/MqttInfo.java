/*
 * Value object for one MQTT event sent to listeners: a state code from the constants below,
 * connect and reconnect flags, received text and an error id. Most setters return this so they can
 * be chained. setErrorId returns void, so it has to come last in a chain, as createConnectFailed
 * does. reset clears the text and flags for reuse through the cache interface but keeps state and
 * errorId.
 */
package com.manager.mqtt;

import com.manager.websocket.pool.ICacheTarget;

import java.io.Serializable;

/**
 * mqtt 相关信息
 */
public class MqttInfo implements Serializable, ICacheTarget<MqttInfo> {

    /**
     * State codes for the state field. XMMqttManager sets one of them on each MqttInfo it builds.
     */
    public static final int DISCONNECT = 0;

    public static final int CONNECTED = 1;

    public static final int RECONNECTED = 2;

    public static final int PREPARE_RECONNECT = 3;

    public static final int RECEIVE_DATA = 4;

    public static final int CONNECT_FAILED = 5;

    public static final int UN_INIT_RESULT =6;

    private String strMsg;
    private boolean isConnect;
    private boolean isReconnect;
    private boolean isPrepareReconnect;
    private int state;
    private int errorId;

    /**
     * Leaves state and errorId as they were, so a reused object still carries its last code until
     * one is set.
     */
    @Override
    public MqttInfo reset() {
        strMsg = null;
        isConnect = false;
        isReconnect = false;
        isPrepareReconnect = false;
        return this;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public MqttInfo setStrMsg(String strMsg) {
        this.strMsg = strMsg;
        return this;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public MqttInfo setConnect(boolean connect) {
        isConnect = connect;
        return this;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public MqttInfo setReconnect(boolean reconnect) {
        isReconnect = reconnect;
        return this;
    }

    public boolean isPrepareReconnect() {
        return isPrepareReconnect;
    }

    public MqttInfo setPrepareReconnect(boolean prepareReconnect) {
        isPrepareReconnect = prepareReconnect;
        return this;
    }

    public int getErrorId() {
        return errorId;
    }

    /**
     * Returns void, unlike the other setters, which ends any chain it is placed in.
     */
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public int getState() {
        return state;
    }

    public MqttInfo setState(int state) {
        this.state = state;
        return this;
    }
}
