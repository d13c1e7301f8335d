/*
 * Turns the extra-data block that comes with a video frame into a correction struct and hands it,
 * with a display mode, to one registered listener. Callers get the shared instance through
 * getInstance, which also installs the listener, and then pass each frame's info bytes to
 * fishEyeCorrect. That method drops unsupported frame-info types and skips the 8-byte frame
 * header. It fills the matching struct through G.BytesToObj, may record a device type for a device
 * whose type is still 0, and picks a V_MODE value from the struct's class before calling the
 * listener.
 */
package com.manager.device.fisheye;

import android.util.Log;
import android.view.View;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.struct.MultiLensParam;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;

public class FishEyeCorrectManager {
	private static final int FRAME_INFO_TYPE_CAR = 0x01; 				// C1使用
	private static final int FRAME_INFO_TYPE_STORAGE_V4 = 0x02; 		// 存储V4
	private static final int FRAME_INFO_TYPE_FISH_HARD = 0x03; 			// 鱼眼硬件矫正
	private static final int FRAME_INFO_TYPE_FISH_SOFT = 0x04; 			// 鱼眼软件矫正
	private static final int FRAME_INFO_TYPE_DEFORMATION = 0x05; 		// 通用防变形效果(规避畸变)
	private static final int FRAME_INFO_TYPE_VIRTUAL_I_FRAME = 0x06; 	// 1036云台虚拟I帧
	private static final int FRAME_INFO_TYPE_SMART_ANALYSIS_RULE = 0x07;//智能分析规则
	private static final int FRAME_INFO_TYPE_SMART_ANALYSIS_ALARM = 0x08;//智能分析报警信息
	private static final int FRAME_INFO_TYPE_FACE_RECOGNITION = 0x09; 	// 人脸
	private static final int FRAME_INFO_TYPE_MORE_SENSOR = 0x0A; 		// 多传感器
	private static final int FRAME_INFO_TYPE_IOT_JSON_DATA = 0x0B; 		// IOT传感器
	private static final int FRAME_INFO_TYPE_DOUBLE_SENSOR = 0x0C; 		// 双镜头
	private static final int FRAME_INFO_TYPE_MORE_SENSOR_RECORD = 0x0D; // 多传感器录像
	private static final int FRAME_INFO_TYPE_PIP_TWO_IN_ONE = 0x0E; 	// 两合一（当前2X）
	/**
	 * Display modes passed to the listener with the parsed struct; V_MODE_NORMAL is also the value
	 * left in place when no branch chooses another.
	 */
	public static final int V_MODE_NORMAL = 0;
	public static final int V_MODE_SW_180 = 1;
	public static final int V_MODE_SW_360 = 2;
	public static final int V_MODE_HW = 3;
	public static final int V_MODE_DISTORTION = 4;
	public static final int V_MODE_TWO_LENSES_IN_ONE = 5;
	/**
	 * The process-wide instance holds only the listener from the latest getInstance or
	 * setOnFishEyeCorrectListener call.
	 */
	private static FishEyeCorrectManager manager;
	private OnFishEyeCorrectListener fishEyeCorrectLs;
	private View playView;

	private FishEyeCorrectManager() {

	}

	/**
	 * Creates the instance at most once under the class lock, then replaces the stored listener on
	 * every call, so a later caller takes over callbacks from an earlier one.
	 */
	public static FishEyeCorrectManager getInstance(OnFishEyeCorrectListener listener) {
		if (manager == null) {
			synchronized (FishEyeCorrectManager.class) {
				if (manager == null) {
					manager = new FishEyeCorrectManager();
				}
			}
		}
		if(manager != null) {
			manager.setOnFishEyeCorrectListener(listener);
		}
		return manager;
	}

	public void setOnFishEyeCorrectListener(OnFishEyeCorrectListener fishEyeCorrectLs) {
		this.fishEyeCorrectLs = fishEyeCorrectLs;
	}

