/*
 * Makes the shader painted behind the message text: a white band that is transparent at both ends
 * and opaque in the middle.
 */
package com.quanorel.shwehtoo14;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
	private ShweHtooActivity activity;
	GradientShaderFactory(ShweHtooActivity context){
		activity=context;
	}
	@Override
	public final Shader resize(int w, int h){
		// Width and height come from the message view, not from w and h. The colour is transparent
		// at 0, opaque white from 0.3 to 0.7 and transparent again at 1; the gradient is then
		// rotated 90 degrees about the origin.
		LinearGradient gradient=new LinearGradient(0, 0, activity.messageText.getHeight(), activity.messageText.getWidth(), new int[] {
				Color.parseColor("#00FFFFFF"),Color.parseColor("#FFFFFFFF"),Color.parseColor("#FFFFFFFF"),Color.parseColor("#00FFFFFF")
		}, new float[] { 0, 0.3f, 0.7f, 1 }, 
				Shader.TileMode.REPEAT);
		
		Matrix matrix=new Matrix();
		matrix.setRotate(90);
		gradient.setLocalMatrix(matrix);
		return gradient;
	}
}
