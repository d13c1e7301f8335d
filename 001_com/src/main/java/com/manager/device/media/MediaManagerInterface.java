package com.manager.device.media;

/**
 * 媒体管理接口
 */
public interface MediaManagerInterface {

    /**
     * 停止播放
     */
    void stopPlay();
}
