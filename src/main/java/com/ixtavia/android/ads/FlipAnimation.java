/*
 * A 3D flip animation that rotates a view about the Y axis from fromDegrees to toDegrees around a
 * given centre. At the same time it moves the view along Z by depth, easing from depth to 0, or
 * from 0 to depth when reversed. ViewSwapTask uses it to flip the AdView in from 90 degrees.
 */
package com.ixtavia.android.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 广告View之间切换的动画，这里就是翻转
 */
final class FlipAnimation extends Animation {
  private final float fromDegrees;
  private final float toDegrees;
  private final float centerX;
  private final float centerY;
  private final boolean reverse;
  private final float depth;
  private Camera camera;

  public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
      float centerY, float depth, boolean reverse) {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = depth;
    this.reverse = reverse;
  }

  /**
   * The Camera is created here, so initialize must run before applyTransformation.
   */
  @Override
  public final void initialize(int width, int height, int parentWidth,
      int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    // Create a new 3D camera for this transformation.
    camera = new Camera();
  }

  @Override
  protected final void applyTransformation(float interpolatedTime,
      Transformation t) {
    final float fromDegrees = this.fromDegrees;
    // Linear in the interpolated time: from 90 to 0 at t = 0.5 gives 45 degrees.
    float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

    final float centerX = this.centerX;
    final float centerY = this.centerY;
    final Camera camera = this.camera;
    final Matrix matrix = t.getMatrix();

    // Save and restore keep each frame's translate and rotate from piling up on the camera.
    camera.save();
    if (reverse) {
      // Reversed, Z offset grows 0 to depth; forward, it shrinks depth to 0, e.g. -128 to 0.
      camera.translate(0, 0, depth * interpolatedTime);
    } else {
      camera.translate(0, 0, depth * (1 - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();

    // Shifting to the origin first and back afterwards makes the rotation pivot on the centre, not
    // the top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
}
