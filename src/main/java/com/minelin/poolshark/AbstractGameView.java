package com.minelin.poolshark;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class AbstractGameView extends GLSurfaceView {
	 abstract public AbstractGameRenderer getRenderer();
	 abstract public void changeLightPos(float dx, float dy, float dz);
	 /**
	  * Indexed overload: indices select vertices, and texture coordinates are passed as well.
	  * modelIndex is the renderer's slot for the model.
	  */
	 abstract public void SetParsedModel(float[] vertices, float[] normals, float[] textures, short[] indices, int modelIndex);
	 /**
	  * Non-indexed overload, with no texture coordinates or indices, into slot modelIndex.
	  */
	 abstract public void SetParsedModel(float[] vertices, float[] normals, int modelIndex);
	 abstract public void UpdateForPortrait();
	 abstract public void UpdateForLandscape();	 
	 
	 public AbstractGameView(Context context)
	 {
		 super(context);
	 }
	 
	/**
	 * Only delegates; GLSurfaceView redraws on request only in RENDERMODE_WHEN_DIRTY.
	 */
	@Override
	public void requestRender()
	 {
		 super.requestRender();
	 }	 
}
