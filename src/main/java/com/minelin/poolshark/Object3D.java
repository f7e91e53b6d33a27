package com.minelin.poolshark;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * One drawable made of an optional textured planet model plus a character model, each placed by
 * its own transform and written to shader uniforms.
 */
public class Object3D {
	/**
	 * Indices into the array passed to setUniformsArray; that array must have at least 8 entries.
	 */
	private static final int UNIFORM_MVP_MATRIX = 0;
	private static final int UNIFORM_NORMAL_MATRIX = 1;
	private static final int UNIFORM_BUTTON_COLOR = 6;
	private static final int UNIFORM_M_MATRIX = 7;
	private float mAngle;
	private float mTranslate_x;
	private float mTranslate_y;
	private float mTranslate_z;
	private float mScaleX;
	private float mScaleY;
	private float mScaleZ;
	// dynamic rotation axis
	private float mRotAxisX;
	private float mRotAxisY;
	
	// dynamic rotation list
	private boolean cumulateRotList = false;
	private float mdisplayRed;
	private float mdisplayGreen;
	private float mdisplayBlue;

	// when the object needs to be drawn to identify it as selected
	private boolean needsToBeDrawnSelected = false;
	// modelview matrix
	private float[] m_MVMatrix = new float[16];
	// modelview projection matrix
	private float[] m_MVPMatrix = new float[16];
	// projection matrix
	private float m_ProjMatrix[] = null;
	// world matrix
	private float m_WorldMatrix[] = null;
	// normal matrix (used for lighting)
	private float[] m_NormalMatrix = new float[16];
	// matrix used for inversion operations
	private float[] inverse_matrix = new float[16];
	// rotation matrix
	private float[] m_MRotMatrix = new float[16];
	// rotation matrix dynamic
	private float[] m_MRotMatrix2 = new float[16];
	// translation matrix (used for updating rotation matrix)
	private float[] m_MTranslate = new float[16];
	private float[] m_ButtonColor = new float[3];
	// uniform corresponding IDs
	private int m_UniformIDs[];
	// currently drawn object
	private Model3D mModel;
	// boolean to denote if modelview, modelviewprojection and normal matrices
	// have been computed
	private boolean m_matricesComputed;

	private Geometry.Plane plane = new Geometry.Plane(new Geometry.Point(0,0,0),new Geometry.Vector(0,0,1));

	private Geometry.Vector v1 = new Geometry.Vector(0,0,0);

	private Geometry.Vector v2 = new Geometry.Vector(0,0,0);

	private Geometry.Vector vm = new Geometry.Vector(0,0,0);

	 private Model3D mPlanetModel;
	 
	 private int mTextureId = -1;
	 
	 private int mCharTextureId = -1;
	 
	 private float mSpecialTranslate_x = 0;
	 
	 private float mSpecialTranslate_y = 0;
	 
	 private float mSpecialTranslate_z = 0;
	 
	 private float mSpecialScale_x = 1;
	 
	 private float mSpecialScale_z = 1;
	 
	 private float mSpecialScale_y = 1;

	/**
	 * Matrices start stale, so the first draw computes them.
	 */
	public Object3D(Cube c, Model3D m) {
		mModel = m;
		m_matricesComputed = false;
	}

	/* returns if the object needs to be drawn as selected */
	boolean getNeedsToBeDrawnSelected() {
		return needsToBeDrawnSelected;
	}

	/* sets the model matrix */
	public void setWorldMatrix(float[] Mat) {
		m_WorldMatrix = Mat;
	}

	/* setsthe projection matrix */
	public void setProjMatrix(float[] Mat) {
		m_ProjMatrix = Mat;
	}

	/* sets the location ids for the uniforms */
	public void setUniformsArray(int[] Locations) {
		m_UniformIDs = Locations;
	}

	/* sets the translation params */
	public void setTransParams(float x, float y, float z) {
		mTranslate_x = x;
		mTranslate_y = y;
		mTranslate_z = z;
		// Clearing the flag makes the next planet draw rebuild its cached matrices.
		m_matricesComputed = false;
	}