	/**
	 * Only the hardware, software, deformation, multi-sensor and two-in-one types get past this
	 * filter; any other type returns with no callback.
	 */
	public void fishEyeCorrect(String devId, byte[] bytes, int frameInfoType) {
		if(frameInfoType != FRAME_INFO_TYPE_FISH_HARD
				&& frameInfoType != FRAME_INFO_TYPE_FISH_SOFT
				&& frameInfoType != FRAME_INFO_TYPE_DEFORMATION
				&& frameInfoType != FRAME_INFO_TYPE_MORE_SENSOR
				&& frameInfoType != FRAME_INFO_TYPE_PIP_TWO_IN_ONE) {
			return;
		}
		Object fp = null;
		int viewMode = 0;
		// The payload must be longer than the 8-byte header. With 20 bytes, bytes 8 to 19 become a
		// 12-byte array for BytesToObj; with 8 or fewer, fp stays null and nothing is reported.
		if (bytes != null && bytes.length > 8) {
			if(frameInfoType == FRAME_INFO_TYPE_FISH_HARD){//鱼眼硬件
				dump(bytes);
				fp = new SDK_FishEyeFrameHW();
				byte[] pFishParam = new byte[bytes.length - 8];
				System.arraycopy(bytes, 8, pFishParam, 0, pFishParam.length);// 前面8个字节为帧信息
				G.BytesToObj(fp, pFishParam);
			}else if(frameInfoType == FRAME_INFO_TYPE_FISH_SOFT){//鱼眼软件
				dump(bytes);
				fp = new SDK_FishEyeFrameSW();
				byte[] pFishParam = new byte[bytes.length - 8];
				System.arraycopy(bytes, 8, pFishParam, 0, pFishParam.length);// 前面8个字节为帧信息
				G.BytesToObj(fp, pFishParam);
			}else if(frameInfoType == FRAME_INFO_TYPE_DEFORMATION) {
				dump(bytes);
				// For devices that DeviceManager lists as not to be dewarped, fp stays null, so
				// the listener is not called.
				if(!DeviceManager.getInstance().isDontDewarpDevice(devId)) {
					fp = new SDK_FishEyeFrameCM();
					byte[] pFishParam = new byte[bytes.length - 8];
					System.arraycopy(bytes, 8, pFishParam, 0, pFishParam.length);// 前面8个字节为帧信息
					G.BytesToObj(fp, pFishParam);
				}
			}else if(frameInfoType == FRAME_INFO_TYPE_MORE_SENSOR){//多传感器
				// Unlike the other branches, multi-sensor frames are not dumped to the log.
				fp = new MultiLensParam();
				byte[] pFishParam = new byte[bytes.length - 8];
				System.arraycopy(bytes, 8, pFishParam, 0, pFishParam.length);// 前面8个字节为帧信息
				G.BytesToObj(fp, pFishParam);
			}else if(frameInfoType == FRAME_INFO_TYPE_PIP_TWO_IN_ONE){//两合一（当前2X）
				dump(bytes);
				fp = new SDK_TwoLensesInOne();
				byte[] pFishParam = new byte[bytes.length - 8];
				System.arraycopy(bytes, 8, pFishParam, 0, pFishParam.length);// 前面8个字节为帧信息
				G.BytesToObj(fp, pFishParam);
			}
		}
		if (null != fp) {
			XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(devId);
			// The device type is written only while it is still 0, and only for software or
			// hardware frames; the updated record is then passed back through FunSDK to save it.
			if(devInfo != null && devInfo.getDevType() == 0) {
				if(frameInfoType == FRAME_INFO_TYPE_FISH_SOFT){
					devInfo.setDevType(17);
					//保存设备类型
					FunSDK.SysChangeDevInfo(0, G.ObjToBytes(devInfo), "", "", 0);
				}else if(frameInfoType == FRAME_INFO_TYPE_FISH_HARD){
					devInfo.setDevType(10);
					//保存设备类型
					FunSDK.SysChangeDevInfo(0, G.ObjToBytes(devInfo), "", "", 0);
				}
			}

			if(fp instanceof  SDK_FishEyeFrameSW){
				// Lens types 1 and 2 give SW_360 and types 3 and 6 give SW_180; any other lens
				// type, for example 0 or 7, leaves viewMode at V_MODE_NORMAL.
				boolean bFishSW360 = ((SDK_FishEyeFrameSW)fp).st_1_lensType == 1 || ((SDK_FishEyeFrameSW)fp).st_1_lensType == 2;
				if(bFishSW360) {
					viewMode = V_MODE_SW_360;
				}
				boolean bFishSW180 = ((SDK_FishEyeFrameSW)fp).st_1_lensType == 3 || ((SDK_FishEyeFrameSW)fp).st_1_lensType == 6;
				if(bFishSW180) {
					viewMode = V_MODE_SW_180;
				}

			}else if(fp instanceof  SDK_FishEyeFrameHW){
				viewMode = V_MODE_HW;
			}else if(fp instanceof SDK_FishEyeFrameCM){
				viewMode = V_MODE_DISTORTION;
			}else if(fp instanceof SDK_TwoLensesInOne){
				viewMode = V_MODE_TWO_LENSES_IN_ONE;
			}
			// Structs that match none of the instanceof branches above, such as MultiLensParam,
			// reach this call with viewMode still V_MODE_NORMAL.
			fishEyeCorrectLs.onFishFrame((SDK_FishEyeFrame) fp, viewMode);
		}
	}

	/**
	 * Logs the whole buffer, header included, as space-separated two-digit hex. Masking with 0xFF
	 * keeps each value in 0..255, so the bytes {0x0A, -1} print as "0a ff ".
	 */
	private void dump(byte[] bytes){
		String dmpStr = "";
		for(int i = 0; i < bytes.length; i++){
			dmpStr += String.format("%02x ", bytes[i] & 0xFF);
		}
		Log.d("test", "--> Frame : " + dmpStr);
	}

	/**
	 * Receives each parsed struct with the V_MODE value chosen for it, on whichever thread called
	 * fishEyeCorrect.
	 */
	public interface OnFishEyeCorrectListener {
		void onFishFrame(SDK_FishEyeFrame params, int mode);
	}

}
