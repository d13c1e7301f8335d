/*
 * Base for playback managers. It holds a typed player attribute, passes itself to FunSDK.GetId and
 * keeps the returned id as userId for later FunSDK calls, and reports play-state changes to an
 * optional listener. Subclasses put the playback handle into the attribute. stopPlay stops that
 * handle, resets it to 0 and reports PLAY_STATE_STOP.
 */
package com.manager.device.media;

import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.device.media.attribute.PlayerAttribute;

/**
 * 媒体管理基类
 */
public abstract class MediaManager<T extends PlayerAttribute, L extends MediaManager.OnRecordManagerListener>
        implements MediaManagerInterface, IFunSDKResult {

    /**
     * 播放状态
     */
    public static final int PLAY_STATE_PLAY = 0;
    public static final int PLAY_STATE_PAUSE = 1;
    public static final int PLAY_STATE_STOP = 16;

    protected T playerAttribute;

    protected L mediaManagerLs;

    protected int userId;

    public MediaManager(ViewGroup playView, T playerAttribute) {
        this.playerAttribute = playerAttribute;
        // userId is still 0 when it is passed here; the field only holds a real id after this
        // assignment.
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void stopPlay() {
        // A zero handle means nothing is playing, so repeated stops do nothing and send no second
        // STOP notice.
        if (playerAttribute.getPlayHandle() != 0) {
            FunSDK.MediaStop(playerAttribute.getPlayHandle());
            playerAttribute.setPlayHandle(0);
            setPlayState(PLAY_STATE_STOP);
        }
    }

    /**
     * 保存播放状态并通知监听
     */
    public void setPlayState(int playState) {
        playerAttribute.setPlayState(playState);
        // The listener is optional; without one, the state is only stored.
        if (mediaManagerLs != null) {
            mediaManagerLs.onMediaPlayState(playerAttribute, playState);
        }
    }

    public String getDevId() {
        return playerAttribute.getDevId();
    }

    public void setOnMediaManagerListener(L listener) {
        mediaManagerLs = listener;
    }

    /**
     * 回放结果监听
     */
    public interface OnRecordManagerListener {

        /**
         * 录像检索结果
         *
         * @param data 144 行、每行 5 字节的录像数据，没有录像时为 null
         */
        void searchResult(PlayerAttribute attribute, Object data);

        void onMediaPlayState(PlayerAttribute attribute, int state);
    }
}
