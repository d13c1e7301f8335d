package com.manager.websocket.pool;

/**
 * 可复用的对象
 */
public interface ICacheTarget<T> {

    /**
     * 清空内容以便复用
     */
    T reset();
}
