package com.veldalio.dewarp;

public class FishEyeConfig {

	/**
	 * Mount types are plain ints from 0 to 2, so a changed value changes the meaning of every
	 * number already passed around.
	 */
	public static interface FisheyeMountType {
		public static final int	FE_MOUNT_WALL 		= 0; /**<  Wall mount mode  Dewarp Original  */
		public static final int FE_MOUNT_CEILING 	= 1; /**<  Ceiling mount mode mounted on the ceiling  */
		public static final int FE_MOUNT_FLOOR 		= 2; /**<  Ceiling mount mode is upside down, mounted on the floor */
	}

	/**
	 * Dewarp types run from 0 to 6 with no gaps.
	 */
	public static interface FisheyeDewarpType {
		public static final int FE_DEWARP_RECTILINEAR 			= 0; /**<  Original       Dewarp Original  */
		public static final int FE_DEWARP_FULLVIEWPANORAMA 		= 1; /**<  360 panorama Dewarp 360  */
		public static final int FE_DEWARP_DUALVIEWPANORAMA 		= 2; /**<  180*2 Dewarp 180*2  */
		public static final int FE_DEWARP_CLIPVIEWPANORAMA 		= 3; /**<  Clip Dewarp Clip  */
		public static final int FE_DEWARP_AERIALVIEW 			= 4; /**<  4 grid Dewarp 4 Grids  */
		public static final int FE_DEWARP_TENSIVEVIEW			= 5; /**<  Extended Dewarp Extended  */
		public static final int FE_DEWARP_AROUNDVIEW			= 6; /**<  Surround Dewarp Surround  */
	}
}
