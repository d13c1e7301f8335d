package com.manager.image;

/**
 * 图片管理
 */
public class BaseImageManager {

    /**
     * 图片结果监听
     */
    public interface OnImageManagerListener {
    }
}
