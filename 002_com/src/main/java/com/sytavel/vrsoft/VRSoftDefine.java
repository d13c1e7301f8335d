/*
 * Gathers the integer codes shared by the VR rendering code as nested interfaces: projection
 * types, pixel formats, picture-in-picture screen and draw modes, VR180 draw modes, display shapes
 * and mount positions, plus static lists of values per mount. The static initializer fills the
 * lists once, when the class loads, and which set it builds depends on a private flag that starts
 * true. The private constructor keeps the class from being instantiated.
 */
package com.sytavel.vrsoft;

import java.util.ArrayList;

public class VRSoftDefine {
	public static final String TAG = "XMVR";

	private VRSoftDefine() {
	}

	public static interface XMVRType {
		public static final int XMVR_TYPE_360D = 0; 							// 360°
		public static final int XMVR_TYPE_180D = 1; 							// 180°
		public static final int XMVR_TYPE_ORIGINAL = 2; 						// 直播图像-无校正
		public static final int XMVR_TYPE_SPE_CAM01 = 3; 						// 定制相机01

		/**
		 * Dual fisheye 360° is the 360° value plus 10, giving 10, which stays clear of the
		 * single-lens codes 0 to 3 and of the multi-image codes starting at 20.
		 */
		public static final int XMVR_TYPE_DULE_360D = XMVR_TYPE_360D + 10; 		// 双鱼眼360°
		public static final int XMVR_TYPE_MULTI_IMAGE = 20; 					// 多图像
		public static final int XMVR_TYPE_MULTI_LENS = 21; 						// 多目

		public static final int XMVR_TYPE_SINGLE_PIP = 22;    					// 单画中画模式
		public static final int XMVR_TYPE_MULTI_PIP = 23; 						// 多画中画模式

		public static final int XMVR_TYPE_TWO_LENSES_IN_ONE = 24; 				// 双目合一
	}

	public static interface XMVRPixelFormat {
		public static final int XM_PIX_FMT_NONE = 0;  /// < not supported color format
		public static final int XM_PIX_FMT_RGB24 = 1; /// < packed RGB24 (8-8-8)[8:R, 8:G, 8:B]
		public static final int XM_PIX_FMT_BGR24 = 2; /// < packed BGR24 (8-8-8)[8:B, 8:G, 8:R]
		public static final int XM_PIX_FMT_YUV420P = 3; /// < planar YUV 4:2:0
		public static final int XM_PIX_FMT_YUYV422 = 4; /// < packed YUV 4:2:2, Y0 Cb Y1 Cr
		public static final int XM_PIX_FMT_YUV422P = 5; /// < planar YUV 4:2:2
		public static final int XM_PIX_FMT_YUV444P = 6; /// < planar YUV 4:4:4
		public static final int XM_PIX_FMT_YUV410P = 7; /// < planar YUV 4:1:0
		public static final int XM_PIX_FMT_YUV411P = 8; /// < planar YUV 4:1:1
		public static final int XM_PIX_FMT_YUV420SP_NV12 = 9; /// < semi-planar YUV 4:2:0, NV12
		public static final int XM_PIX_FMT_YUV420SP_NV21 = 10; /// < semi-planar YUV 4:2:0, NV21
	}

	// 画中画 分屏/子屏
	public static interface XMTwoLensesScreen {
		public static final int ScreenDouble = 0; 	// 双屏
		public static final int ScreenLeftOnly = 1; 	// 单屏，从左侧的视口画画面
		public static final int ScreenRightOnly = 2; 	// 单屏，从右侧的视口画画面
	}

	// 画中画模式下，左右屏/子屏 显示方式
	public static interface XMTwoLensesDrawMode {
		public static final int Zoomable = 0; 		// 等比例缩放
		public static final int FitScreen = 1; 		// 全屏显示
		public static final int TopOnly = 2; 		// 仅显示上部
		public static final int BottomOnly = 3;		// 仅显示下部
		public static final int FitScreenH = 4;		// 竖屏显示
		public static final int LeftOnly = 5; 		// 单屏，仅显示左侧
		public static final int RightOnly = 6; 		// 单屏，仅显示右侧
	}

