/*
 * Holds the geometry and layout values taken from a correction struct and decides which view class
 * can draw the stream. The struct constructor dispatches on the struct's class to one of four init
 * overloads. Each overload sets vidType and the subset of fields that struct carries; the
 * type-only constructor starts the geometry at zero. hasOffset and equals let callers test whether
 * usable geometry exists or whether parameters changed, and isSurfaceViewMatched checks a view
 * against vidType.
 */
package com.manager.device.fisheye;

import android.util.Log;
import android.view.SurfaceView;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.veldalio.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.sytavel.vrsoft.VRSoftGLView;

/**
 * 鱼眼参数封装
 */
public class FishEyeParams {
	/**
	 * Stays null when the struct constructor gets a struct of an unlisted class, since then no
	 * init overload runs.
	 */
	private FishEyeVidType vidType;
	public int xCenter; // 中心点x坐标，单位：象素
	public int yCenter; // 中心点y坐标，单位：象素
	public int radius; // 半径
	public int imageWidth; // 原始视频分辨率宽
	public int imageHeight; // 原始视频分辨率高
	public int cameraType; // st_0_camera 场景选择
	public boolean isSupportFollow; // 是否支持镜头跟随
	/**
	 * Set only for two-in-one streams; a value of -1 makes isSurfaceViewMatched require
	 * GLSurfaceView20.
	 */
	private int spliceDirection;
	/**
	 * Copied from the two-in-one switch type and used only in equals.
	 */
	private int cameraSwitch;

    public FishEyeParams(FishEyeVidType fishEyeVidType) {
        vidType = fishEyeVidType;
        xCenter = 0;
        yCenter = 0;
        radius = 0;
        imageWidth = 0;
        imageHeight = 0;
    }

	public FishEyeParams(SDK_FishEyeFrame fishFrame) {
		if(fishFrame instanceof SDK_FishEyeFrameSW){
			init((SDK_FishEyeFrameSW) fishFrame);
		} else if(fishFrame instanceof SDK_FishEyeFrameHW){
			init((SDK_FishEyeFrameHW) fishFrame);
		} else if(fishFrame instanceof SDK_FishEyeFrameCM){
			init((SDK_FishEyeFrameCM) fishFrame);
		} else if(fishFrame instanceof SDK_TwoLensesInOne){
			init((SDK_TwoLensesInOne) fishFrame);
		}
	}

	private void init(SDK_FishEyeFrameSW fishLens) {
		vidType = toVidType(fishLens.st_1_lensType);
		// Geometry is kept only when the lens type maps to something other than GENERAL_VIDEO and
		// all five values are positive. For example, lens type 3 with center (640, 480), radius
		// 500 and 1280x960 is kept, while the same values with lens type 0 are all zeroed.
		if(vidType == FishEyeVidType.GENERAL_VIDEO
				|| fishLens.st_2_centerOffsetX <= 0 || fishLens.st_3_centerOffsetY <= 0 || fishLens.st_4_radius <= 0
				|| fishLens.st_5_imageWidth <= 0 || fishLens.st_6_imageHeight <= 0) {
			xCenter = 0;
			yCenter = 0;
			radius = 0;
			imageWidth = 0;
			imageHeight = 0;
		} else {
			xCenter = fishLens.st_2_centerOffsetX;
			yCenter = fishLens.st_3_centerOffsetY;
			radius = fishLens.st_4_radius;
			imageWidth = fishLens.st_5_imageWidth;
			imageHeight = fishLens.st_6_imageHeight;
			// Follow support is true only for lens type 6, and it stays false on the zeroed path.
			isSupportFollow = fishLens.st_1_lensType == 6;
		}
	}

	private void init(SDK_FishEyeFrameHW fishParam){
		// Hardware correction carries no geometry, so hasOffset is false for it.
		vidType = toVidTypeBySecene(fishParam.st_0_secene);
		xCenter = 0;
		yCenter = 0;
		radius = 0;
		imageWidth = 0;
		imageHeight = 0;
	}

	private void init(SDK_FishEyeFrameCM fishParam) {
		vidType = FishEyeVidType.GENERAL_DISTORTION;
		// Only the camera scene is copied; the geometry keeps the 0 defaults.
		cameraType = fishParam.st_0_camera;

	}

	private void init(SDK_TwoLensesInOne twoLensesInOneParam) {
		vidType = FishEyeVidType.TWO_LENSES_IN_ONE;
		spliceDirection = twoLensesInOneParam.st_0_spliceDirection;
		cameraSwitch = twoLensesInOneParam.st_3_switchType;
		imageWidth = twoLensesInOneParam.getWidth();//视频流宽度
		imageHeight = twoLensesInOneParam.getHeight();//视频流高度
	}

