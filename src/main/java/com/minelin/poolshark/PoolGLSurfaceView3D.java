package com.minelin.poolshark;

import android.content.Context;

/*
 * OpenGl view that extends the basic AbstractGameView
 * */
public class PoolGLSurfaceView3D extends AbstractGameView {

	/* OpenGl renderer used by the view */
	public final PoolRenderer3D mRenderer;
	
	/**
	 *  high level initialization so the surface view is permanently bound to a state machine
	 *  and to the activity context
	 * @param context The activity context where the view is displayed
	 * @param game The state machine where the current settings and info about the states can be found
	 * @param view	The activity where the view is displayed
	 * @param antialiasing Flag to tell if AntiAliasing is enabled or not
	 */
	public PoolGLSurfaceView3D(Context context, PoolStateMachine game, PoolActivity view, boolean antialiasing) {
		// The EGL client version and the config chooser must be set before setRenderer, which
		// GLSurfaceView allows only once.
		super(context);

		// sets the render context for the view
		setEGLContextClientVersion(2);
		
		// initialize the renderer and pass to it the activity and the statemachine 
		mRenderer = new PoolRenderer3D(game, view);
		// store also the activity context
		mRenderer.context = view;

		// if antialising flag is true, initialize the EGLConfig chooser (enabling multisampling) 
		if(antialiasing)
			setEGLConfigChooser(mRenderer.mConfigChooser);
		// sets the OpenGL renderer 
		setRenderer(mRenderer);
		// Redraws every frame whether or not anything changed.
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}	

	/*
	 * method called when the game needs to be displayed in landscape and the view has to be updated accordingly
	 * */
	public void UpdateForLandscape(){
		mRenderer.UpdateForLandscape();
	};

	/*
	 * method called when the game needs to be displayed in portrait and the view has to be updated accordingly
	 * */
	public void UpdateForPortrait(){
		mRenderer.UpdateForPortrait();
	};
	
	
	/**
	 * Method to control the light position on each axes
	 * @param x	change of the light position on the x axis
	 * @param y	change of the light position on the y axis
	 * @param z	change of the light position on the z axis
	 */
	public void changeLightPos(float x, float y, float z){
		mRenderer.changeLightPos(x,y,z);
	}
	
	/**
	 * Method to return the renderer used by the view
	 * @return	instance of the renderer
	 */
	public AbstractGameRenderer getRenderer(){
		return mRenderer;
	}
	
	/**
	 * Method to initialize a 3d object on the screen from a parsed model
	 * @param vertices	array of coordinates describing vertices (x,y,z)		
	 * @param normals	array of coordinates describing normals (x,y,z)
	 * @param modelIndex	the renderer's slot for the model
	 */
	public void SetParsedModel(float[] vertices, float[] normals, int modelIndex) {
		// Produces a non-indexed model; the other overload takes texture coordinates and indices
		// for indexed drawing.
		mRenderer.setParsedModel(vertices, normals, modelIndex);
	}
	
	/**
	 * Method to initialize a 3d object on the screen from a parsed model
	 * @param vertices	array of coordinates describing vertices (x,y,z)		
	 * @param normals	array of coordinates describing normals (x,y,z)
	 * @param textureCoords	array of coordinates describing texture coordinates
	 * @param indices	indices of the vertices
	 * @param modelIndex	the renderer's slot for the model
	 */
	public void SetParsedModel(float[] vertices, float[] normals,float[] textureCoords, short indices[], int modelIndex) {
		mRenderer.setParsedModel(vertices, normals,textureCoords, indices, modelIndex);
	}
}
