/*
 * Base class for playback managers that turns SDK result messages into listener callbacks and
 * player state changes. For a record search result it asks the subclass's getRecordTimes for a
 * byte buffer, splits that buffer into five-byte rows for the listener, and unpacks every byte
 * into two slot flags in the shared DevDataCenter map. dealWithRecordEffectiveByMinute later reads
 * that same map to snap a requested minute to the nearest slot that has a recording. Playback
 * results drive the play handle and state: a failed start stops playback, a pending pause is
 * reapplied, and completion stops the stream. The listener, player attribute and SDK user id come
 * from MediaManager.
 */
package com.manager.device.media.playback;

import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.db.DevDataCenter;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.RecordPlayerAttribute;
import com.manager.image.BaseImageManager;

import java.util.TreeMap;

/**
 * 回放管理抽象类
 */
public abstract class RecordManager extends MediaManager<RecordPlayerAttribute, MediaManager.OnRecordManagerListener> implements RecordManagerInterface, IFunSDKResult {

    /**
     * 是否获取缩略图
     */
    protected boolean isThumb = false;

    /**
     * 是否正在检索录像数据
     */
    protected boolean isSearching = false;

    /**
     * Taken once in the constructor. showRecordType writes slot flags through it, and
     * dealWithRecordEffectiveByMinute reads the same singleton again through getInstance.
     */
    private DevDataCenter devDataCenter;

    /**
     * 抽象方法-获取当前的录像数据，由子类自行实现
     *
     * @return 录像时间段的字节数据
     */
    public abstract byte[] getRecordTimes(int nChannelCount, byte[] nDate, String nDateStr, int nDays);

    public RecordManager(ViewGroup surfaceView, RecordPlayerAttribute playerAttribute) {
        super(surfaceView, playerAttribute);
        devDataCenter = DevDataCenter.getInstance();
    }

    /**
     * Every case except a failed search breaks to the final super call, so the base class sees
     * each message after this class has handled it.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // 录像检索结果
            case 5102:
            case 5131:
            case 6200:
            case 6203:
                // A negative arg1 means the search failed. The listener gets null, and super is
                // called at once, which skips all parsing.
                if (msg.arg1 < 0) {
                    if (null != mediaManagerLs)
                        mediaManagerLs.searchResult(playerAttribute, null);
                    return super.OnFunSDKResult(msg, msgContent);
                }

                // arg2 is passed as the channel count, the SDK payload and text as the date, and
                // the day count is fixed at 1.
                byte[] pRet = getRecordTimes(msg.arg2, msgContent.pData, msgContent.str, 1);

                if (null != pRet) {
                    char[][] datas = new char[144][];
                    // Each group of five bytes becomes one row: bytes 0 to 4 fill row 0, bytes 5
                    // to 9 fill row 1, and so on. The 144 rows hold up to 720 bytes.
                    for (int i = 0, k = 0; i < pRet.length; i += 5, k++) {
                        char[] data = new char[]{
                                (char) pRet[i], (char) pRet[i + 1],
                                (char) pRet[i + 2], (char) pRet[i + 3],
                                (char) pRet[i + 4]
                        };
                        datas[k] = data;
                    }

                    boolean hasRecords = false;
                    // The loop keeps going after the first hit because each showRecordType call
                    // also stores two slot flags, so every byte has to be visited for the map to
                    // be complete.
                    for (int i = 0; i < pRet.length; i++) {
                        int ret = showRecordType(i, pRet[i]);
                        if (!hasRecords && ret >= 0) {
                            hasRecords = true;
                        }
                    }

                    // Rows are sent only when some byte had a non-zero nibble. An all-empty result
                    // is reported as null, the same as a failure.
                    if (null != mediaManagerLs)
                        mediaManagerLs.searchResult(playerAttribute, hasRecords ? datas : null);
                } else {
                    if (null != mediaManagerLs)
                        mediaManagerLs.searchResult(playerAttribute, null);
                }

                break;
            case 5500:
                if (mediaManagerLs != null)
                    mediaManagerLs.onMediaPlayState(playerAttribute, 20);
                break;
            case 5501:
            case 5511:
                // A failed result with a live handle stops playback. Otherwise, if the stored
                // state is paused, MediaPause is issued with 0 and the state is set to playing.
                if (msg.arg1 < 0 && playerAttribute.getPlayHandle() != 0) {
                    stopPlay();
                } else if (playerAttribute.getPlayState() == PLAY_STATE_PAUSE) {
                    FunSDK.MediaPause(playerAttribute.getPlayHandle(), 0, 0);
                    setPlayState(PLAY_STATE_PLAY);
                }
                break;
            case 5509:
                playCompleted();
                break;
        }
        return super.OnFunSDKResult(msg, msgContent);
    }

    // 显示&获取当前时间点的录像类型
    private int showRecordType(int idx, byte type) {
        // Each byte covers two slots: the low nibble sets key idx*2 and the high nibble sets key
        // idx*2+1. For example, idx 3 with byte 0x21 marks keys 6 and 7 and returns 6, while byte
        // 0x00 clears both keys and returns -1.
        int min = idx * 2;
        int count = 0;
        int first = 0;

        if ((type >> 4) != 0 || ((type & 0xF) != 0))
            count++;

        boolean hasRecord = (type & 0xF) != 0;
        if (hasRecord && count == 1 && first == 0) {
            first = min;
        }
        devDataCenter.setHasRecordFile(min, hasRecord);

        min++;
        boolean hasRecord1 = (type >> 4) != 0;
        if (hasRecord1 && count == 1 && first == 0) {
            first = min;
        }
        devDataCenter.setHasRecordFile(min, hasRecord1);

        return count > 0 ? first : -1;
    }

    /**
     * 播放完成时停止播放
     */
    private void playCompleted() {
        // The handle check turns a repeated completion message into a no-op. Setting the handle to
        // 0 marks that no stream is open.
        if (playerAttribute != null && playerAttribute.getPlayHandle() != 0) {
            FunSDK.MediaStop(playerAttribute.getPlayHandle());
            playerAttribute.setPlayHandle(0);
            playerAttribute.setRecord(false);
            setPlayState(PLAY_STATE_STOP);
        }
    }