	// XMVRDrawMode：VR180模式下的画面显示
	public static interface XMVR180DrawMode {
		public static final int Original = 0; 		// 原始图像显示
		public static final int Stretch = 1; 		// X轴方向的拉伸显示
		public static final int Cylinder = 2; 		// 画柱体
		public static final int Dewarper = 3; 		// 校正模式
	}

	// 显示控件的形状
	public static interface XMVRShape {
		public static final int Shape_Ball = 0; 		// 全球体模型图形绘制
		public static final int Shape_Ball_Hat = 1; 	// 帽子形状球体模型图形绘制
		public static final int Shape_Ball_Bowl = 2; 	// 碗形球体模型图形绘制
		public static final int Shape_Cylinder = 3; 	// 圆柱体图形绘制
		public static final int Shape_CylinderS = 4; 	// VR180拉伸
		public static final int Shape_Rectangle = 5; 	// 平面图形绘制
		public static final int Shape_Rectangle_2R = 6; // 两个矩形图像绘制

		public static final int Shape_Grid_4R = 7; 		// 四画面
		public static final int Shape_Grid_1O_5R = 8; 	// 一大四小五画面
		public static final int Shape_Grid_1L_2R = 9; 	// 一大两小三画面
		public static final int Shape_Grid_3R = 10;		// 三画面
	}

	// 显示安装模式
	public static interface XMVRMount {
		/**
		 * These mount codes do not match the fisheye mount numbering in FishEyeConfig, where wall
		 * is 0 and ceiling is 1, so values must not be passed between the two unchanged.
		 */
		public static final int Ceiling = 0; 		// 天顶向下
		public static final int Wall = 1; 			// 墙面平视
		public static final int WallInverted = 2; 	// 墙面倒装
		public static final int Table = 3; 			// 桌面向上
	}

	/**
	 * Filled in the static block below; they are public and not final, so any caller can change
	 * their contents or replace them, and their order is the order the block adds values.
	 */
	public static ArrayList<Integer> CeilingMode = null;
	public static ArrayList<Integer> WallMode = null;

	private static boolean LibToCSee = true;
	/**
	 * Capacity 5 matches the five values added when the flag is set; the reference is final but
	 * the list contents can still be changed.
	 */
	public static final ArrayList<Integer> DoorBellWallMode = new ArrayList<>(5);

	static {
		// With the flag true, the ceiling list gets seven values, and the wall and doorbell lists
		// each get the same five values 0, 5, 8, 2, 6 as separate lists; the other branch leaves
		// the doorbell list empty and gives the wall list only 0 and 5.
		if (LibToCSee) {
			DoorBellWallMode.add(0);
			DoorBellWallMode.add(5);
			DoorBellWallMode.add(8);
			DoorBellWallMode.add(2);
			DoorBellWallMode.add(6);

			CeilingMode = new ArrayList<>(7);
			CeilingMode.add(0);
			CeilingMode.add(8);
			CeilingMode.add(9);
			CeilingMode.add(2);
			CeilingMode.add(3);
			CeilingMode.add(7);
			CeilingMode.add(6);

			WallMode = new ArrayList<>(5);
			WallMode.add(0);
			WallMode.add(5);
			WallMode.add(8);
			WallMode.add(2);
			WallMode.add(6);

		} else {
			CeilingMode = new ArrayList<>(7);
			CeilingMode.add(0);
			CeilingMode.add(5);
			CeilingMode.add(1);
			CeilingMode.add(2);
			CeilingMode.add(3);
			CeilingMode.add(7);
			CeilingMode.add(6);

			WallMode = new ArrayList<>(2);
			WallMode.add(0);
			WallMode.add(5);
		}
	}
}
