package com.manager.device.media.playback;

import androidx.annotation.NonNull;

import com.manager.device.media.MediaManagerInterface;

import java.util.Calendar;

/**
 * 回放管理接口
 */
public interface RecordManagerInterface extends MediaManagerInterface {

    /**
     * 搜索录像文件
     */
    public int searchFile();

    /**
     * 搜索录像文件
     *
     * @param nTimes 检索时间
     */
    public int searchFileByTime(int[] nTimes);

    /**
     * 搜索录像文件
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public int searchFileByTime(@NonNull Calendar startTime, @NonNull Calendar endTime);

    /**
     * 开始播放指定时间段的录像
     *
     */
    public int startPlay(Calendar startTime, Calendar endTime);

    /**
     * 跳到指定时间点播放
     *
     */
    public int seekToTime(int nInfo, int nMin);


    /**
     * 调整播放速度
     *
     */
    public int setPlaySpeed(int nPlaySpeed);

    /***
     * 停止检索录像文件
     */
    public void stopSearchFile();

    /**
     * 停止检索录像缩略图
     */
    public void stopDevSearchPic();

    /**
     * 根据分钟时间点
     * 获取最近的有效录像分钟时间点
     * return -1为时间点无效，非-1为时间点有效
     *
     */
    public int dealWithRecordEffectiveByMinute(int minute);

}
