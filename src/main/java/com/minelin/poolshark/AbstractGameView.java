package com.minelin.poolshark;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class AbstractGameView extends GLSurfaceView {
	 abstract public AbstractGameRenderer getRenderer();
	 abstract public void changeLightPos(float dx, float dy, float dz);
	 /**
	  * Indexed overload: numIndices entries of indices select vertices, and texture coordinates
	  * are passed as well.
	  */
	 abstract public void SetParsedModel(float[] vertices, float[] normals, float[] textures, short[] indices, int numIndices);
	 /**
	  * Non-indexed overload, counted by numVertices, with no texture coordinates or indices.
	  */
	 abstract public void SetParsedModel(float[] vertices, float[] normals, int numVertices);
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
