package com.evnonex.imageremaker;

import android.graphics.Camera;
import android.view.View;

/**
 * Turns the view about its horizontal axis, as a vertical mirror flip. At half way fromView is hidden and toView shown.
 */
public class FlipAnimationY extends FlipAnimationX {

	public FlipAnimationY(View fromView, View toView) {
		super(fromView, toView);
	}

	@Override
	protected void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
