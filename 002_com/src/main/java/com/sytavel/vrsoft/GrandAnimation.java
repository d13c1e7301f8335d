/*
 * Declares an animation contract: subclasses implement start, cancel and hasStarted, and push each
 * intermediate value through updateValue and the end through finish, both of which relay to the
 * listener given at construction.
 */
package com.sytavel.vrsoft;

public abstract class GrandAnimation {

	public interface GrandAnimationListener {
		public void onGrandAnimationUpdate(double dValue);			// 更新当前变化值的回调:用于中间过程值计算
		public void onGrandAnimationFinished();						// 动画执行完成回调:用于动画执行完成值计算		
	}
	
	// 动画回调监听
	protected GrandAnimationListener mListener = null;
	
	public GrandAnimation(GrandAnimationListener listener){
		mListener = listener;
	}
	
	// 开始动画: from 开始值、to 结束值、duration 动画执行时长
	public abstract void start(double from, double to, int duration);		
	
	// 取消动画
	public abstract void cancel();
	
	// 动画是否启动
	public abstract boolean hasStarted();
	
	
	// 更新当前变化值的回调:用于中间过程值计算
	protected void updateValue(double dValue){
		// A null listener is allowed; values and completion are then dropped silently.
		if (null != mListener) {
			mListener.onGrandAnimationUpdate(dValue);
		}
	}
	
	// 动画执行完成的回调:用于动画执行完成值计算
	protected void finish(){
		if (null != mListener) {
			mListener.onGrandAnimationFinished();
		}
	}
	
}
