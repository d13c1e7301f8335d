/*
 * Base for touch handlers tied to a GL view and an integer handle: subclasses interpret
 * MotionEvents, set PTZ state and report whether to keep going, while drawView asks the view to
 * redraw.
 */
package com.sytavel.vrsoft;

import android.content.Context;
import android.view.MotionEvent;

public abstract class VRSoftEvent {
	
	protected Context			mContext = null;
	protected VRSoftGLView		mGLSurfaceView = null;
	protected int				mVRSoftHande = -1;

	public VRSoftEvent(Context context, VRSoftGLView glSurfaceView, int nHandle) {
		mContext = context;
		mGLSurfaceView = glSurfaceView;
		mVRSoftHande = nHandle;
	}
	
	// 获取上下文
	public Context	getContext(){
		return mContext;
	}
	
	// 请求重绘GL视图
	public void	drawView(){
		// Without a view, redraw requests are ignored.
		if (null != mGLSurfaceView) {
			mGLSurfaceView.requestRender();
		}
	}
	
	// 触摸事件方法，处理用户操作视图操作时调用
	public abstract boolean onTouchEvent(final MotionEvent event);
	
	// 设置PTZ
	public abstract void setPTZs();		
	
	// 是否需要继续执行
	public abstract boolean needContinue();
	
	// 返回默认的显示状态
	public abstract void goToDefaultPosition();
	
}