	/* sets the scale params */
	public void setScaleParams(float x, float y, float z) {
		mScaleX = x;
		mScaleY = y;
		mScaleZ = z;
		m_matricesComputed = false;
	}

	/* sets the rotation angle */
	public void setRotAngle(float angle) {
		mAngle = angle;
		m_matricesComputed = false;
	}

	/* sets the display color elements */
	public void setDisplayColor(float red, float green, float blue) {
		this.mdisplayRed = red;
		this.mdisplayGreen = green;
		this.mdisplayBlue = blue;
		m_ButtonColor[0] = mdisplayRed;
		m_ButtonColor[1] = mdisplayGreen;
		m_ButtonColor[2] = mdisplayBlue;
	}

	/*
	 * getter for the object that is currently drawn
	 * @return	mModel that represents the geometry of the object
	 * */
	public Model3D getModel() {
		return mModel;
	}

	/*
	 * draws the planet and the character
	 * */
	public void draw(GL10 gl, int attribVertex, int attribNormal, int attribColor,  int attribTextureCoord, int aTextureIDLocation) {
		
		/* draw the planet */
		if (mPlanetModel != null){
			// translation and rotation matrix
			drawModel(mPlanetModel, mdisplayRed,mdisplayGreen,mdisplayBlue, gl,
				attribVertex, attribNormal, attribColor, attribTextureCoord, mTextureId!=-1?mTextureId:aTextureIDLocation);
		}
		
		/* draw the character */
		if (mModel != null){
			//translation, rotation and scale matrix
		drawCharModel(mModel,gl, attribVertex, attribNormal, attribColor,  attribTextureCoord, -1);
		}
	}

	/*
	 * compute model view projection matrix
	 * */
	private void computeMatrices() {
		// Builds translate * rotate * scale, so vertices are scaled first, then rotated about
		// (mRotAxisX, mRotAxisY, 0), then moved. World and projection matrices must be set before
		// the first draw.
		if (!m_matricesComputed) {

			Matrix.setIdentityM(m_MRotMatrix, 0);
			Matrix.translateM(m_MRotMatrix, 0, mTranslate_x,mTranslate_y,mTranslate_z);
			Matrix.rotateM(m_MRotMatrix,0,mAngle,mRotAxisX,mRotAxisY,0);
			// compute scale translation rotation
			Matrix.scaleM(m_MRotMatrix, 0, mScaleX, mScaleY, mScaleZ);
			// compute modelview matrix
			Matrix.multiplyMM(m_MVMatrix, 0, m_WorldMatrix, 0, m_MRotMatrix, 0);
			// compute modelviewprojection matrix
			Matrix.multiplyMM(m_MVPMatrix, 0, m_ProjMatrix, 0, m_MVMatrix, 0);
			// get inverted matrix
			Matrix.invertM(inverse_matrix, 0, m_MVMatrix, 0);
			// transpose normal matrix
			Matrix.transposeM(m_NormalMatrix, 0, inverse_matrix, 0);
			m_matricesComputed = true;
		}
	}

	public void setRotMat(float rotMatrix[]){
		for(int i=0;i<16;i++){
			m_MRotMatrix2[i] = rotMatrix[i];
		}
		m_matricesComputed = false;
	}
	
	/**
	 * Used when cumulateRotList is set. The externally supplied rotation from setRotMat replaces
	 * the angle/axis rotation and is applied after the scale and before the translation. Here the
	 * normal matrix comes from the model matrix alone, not the modelview.
	 */
	private void computeMatrices2() {
		if (!m_matricesComputed) {
			// translate matrix to apply to current rotation matrix
			Matrix.setIdentityM(m_MTranslate, 0);
			// build translation matrix
			Matrix.translateM(m_MTranslate, 0, mTranslate_x,mTranslate_y,mTranslate_z);
			// update current rotation matrix
			Matrix.multiplyMM(m_MRotMatrix, 0, m_MTranslate,0,this.m_MRotMatrix2,0);
			// compute scale translation rotation
			Matrix.scaleM(m_MRotMatrix, 0, mScaleX, mScaleY, mScaleZ);
			// compute modelview matrix
			Matrix.multiplyMM(m_MVMatrix, 0, m_WorldMatrix, 0, m_MRotMatrix, 0);
			// compute modelviewprojection matrix
			Matrix.multiplyMM(m_MVPMatrix, 0, m_ProjMatrix, 0, m_MVMatrix, 0);
			// get inverted matrix
			Matrix.invertM(inverse_matrix, 0, m_MRotMatrix, 0);
			// transpose normal matrix
			Matrix.transposeM(m_NormalMatrix, 0, inverse_matrix, 0);
			m_matricesComputed = true;
		}
	}
	
