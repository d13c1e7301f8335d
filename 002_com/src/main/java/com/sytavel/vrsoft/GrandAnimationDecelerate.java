/*
 * Implements the animation contract on an Android ValueAnimator with a decelerating curve: start
 * replaces the held animator, streams each animated float to updateValue, and calls finish when
 * the animator ends, while cancel and hasStarted act on the latest animator.
 */
package com.sytavel.vrsoft;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public class GrandAnimationDecelerate extends GrandAnimation {
	
	private ValueAnimator mAnimator = null;

	public GrandAnimationDecelerate(GrandAnimationListener listener) {
		super(listener);
	}

	@Override
	public void start(double from, double to, int duration) {
		// A running animation is cancelled first, and reports its finish then.
		cancel();
		// The bounds are narrowed to float, so doubles lose precision here; updateValue later
		// receives each float widened back to double.
		mAnimator = ValueAnimator.ofFloat((float)from, (float)to);
		mAnimator.setDuration(duration);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				updateValue(value);			// 更新当前变化值的回调:用于中间过程值计算
			}
		});
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {	
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Android runs onAnimationEnd after a cancel as well, so finish fires for
				// cancelled runs as well as completed ones.
				finish();				// 动画执行完成的回调
			}
			@Override
			public void onAnimationCancel(Animator animation) {	
			}
		});
		// Each call builds a new animator, which later cancel and hasStarted calls see.
		mAnimator.start();
	}
	

	@Override
	public void cancel() {
		if (null != mAnimator) {
			mAnimator.cancel();
		}
	}

	@Override
	public boolean hasStarted() {
		if (null != mAnimator) {
			return mAnimator.isStarted();
		} else {
			return false;
		}
	}
}
