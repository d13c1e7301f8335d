/*
 * Plays back recordings stored on a device through FunSDK, using userId plus the attribute's
 * device id and channel. Day searches widen a date to 00:00:00–23:59:59 local time. getRecordTimes
 * normalises day data to 720 bytes. startPlay replaces any current playback with a new time-range
 * playback. Times are sent as yyyy-MM-dd HH:mm:ss text.
 */
package com.manager.device.media.playback;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lib.FunSDK;
import com.manager.device.media.attribute.RecordPlayerAttribute;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * 设备录像回放管理
 */
public class DevRecordManager extends RecordManager {

    /**
     * 设备返回一天的录像数据：每字节两分钟，每分钟 4 位，共 720 字节
     */
    private static final int RECORD_BYTES_OF_DAY = 720;

    public DevRecordManager(ViewGroup playView, RecordPlayerAttribute playerAttribute) {
        super(playView, playerAttribute);
    }

    /**
     * 设备的检索结果即一天的录像数据，不足 720 字节的补 0，没有数据时返回 null
     */
    @Override
    public byte[] getRecordTimes(int nChannelCount, byte[] nDate, String nDateStr, int nDays) {
        if (nDate == null || nDate.length == 0) {
            return null;
        }
        // copyOf pads short data with zeros and cuts longer data, so the result is always exactly
        // 720 bytes.
        return Arrays.copyOf(nDate, RECORD_BYTES_OF_DAY);
    }

    /**
     * 检索今天的录像
     */
    @Override
    public int searchFile() {
        Calendar today = Calendar.getInstance();
        // Calendar months count from 0, so one is added to give the 1-12 month that
        // searchFileByTime expects.
        return searchFileByTime(new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)});
    }

    /**
     * 检索一天的录像
     *
     * @param nTimes 年、月(1-12)、日
     */
    @Override
    public int searchFileByTime(int[] nTimes) {
        Calendar startTime = Calendar.getInstance();
        // Subtracting one turns the 1-12 month back into Calendar's index, so 12 becomes 11.
        // Leftover milliseconds do not matter because formatTime drops them.
        startTime.set(nTimes[0], nTimes[1] - 1, nTimes[2], 0, 0, 0);
        Calendar endTime = (Calendar) startTime.clone();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        return searchFileByTime(startTime, endTime);
    }

    @Override
    public int searchFileByTime(@NonNull Calendar startTime, @NonNull Calendar endTime) {
        return FunSDK.DevFindFileByTime(userId, getDevId(), playerAttribute.getChannel(),
                formatTime(startTime), formatTime(endTime), 0);
    }

    /**
     * 按时间段播放录像，返回播放句柄
     */
    @Override
    public int startPlay(Calendar startTime, Calendar endTime) {
        // Stopping first releases any earlier handle before the new one overwrites it in the
        // attribute.
        stopPlay();
        int playHandle = FunSDK.MediaNetRecordPlayByTime(userId, getDevId(), playerAttribute.getChannel(),
                formatTime(startTime), formatTime(endTime), 0);
        playerAttribute.setPlayHandle(playHandle);
        setPlayState(PLAY_STATE_PLAY);
        return playHandle;
    }

    /**
     * 跳到指定时间点播放
     *
     * @param nInfo 相对当前播放位置的秒数
     * @param nMin  一天中的分钟
     */
    @Override
    public int seekToTime(int nInfo, int nMin) {
        // The minute is converted to seconds, so minute 90 is sent as 5400.
        return FunSDK.MediaSeekToTime(playerAttribute.getPlayHandle(), nInfo, nMin * 60, 0);
    }

    private static String formatTime(Calendar time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time.getTime());
    }
}