    public void initVideoThumb(String fileDir, String devSN, BaseImageManager.OnImageManagerListener onDevImageListener) {

    }

    @Override
    public void stopDevSearchPic() {
        if (isThumb) {
            // The SDK stop call is made only when isThumb is set; otherwise nothing happens.
            FunSDK.StopDevSearchPic(userId, getDevId(), 0);
        }
    }

    @Override
    public void stopSearchFile() {
        stopDevSearchPic();
    }

    /**
     * 调整播放速度
     *
     * @param nPlaySpeed 播放速度
     */
    @Override
    public int setPlaySpeed(int nPlaySpeed) {
        if (playerAttribute != null && playerAttribute.getPlayHandle() != 0) {
            // The SDK is called only with a live handle and a speed that actually changes. The
            // method returns 0 in every case.
            if (playerAttribute.getPlaySpeed() != nPlaySpeed) {
                playerAttribute.setPlaySpeed(nPlaySpeed);
                FunSDK.MediaSetPlaySpeed(playerAttribute.getPlayHandle(), playerAttribute.getPlaySpeed(), 0);
            }
        }
        return 0;
    }

    /**
     * 根据分钟时间点
     * 获取最近的有效录像分钟时间点
     * return -1为时间点无效，非-1为时间点有效
     *
     */
    @Override
    public int dealWithRecordEffectiveByMinute(int minute) {
        int playTimeByMinute = -1;
        TreeMap<Integer, Boolean> haveRecordMap = DevDataCenter.getInstance().getHasRecordFile();
        // A missing map means no search data, so the result is -1.
        if (haveRecordMap == null) {
            return playTimeByMinute;
        }

        // 当前时间点 即为有效录像
        if (haveRecordMap.containsKey(minute) && Boolean.TRUE.equals(haveRecordMap.get(minute))) {
            return minute;
        }

        boolean findForward = false;
        boolean findBackWard = false;
        // 向前查找有录像的时间点
        int forward = minute + 1;
        // 向后查找有录像的时间点
        int backward = minute - 1;

        // The upward scan stops at the map's size rather than its highest key.
        for (; forward < haveRecordMap.size(); forward++) {
            if (Boolean.TRUE.equals(haveRecordMap.get(forward))) {
                findForward = true;
                break;
            }
        }

        for (; backward >= 0; backward--) {
            if (Boolean.TRUE.equals(haveRecordMap.get(backward))) {
                findBackWard = true;
                break;
            }
        }

        // 找到最近的可用的包含录像的时间点
        if (findBackWard && findForward) {
            int f = Math.abs(forward - minute);
            int b = Math.abs(backward - minute);
            // A tie goes to the backward slot. For minute 10 with recordings at 8 and 12, both
            // distances are 2, so 8 is chosen; with only 13 recorded, the result is 13.
            playTimeByMinute = f < b ? forward : backward;
        } else if (findForward) {
            playTimeByMinute = forward;
        } else if (findBackWard) {
            playTimeByMinute = backward;
        }
        return playTimeByMinute;
    }
}
