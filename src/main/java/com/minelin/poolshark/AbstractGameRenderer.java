/*
 * Base GL renderer with empty light and orientation hooks that subclasses override as needed.
 */
package com.minelin.poolshark;

import android.opengl.GLSurfaceView;

public abstract class AbstractGameRenderer implements GLSurfaceView.Renderer {

	public void changeLightPos(float dx, float dy, float dz)
	{		
	}
	
    public void UpdateForPortrait()	
    {    	
    }
    
    public void UpdateForLandscape()	
    {
    	
    }
    
}