	/*
	 * method called for drawing a object model
	 * @argument	model	model describing the geometry of the object
	 * @argument	r, g, b	color used when no texture is bound
	 * */
	private void drawModel(Model3D model, float r, float g, float b, GL10 gl, int aVertexLocation,
			int aNormalLocation, int aColorLocation, int aTextureCoordLocation,
			int aTextureIDLocation) {

		if (!cumulateRotList) {
			computeMatrices();
		}
		else{
			computeMatrices2();
		}

		// When a texture is passed, the color uniform is set to black instead of r, g, b.
		if (aTextureIDLocation == -1) {
			m_ButtonColor[0] = r;
			m_ButtonColor[1] = g;
			m_ButtonColor[2] = b;
		}
		else{
			m_ButtonColor[0] = 0;
			m_ButtonColor[1] = 0;
			m_ButtonColor[2] = 0;
		}
			// load normal matrix
			GLES20.glUniformMatrix4fv(m_UniformIDs[UNIFORM_NORMAL_MATRIX], 1,
					false, m_NormalMatrix, 0);
			// load modelview projection matrix
			GLES20.glUniformMatrix4fv(m_UniformIDs[UNIFORM_MVP_MATRIX], 1,
					false, m_MVPMatrix, 0);
			// load rotation matrix
			GLES20.glUniformMatrix4fv(m_UniformIDs[UNIFORM_M_MATRIX], 1, false,
					this.m_MRotMatrix, 0);
			// load color to shader
			GLES20.glUniform3fv(m_UniformIDs[UNIFORM_BUTTON_COLOR], 1,
					m_ButtonColor, 0);

			// draw model
			model.draw(gl, aVertexLocation, aNormalLocation, -1, aTextureCoordLocation,
					aTextureIDLocation);
	}
	
	private void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("TAG", op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}

	
	/**
	 * Always rebuilds its matrices, ignoring the cache flag, and clears the flag, as it overwrites
	 * the planet's cached matrices. Adds the special offsets and
	 * multiplies in the special scales. Applies the angle about the x axis and then a fixed 180
	 * degree turn about z.
	 */
	private void drawCharModel(Model3D model, GL10 gl, int aVertexLocation,
			int aNormalLocation, int aColorLocation, int aTextureCoordLocation,
			int aTextureIDLocation) {

			Matrix.setIdentityM(m_MRotMatrix, 0);
			Matrix.translateM(m_MRotMatrix, 0, mTranslate_x+mSpecialTranslate_x,mTranslate_y+mSpecialTranslate_y,mTranslate_z+mSpecialTranslate_z);
			Matrix.rotateM(m_MRotMatrix,0,mAngle,2,0,0);
			
			Matrix.rotateM(m_MRotMatrix, 0, 180,0,0,1);	
			
			// compute scale translation rotation
			Matrix.scaleM(m_MRotMatrix, 0, mScaleX*mSpecialScale_x, mScaleY*mSpecialScale_y, mScaleZ*mSpecialScale_z);
			
			// compute modelview matrix
			Matrix.multiplyMM(m_MVMatrix, 0, m_WorldMatrix, 0, m_MRotMatrix, 0);
			// compute modelviewprojection matrix
			Matrix.multiplyMM(m_MVPMatrix, 0, m_ProjMatrix, 0, m_MVMatrix, 0);
			// get inverted matrix
			Matrix.invertM(inverse_matrix, 0, m_MRotMatrix, 0);
			// transpose normal matrix
			Matrix.transposeM(m_NormalMatrix, 0, inverse_matrix, 0);
			m_matricesComputed = false;
			
			m_ButtonColor[0] = mdisplayRed;
			m_ButtonColor[1] = mdisplayGreen;
			m_ButtonColor[2] = mdisplayBlue;
			
			// load normal matrix
			GLES20.glUniformMatrix4fv(m_UniformIDs[UNIFORM_NORMAL_MATRIX], 1,
					false, m_NormalMatrix, 0);
			// load modelview projection matrix
			GLES20.glUniformMatrix4fv(m_UniformIDs[UNIFORM_MVP_MATRIX], 1,
					false, m_MVPMatrix, 0);
			// load rotation matrix
			GLES20.glUniformMatrix4fv(m_UniformIDs[UNIFORM_M_MATRIX], 1, false,
					this.m_MRotMatrix, 0);
			// load color to shader
			GLES20.glUniform3fv(m_UniformIDs[UNIFORM_BUTTON_COLOR], 1,
					m_ButtonColor, 0);

			// draw model
			model.draw(gl, aVertexLocation, aNormalLocation, -1, aTextureCoordLocation,
				aTextureIDLocation);
	}
	