    /**
     * True only when the center, radius and both image dimensions are all positive; from a struct,
     * only the software init with valid values produces that.
     */
    public boolean hasOffset(){
	    if(xCenter <= 0 || yCenter <= 0 || radius <= 0
				|| imageWidth <= 0 || imageHeight <= 0){
	        return false;
        }
        return true;
    }

	@Override
	public boolean equals(Object object) {
	    if(null == object) {
	        return false;
        }
		FishEyeParams cp = (FishEyeParams) object;

		// cameraType and isSupportFollow are not compared, so two params that differ only in those
		// count as equal.
		return vidType == cp.vidType && xCenter == cp.xCenter && yCenter == cp.yCenter && radius == cp.radius
				&& spliceDirection == cp.spliceDirection && cameraSwitch == cp.cameraSwitch
				&& imageWidth == cp.imageWidth && imageHeight == cp.imageHeight;
	}

	/**
	 * Maps the software lens type; unlisted values such as 4 or 5 fall back to GENERAL_VIDEO, and
	 * the software init treats that as having no geometry.
	 */
	private static FishEyeVidType toVidType(int lensType) {
		switch (lensType) {
			case 0:
				// 默认倒车视频
				return FishEyeVidType.GENERAL_VIDEO;
			case 1:
			case 2:
				// 鱼眼全级
				return FishEyeVidType.GENERAL_360VR;
			case 3:
			case 6:
				// 固定壁挂180
				return FishEyeVidType.GENERAL_180VR;
			case 7:
				//倒车画中画
				return FishEyeVidType.SINGLE_PIP;
			case 8:
			case 9:
				//两合一
				return FishEyeVidType.PIP_TWO_IN_ONE;
			default:
				return FishEyeVidType.GENERAL_VIDEO;
		}
	}

	//根据鱼眼场景区分
	private static FishEyeVidType toVidTypeBySecene(int secene){
		// Only scene 12 is told apart; every other scene maps to GENERAL_VIDEO.
		switch (secene){
			case 12:
				return FishEyeVidType.FISHEYE_360VR;
			default:
				return FishEyeVidType.GENERAL_VIDEO;
		}
	}

    /**
     * Logging runs before the null check; a null view returns false.
     */
    public boolean isSurfaceViewMatched(SurfaceView surfaceView){
		Log.e("XMMOnPlay", "vidType:" + vidType);
		Log.e("XMMOnPlay", "spliceDirection:" + spliceDirection);
        if(null == surfaceView) {
            return false;
        }
		// Two-in-one streams choose the view from spliceDirection: -1 needs GLSurfaceView20, and
		// any other value needs VRSoftGLView.
		if(vidType == FishEyeVidType.TWO_LENSES_IN_ONE){
			if(spliceDirection == -1){
				//GLSurfaceView20
				if(surfaceView instanceof GLSurfaceView20){
					Log.e("XMMOnPlay", "GLSurfaceView20");
					return true;
				}
			}else{
				//VRSoftGLView
				if(surfaceView instanceof VRSoftGLView){
					Log.e("XMMOnPlay", "VRSoftGLView");
					return true;
				}
			}
		}else {
			//非两合一渲染view判断
			if (vidType == FishEyeVidType.GENERAL_VIDEO) {
				if (surfaceView instanceof GLSurfaceView20) {
					Log.e("XMMOnPlay", "GLSurfaceView20");
					return true;
				}
			} else if (vidType == FishEyeVidType.GENERAL_180VR
					|| vidType == FishEyeVidType.GENERAL_360VR
					|| vidType == FishEyeVidType.SINGLE_PIP
					|| vidType == FishEyeVidType.PIP_TWO_IN_ONE) {
				// The VR and picture-in-picture types accept either VRSoftGLView or GL2JNIView.
				if (surfaceView instanceof VRSoftGLView) {
					Log.e("XMMOnPlay", "VRSoftGLView");
					return true;
				} else if (surfaceView instanceof GL2JNIView) {
					Log.e("XMMOnPlay", "GL2JNIView");
					return true;
				}
			} else if (vidType == FishEyeVidType.GENERAL_DISTORTION) {
				if (surfaceView instanceof VRSoftGLView) {
					Log.e("XMMOnPlay", "VRSoftGLView");
					return true;
				}
			} else {
				// The remaining types, including FISHEYE_360VR from hardware scenes and a null
				// vidType, accept only GL2JNIView.
				if (surfaceView instanceof GL2JNIView) {
					Log.e("XMMOnPlay", "GL2JNIView");
					return true;
				}
			}
		}
        return false;
    }

	public FishEyeVidType getVidType() {
		return vidType;
	}

	public int getSpliceDirection() {
    	return spliceDirection;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

}
