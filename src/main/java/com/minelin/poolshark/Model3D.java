/*
 * Holds one mesh's vertex data, uploads it to OpenGL ES buffer objects in createVBO, and draws it
 * from those buffers in draw. A mesh is either plain triangles drawn with glDrawArrays from vertex
 * and normal buffers, or indexed triangles with optional texture coordinates drawn with
 * glDrawElements. The constructor used decides which. createVBO must run with a current GL context
 * before draw, because draw binds the buffer names that createVBO writes into the one-element
 * arrays, and those are 0 until then.
 */
package com.minelin.poolshark;

import android.opengl.GLES11;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Model3D {

	int mModelId = 0;
	// VertexBufferObject
	int[] m_VertexVBO = new int[1];
	// NormalBufferObject
	int[] m_NormalVBO = new int[1];
	// IndicesBufferObject
	int[] m_indicesBO = new int[1];
	// TextureCoordBufferObject
	int[] m_TextureCoordsVBO = new int[1];
	// boolean, if the model is composed of vertices only, or by indexed
	// vertices also
	boolean useIndices = false;
	// vertex coordinates
	private float[] mVertices;
	// normal coords
	private float[] mNormals;
	// texture coords
	private float[] mTextureCoords;
	// indices
	private short[] mIndices;
	// colors
	private float[] mColors;

	/**
	 * Byte sizes of float, int and short, used to turn array lengths into glBufferData byte
	 * counts; for example, 9 vertex floats give 36 bytes.
	 */
	private final int FLOAT_SIZE;

	private final int INT_SIZE;

	private final int SHORT_SIZE;

	/**
	 * Non-indexed mesh: indices and texture coordinates stay null and useIndices stays false, so
	 * draw takes the glDrawArrays path and createVBO uploads only vertices and normals.
	 */
	public Model3D(float[] vertices, float[] normals) {
		FLOAT_SIZE = 4;
		INT_SIZE = 4;
		SHORT_SIZE = 2;
		this.mVertices = vertices;
		this.mNormals = normals;
	};

	/**
	 * Indexed mesh: setting useIndices makes createVBO also upload the indices and any non-null
	 * texture coordinates, and makes draw use glDrawElements.
	 */
	public Model3D(float[] vertices, float[] normals, float[] textureCoords,
			short[] indices) {
		FLOAT_SIZE = 4;
		INT_SIZE = 4;
		SHORT_SIZE = 2;
		this.mVertices = vertices;
		this.mNormals = normals;
		this.mIndices = indices;
		this.mTextureCoords = textureCoords;
		useIndices = true;
	};

	private void checkGlError(String op) {
		int error;
		// The loop stops at the first pending error, which is logged and then thrown; with no
		// error pending it returns at once.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("TAG", op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}

	public void draw(GL10 gl, int aPositionLocation, int aNormalLocation,
			int aColorLocation, int aTextureCoordLocation, int aTextureLocation) {
		// Back-face culling is switched on every call, so triangles whose winding faces away are
		// not drawn.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		if (!useIndices) {
			// Each attribute pointer is set while its buffer is bound, so offset 0 refers into
			// that buffer; the attribute stays tied to it after the unbind.
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, m_VertexVBO[0]);
			GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT,
					false, 0, 0);
			GLES20.glEnableVertexAttribArray(aPositionLocation);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			checkGlError("glUseProgram: Max14 ");

			if (aNormalLocation >= 0) {
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, m_NormalVBO[0]);
				GLES20.glVertexAttribPointer(aNormalLocation, 3,
						GLES20.GL_FLOAT, false, 0, 0);
				GLES20.glEnableVertexAttribArray(aNormalLocation);
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			}
			
			if (aColorLocation >= 0) {
				GLES20.glVertexAttribPointer(aColorLocation, 4, GLES20.GL_FLOAT,
						false, 0, makeFloatBuffer(mColors));
				GLES20.glEnableVertexAttribArray(aColorLocation);
			}
			
			int numVert = mVertices.length / 9;
			int numNorm = mNormals.length / 9;
			
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numVert*2+numNorm);
		} else {
			// aTextureLocation is used as a texture name and bound on unit 0; a negative value
			// draws without binding a texture.
			if (aTextureLocation >= 0) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, aTextureLocation);
			}

			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, m_VertexVBO[0]);
			GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT,
					false, 0, 0);
			GLES20.glEnableVertexAttribArray(aPositionLocation);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);

			if (aNormalLocation >= 0) {
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, m_NormalVBO[0]);
				GLES20.glVertexAttribPointer(aNormalLocation, 3,
						GLES20.GL_FLOAT, false, 0, 0);
				GLES20.glEnableVertexAttribArray(aNormalLocation);
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			}

			if (aTextureCoordLocation >= 0) {
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER,
						m_TextureCoordsVBO[0]);
				GLES20.glVertexAttribPointer(aTextureCoordLocation, 2,
						GLES20.GL_FLOAT, false, 0, 0);
				GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			}

			// The index buffer must stay bound through glDrawElements because offset 0 is read
			// from it; the short indices are read as unsigned 16-bit values.
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER,
					m_indicesBO[0]);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndices.length, GLES20.GL_UNSIGNED_SHORT, 0);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER,0);
			
			if (aTextureLocation >= 0) {
				// Unbinds the texture.
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			}

		}
	}

	protected static FloatBuffer makeFloatBuffer(float[] arr) {
		// GL reads from direct, native-order memory; put advances the position, so it is reset to
		// 0 so the data is read from the start. For 3 floats this is 12 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	protected static IntBuffer makeIntBuffer(int[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		IntBuffer ib = bb.asIntBuffer();
		ib.put(arr);
		ib.position(0);
		return ib;
	}

	protected static ShortBuffer makeShortBuffer(short[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer ib = bb.asShortBuffer();
		ib.put(arr);
		ib.position(0);
		return ib;
	}

	/**
	 * Each array is uploaded once with GL_STATIC_DRAW, and the target is unbound afterwards so no
	 * buffer stays bound for later calls; the generated names are kept for draw.
	 */
	public void createVBO() {
		// create Vertex BO
		GLES20.glGenBuffers(1, m_VertexVBO, 0);
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, m_VertexVBO[0]);

		GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, mVertices.length
				* FLOAT_SIZE, makeFloatBuffer(mVertices),
				GLES11.GL_STATIC_DRAW);
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);

		// create Normal BO
		GLES20.glGenBuffers(1, m_NormalVBO, 0);
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, m_NormalVBO[0]);
		GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, mNormals.length
				* FLOAT_SIZE, makeFloatBuffer(mNormals),
				GLES11.GL_STATIC_DRAW);
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);

		if (useIndices) {
			
			// Texture coordinates are optional for indexed meshes; when they are null, no texture
			// buffer is created.
			if (mTextureCoords != null) {
				// create TextureCoords BO
				GLES20.glGenBuffers(1, m_TextureCoordsVBO, 0);
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER,
						m_TextureCoordsVBO[0]);
				GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER,
						mTextureCoords.length * FLOAT_SIZE,
						makeFloatBuffer(mTextureCoords), GLES11.GL_STATIC_DRAW);
				GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER,
						0);

			}

			// create Index BO
			GLES20.glGenBuffers(1, m_indicesBO, 0);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER,
					m_indicesBO[0]);
			// The byte size is the index count times 2, so 6 indices take 12 bytes.
			GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER,
					mIndices.length * SHORT_SIZE, makeShortBuffer(mIndices),
					GLES11.GL_STATIC_DRAW);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER,
					0);
		}
	}

}