	/**
	 * Intersects the ray with the z = 0 plane and tests that point against a square with side 2 *
	 * mScaleX. Example: mScaleX = 1 and translation (0, 0) give a corner at (1, 1). A touch at (0,
	 * 0) gives vm = (-1, -1) and d1 = d2 = 2, which lies within 0..4, so the touch counts as a
	 * hit.
	 */
	public boolean HitTest3D(Geometry.Ray touchedRay){
		Geometry.Point touchedPoint = Geometry.intersectionPoint(touchedRay, plane);
		
		float cx = mTranslate_x + mScaleX;
		float cy = mTranslate_y + mScaleX;
		
		// edges of the square and vector from its corner to the touched point
		v1.init(0,-mScaleX*2,0);
		v2.init(-mScaleX*2,0,0);
		vm.init(touchedPoint.x-cx,touchedPoint.y-cy,0);

		// projections of the touched point onto both edges
		float d1 = v1.dotProduct(vm);
		float d2 = v2.dotProduct(vm);

		// The point is inside when both projections lie between zero and the squared edge length.
		return ((d1>=0 && d1<=v1.dotProduct(v1)) && (d2>=0 && d2<=v2.dotProduct(v2)));
	}

	public void setModel(Model3D mCubeModel) {
		mModel = mCubeModel;
	}
	
	public void setPlanet(Model3D aModel3d){
		mPlanetModel = aModel3d;
	}

	/**
	 * Moves the object relative to its current position.
	 */
	public void setDeltaPos(float f, float g) {
		mTranslate_x += f;
		mTranslate_y += g;
		m_matricesComputed = false;
	}

	public void setRotAxis(Vector2D rotCenterCoords) {
		mRotAxisX = (float) rotCenterCoords.GetX();
		mRotAxisY = (float) rotCenterCoords.GetY();
		m_matricesComputed = false;
	}

	public boolean isCumulateRotList() {
		return cumulateRotList;
	}

	public void setCumulateRotList(boolean cumulateRotList) {
		this.cumulateRotList = cumulateRotList;
	}

	/**
	 * Passing -1 makes the planet fall back to the texture location given to draw.
	 */
	public void setTextureId(int aTextureRotIds) {
		mTextureId = aTextureRotIds;
	}
	
	public int getTextureId(){
		return mTextureId;
	}

	public void setSpecialTranslate(float aX, float aY, float aZ) {
		mSpecialTranslate_x=aX;
		mSpecialTranslate_y=aY;
		mSpecialTranslate_z=aZ;		
	}
	
	public void setSpecialScale(float aX, float aY, float aZ) {
		mSpecialScale_x=aX;
		mSpecialScale_y=aY;
		mSpecialScale_z=aZ;		
	}
};
