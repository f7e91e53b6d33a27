/*
 * Draws the pool game with OpenGL ES 2.0. On each frame onDrawFrame advances the game through the
 * activity, then ApplyGameDataAndState and PlaceNonBallGraphics read the state machine and fill
 * two lists of Object3D instances. Those lists are drawn with two shader programs: a flat-lit day
 * program for text, table parts and markers, and a texture program for balls and menu panels.
 * onSurfaceCreated builds both programs, hands each object its uniform array and matrices, loads
 * textures and creates model VBOs, so setParsedModel must have filled every model slot and context
 * must be set before it runs. Which objects are listed, and where and in what color they appear,
 * depends on the current GameStates value, with blinking driven by per-frame counters.
 */
package com.minelin.poolshark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer holding fixed sets of Object3D instances whose transforms, colors and models are
 * rewritten each frame; only objects put into mTextInfoModels or mTexturedObjects during that
 * frame are drawn.
 */
class PoolRenderer3D extends AbstractGameRenderer {
	
	public Context context;
	
	/**
	 * Queried in onDrawFrame: when it reports coverage anti-aliasing, the coverage bit is added to
	 * the clear mask.
	 */
	public MultisampleConfigChooser mConfigChooser = new MultisampleConfigChooser();
	
	/**
	 * Index of the next texture loadBallTexturesIncremental will load; onSurfaceCreated resets it
	 * to 0, so a new GL context reloads all 21 textures starting from slot 0.
	 */
	int _currTextureToLoad = 0;
	
	/**
	 * Size of mBalls; the pool must report no more balls than this, since ApplyGameDataAndState
	 * indexes mBalls by ball number.
	 */
	private static final int MAX_NUM_BALLS = 36;

	// NV coverage buffer bit, not defined in GLES20
	private static final int GL_COVERAGE_BUFFER_BIT_NV = 0x8000;

	// uniform locations
	private static final int UNIFORM_MVP_MATRIX = 0;
	/**
	 * Each UNIFORM_ constant is a slot in m_DayUniformIDs and m_TextureUniformIDs, filled by
	 * createProgram with the location of the matching shader uniform; a program lacking that
	 * uniform gets -1 in the slot.
	 */
	private static final int UNIFORM_NORMAL_MATRIX = 1;
	private static final int UNIFORM_LIGHT_POSITION = 2;
	private static final int UNIFORM_EYE_POSITION = 3;
	private static final int UNIFORM_SAMPLER0 = 4;
	private static final int UNIFORM_SAMPLER1 = 5;
	private static final int UNIFORM_BUTTON_COLOR = 6;
	private static final int UNIFORM_M_MATRIX = 7;

	// attribute locations
	private static final int ATTRIB_VERTEX = 1;
	/**
	 * Together with ATTRIB_VERTEX, these fixed attribute slots are bound by name in createProgram
	 * before linking, so both programs share them and draw calls can pass the constants instead of
	 * querying locations.
	 */
	private static final int ATTRIB_NORMAL = 2;
	private static final int ATTRIB_TEXTURE0_COORDS = 3;

	/**
	 * Milliseconds between frames, set by setRefreshRate and passed to the activity's
	 * updateGameState on every frame; it stays 0 until setRefreshRate runs.
	 */
	private int _refreshInterval;

	/**
	 * Perspective projection rebuilt by onSurfaceChanged from the surface aspect ratio.
	 */
	private float[] m_ProjMatrix = new float[16];
	
	/**
	 * Three look-at view matrices, all aimed at the origin with +Y up and set in onSurfaceCreated:
	 * m_WorldMatrix from (0,0,-10) for flat overlays, m_WorldMatrix2 from (0,-15,-6) for the menu
	 * table and balls, and m_WorldMatrix3 from (0,-9,-6) for play, which THROWING_BALLS frames
	 * recompute from the state's eye position.
	 */
	private float[] m_WorldMatrix = new float[16];
	private float[] m_WorldMatrix2 = new float[16];
	private float[] m_WorldMatrix3 = new float[16];
	private float[] m_EyePosition = new float[3];
	/**
	 * Uploaded to the day program's uLightPosition on each frame that has overlay objects;
	 * PlaceNonBallGraphics moves it to (0,0,-10) in the menu and (0.9,0,-100) in play, and the
	 * constructor's value holds until one of those runs.
	 */
	private float[] m_LightPosition = new float[3];

	public static final int X_VALUE = 0;
	public static final int Y_VALUE = 1;
	public static final int Z_VALUE = 2;

	final float[] nearPointWorld = new float[4];
	final float[] farPointWorld = new float[4];

	private int m_DaysideProgram;
	private int m_TextureProgram;

	// day side shaders
	// uniforms
	// 0: MVP matrix
	// 1: normal matrix
	// 2: light position
	// 3: eye position
	// 4: gSample0
	// 5: gSample1
	// 6: buttonColor

	// 7: world matrix

	float[] mMVPMatrix = new float[16];
	float[] invertedViewProjectionMatrix = new float[16];
	float[] nearPointNdc = new float[4];
	float[] farPointNdc = new float[4];
	
	/**
	 * Day vertex shader passes the normal, rotated by the upper 3x3 of uNormalMatrix, and the
	 * vertex placed by uMatrix on to the fragment stage, so lighting is computed per pixel;
	 * gl_Position uses uMVPMatrix.
	 */
	private final String m_DaySideVertexShader =
		"precision mediump float;\n" +
		"attribute vec4 aPosition;\n" +
		"attribute vec3 aNormal;\n" +
		"varying highp vec3 normalDirection;\n" +
		"varying highp vec4 position;\n" +
		"uniform vec3 uLightPosition;\n" +
		"uniform vec3 uButtonColor;\n" +
		"uniform mat4 uMVPMatrix;\n" +
		"uniform mat4 uMatrix;\n" +
		"uniform mat4 uNormalMatrix;\n" +
		"void main() {\n"+
		"  normalDirection = normalize(mat3(uNormalMatrix) * aNormal);\n"+
		"  position = uMatrix * aPosition;\n"+
		"  gl_Position = uMVPMatrix * aPosition;\n"+
		"}\n";

	/**
	 * Day fragment shader lights the flat uButtonColor with three point lights: the uploaded one
	 * weighted 0.2, and two fixed at (0,±1.8,-0.6). Each dot product is clamped below at 0.1, and
	 * 0.3 ambient is added. A pixel facing away from every light gets 0.02+0.1+0.1+0.3 = 0.52 of
	 * its color; facing all three fully gives 0.2+1+1+0.3 = 2.5, which the output clamps per
	 * channel.
	 */
	private final String m_DaySideFragmentShader =
		"precision mediump float;\n"+
		"varying highp vec3 normalDirection;\n"+
		"varying highp vec4 position;\n"+
		"uniform vec3 uButtonColor;\n" +
		"uniform vec3 uLightPosition;\n" +
		"void main() {\n" +
		"  vec4 lightPosition2 = vec4(0.0, 1.8, -0.6, 1.0);\n" + 
		"  vec4 lightPosition3 = vec4(0.0, -1.8, -0.6, 1.0);\n" + 
		"  vec4 surfaceColor;\n" + // holder variable
		"  vec3 lightDirectionnn = vec3(uLightPosition[0] - position[0] , uLightPosition[1] - position[1], uLightPosition[2] - position[2] );\n" +
		"  vec3 lightDirection = normalize(lightDirectionnn);\n" +
		"  vec3 lightDirectionnn2 = vec3(lightPosition2[0] - position[0] , lightPosition2[1] - position[1], lightPosition2[2] - position[2] );\n" +
		"  vec3 lightDirection2 = normalize(lightDirectionnn2);\n" +
		"  vec3 lightDirectionnn3 = vec3(lightPosition3[0] - position[0] , lightPosition3[1] - position[1], lightPosition3[2] - position[2] );\n" +
		"  vec3 lightDirection3 = normalize(lightDirectionnn3);\n" +
		"  vec4 diffuseColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
		"  float nDotVP =  0.2 * max(0.1, dot(normalDirection, lightDirection));\n" +
		"  float nDotVP2 = max(0.1, dot(normalDirection, lightDirection2));\n" +
		"  float nDotVP3 = max(0.1, dot(normalDirection, lightDirection3));\n" +
		"  vec4 colorVarying = diffuseColor * (nDotVP+nDotVP2+nDotVP3 + 0.3);\n" +
		"  surfaceColor= vec4(uButtonColor[0],uButtonColor[1],uButtonColor[2],1); \n" +
		"\t\tgl_FragColor=(surfaceColor)*colorVarying;\n" +
		"}\n";


	// texture shaders
	// uniforms
	// 0: MVP matrix
	// 1: normal matrix
	// 2: light position
	// 3: eye position
	// 4: gSample0
	// 5: gSample1
	// 6: buttonColor

	// 7: world matrix

	private final String m_TextureVertexShader =
		"precision mediump float;\n"+
		"attribute vec4 aPosition;\n"+
		"attribute vec3 aNormal;\n"+
		"attribute vec2 aTextureCoord;\n"+
		"varying lowp vec4 colorVarying;\n"+
		"varying vec2 vTextureCoord;\n"+
		"uniform vec3 uButtonColor;\n" +
		"uniform mat4 uMVPMatrix;\n"+
		"uniform mat4 uNormalMatrix;\n"+
		"void main() {\n"+
		"  vec4 lightPosition = vec4(0.0, 0.0, -100.6, 1.0);\n" + 
		"  vec4 lightPosition2 = vec4(0.0, 1.8, -0.6, 1.0);\n" + 
		"  vec4 lightPosition3 = vec4(0.0, -1.8, -0.6, 1.0);\n" + 
		"  vec3 lightDirectionnn = vec3(lightPosition[0] - aPosition[0] , lightPosition[1] - aPosition[1], lightPosition[2] - aPosition[2] );\n" +
		"  vec3 lightDirection = normalize(lightDirectionnn);\n" +
		"  vec3 lightDirectionnn2 = vec3(lightPosition2[0] - aPosition[0] , lightPosition2[1] - aPosition[1], lightPosition2[2] - aPosition[2] );\n" +
		"  vec3 lightDirection2 = normalize(lightDirectionnn2);\n" +
		"  vec3 lightDirectionnn3 = vec3(lightPosition3[0] - aPosition[0] , lightPosition3[1] - aPosition[1], lightPosition3[2] - aPosition[2] );\n" +
		"  vec3 lightDirection3 = normalize(lightDirectionnn3);\n" +
		"  vec3 normalDirection = normalize(mat3(uNormalMatrix) * aNormal);\n"+
		"  vTextureCoord = aTextureCoord;\n"+
		"  vec4 diffuseColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
		"  float nDotVP2 =  0.2 * max(0.1, dot(normalDirection, lightDirection2));\n" +
		"  float nDotVP3 =  0.2 * max(0.1, dot(normalDirection, lightDirection3));\n" +
		"  float nDotVP  =  0.95 * max(0.0, dot(normalDirection, lightDirection));\n" +
		"  colorVarying = diffuseColor * (nDotVP+nDotVP2+nDotVP3);\n" +
		"  gl_Position = uMVPMatrix * aPosition;\n"+
		"}\n";


	/**
	 * The texture vertex shader lights per vertex from the untransformed aPosition. It uses a
	 * fixed main light at (0,0,-100.6), weighted 0.95 and clamped at 0, plus the two side lights
	 * weighted 0.2 and clamped at 0.1, with no ambient term. This fragment shader adds
	 * uButtonColor (alpha 1) to the texel before multiplying by that lighting. A vertex facing
	 * away from every light ends at 0.02+0.02 = 0.04, so it renders almost black.
	 */
	private final String m_TextureFragmentShader =
		"precision mediump float;\n" +
		"varying lowp vec4 colorVarying;\n"+
		"varying vec2 vTextureCoord;\n"+
		"uniform sampler2D sTexture;\n"+
		"uniform sampler2D sCloudTexture;\n"+
		"uniform vec3 uButtonColor;\n" +
		"void main() {\n" +
		"  vec4 surfaceColor;\n" + // holder variable 
		"  surfaceColor= texture2D(sTexture, vTextureCoord ) + vec4(uButtonColor[0],uButtonColor[1],uButtonColor[2],1);\n"+
		"\t\tgl_FragColor=(surfaceColor)*colorVarying ;\n"+
		"}\n";


	private PoolStateMachine _stateMachine;

	/**
	 * Uniform locations per program, written by createProgram at the slots named by the UNIFORM_
	 * constants.
	 */
	private int m_DayUniformIDs[] = new int[11];
	private int m_TextureUniformIDs[] = new int[11];

	/**
	 * Mesh table filled by setParsedModel, 26 slots. assignModelsToButtons and the menu code pick
	 * fixed slots from 10 to 25, and the three ThreeDStringMaker instances also receive this
	 * array. onSurfaceCreated calls createVBO on every slot, so all 26 must be filled before the
	 * surface is created.
	 */
	private Model3D m3DModels[] = new Model3D[26];

	/**
	 * Per-frame draw lists. mTextInfoModels is drawn with the day program and rebuilt by
	 * PlaceNonBallGraphics. mTexturedObjects is drawn with the texture program, rebuilt by
	 * ApplyGameDataAndState and cleared after drawing.
	 */
	private List<Object3D> mTextInfoModels = new ArrayList<Object3D>();
	private List<Object3D> mTexturedObjects = new ArrayList<Object3D>();

	/**
	 * Layout offsets set by UpdateForPortrait; placement code negates them, so with
	 * _translate_game_over_y = -1.2 a term -_translate_game_over_y + 1.8 yields y = 3.0.
	 */
	private float _translate_hint_x;
	private float _translate_hint_y;
	private float _translate_game_over_x;
	private float _translate_game_over_y;

	/**
	 * Scale multipliers from UpdateForPortrait (0.4 and 0.2) applied to most overlay sizes; the y
	 * factor alone sets the depth scale of the digit objects.
	 */
	private float _scale_factor_hint;
	private float _scale_factor_y_hint;
	private Object3D mBalls[];

	private Object3D mStopDemo;
	private Object3D mDemoButton;
	private Object3D mGameOver;
	private Object3D mDemo;
	private Object3D mYouWin;
	private Object3D mYouLose;
	private Object3D mBackground;

	private Object3D mScore;
	private Object3D mSharing;
	private Object3D mTable;
	private Object3D mRightPocket;
	private Object3D mLeftPocket;
	/**
	 * Twenty receptacle markers: 0..9 form one column at x +1.34, treated as the left side in
	 * PlaceNonBallGraphics, and 10..19 form the other column at x -1.34.
	 */
	private Object3D mBallReceptacles[] = new Object3D[20];
	private Object3D mRightStar;
	private Object3D mLeftStar;
	private Object3D mStarForNumStars;
	private Object3D mPause;
	private Object3D mPlay;
	private Object3D mOnePlayer;
	private Object3D mTwoPlayers;

	private Object3D mScoreDigits[] = new Object3D[3]; // 3 digits, range 0..999
	private Object3D mBestDigits[] = new Object3D[3]; // 3 digits, range 0..999
	
	private Object3D mBonusPointsDigits[] = new Object3D[5]; // 5 digits, range 0..99999

	/**
	 * Each maker fills its own digit array with models for a number string; its return value is
	 * used as the count of leading digit objects to list.
	 */
	private ThreeDStringMaker scoreMaker;
	private ThreeDStringMaker bestMaker;
	private ThreeDStringMaker bonusPointsMaker;

	/**
	 * GL texture names: slots 0..15 hold ball textures looked up by ball id minus 1, 16..20 the
	 * menu panel textures, and 22 the splash image. A slot stays 0 until loaded, and also stays 0
	 * when loadTexture fails.
	 */
	int _textureIds[] = new int[23];


	PoolActivity _acti = null;
	/**
	 * Frame counters for the full-receptacle warning blink, with -1 meaning idle. A counter starts
	 * at 0 when its side's lost-ball list is full, and returns to -1 when a receptacle on that
	 * side is highlighted.
	 */
	private int leftFullCounter = -1;
	private int rightFullCounter = -1;


	/**
	 * Creates every Object3D with no model up front, so later code can configure them without null
	 * checks; the ThreeDStringMaker instances receive m3DModels while its slots are still empty.
	 */
	public PoolRenderer3D(PoolStateMachine stateMachine, PoolActivity acti) {
		super();

		_acti = acti;

		_stateMachine = stateMachine;

		m_LightPosition[0] = -100;
		m_LightPosition[1] = 15;
		m_LightPosition[2] = 150;

		m_EyePosition[0] = 0;
		m_EyePosition[1] = -40;
		m_EyePosition[2] = -50;

		mBalls = new Object3D[MAX_NUM_BALLS];

		mStopDemo = new Object3D(null, null);
		mDemoButton = new Object3D(null, null);
		mGameOver = new Object3D(null, null);
		mDemo = new Object3D(null, null);
		mYouWin = new Object3D(null, null);
		mYouLose = new Object3D(null, null);
		mBackground = new Object3D(null, null);

		mScore = new Object3D(null, null);
		mSharing = new Object3D(null, null);
		mTable = new Object3D(null, null);
		mRightPocket = new Object3D(null, null);
		mLeftPocket = new Object3D(null, null);
		mRightStar = new Object3D(null, null);
		mLeftStar = new Object3D(null, null);
		mStarForNumStars = new Object3D(null, null);
		mPause = new Object3D(null, null);
		mPlay = new Object3D(null, null);

		mOnePlayer = new Object3D(null, null);
		mTwoPlayers = new Object3D(null, null);

		for (int i = 0; i < 20; i++) {
			mBallReceptacles[i] = new Object3D(null, null);
		}

		for (int i = 0; i < MAX_NUM_BALLS; i++) {
			mBalls[i] = new Object3D(null, null);
		}
		for (int i=0; i < mScoreDigits.length; i++) {
			mScoreDigits[i] = new Object3D(null, null);
		}

		for (int i=0; i < mBestDigits.length; i++) {
			mBestDigits[i] = new Object3D(null, null);
		}

		for (int i=0; i < mBonusPointsDigits.length; i++) {
			mBonusPointsDigits[i] = new Object3D(null, null);
		}
		
		scoreMaker = new ThreeDStringMaker(m3DModels, mScoreDigits);
		bestMaker = new ThreeDStringMaker(m3DModels, mBestDigits);
		bonusPointsMaker = new ThreeDStringMaker(m3DModels, mBonusPointsDigits);

	}



	/**
	 * Builds the textured draw list for this frame. It first restores default models if an earlier
	 * frame flagged them, then refreshes the overlay list through PlaceNonBallGraphics. Next it
	 * adds the splash image or the menu panels, depending on state, and finally one entry per pool
	 * ball. onDrawFrame calls it before drawing, and it also empties the previous frame's textured
	 * list.
	 */
	private void ApplyGameDataAndState() {

		PoolGameData _gameData = _stateMachine.GetGameData();

		mTexturedObjects.clear();

		// Splash and menu frames set mModelsChanged, and in-game pocketed or lost balls lose their
		// model; assignModelsToButtons reinstates the default models and clears the flag.
		if (mModelsChanged) {
			assignModelsToButtons();
		}

		// Recomputes the overlay list, the light position and, in THROWING_BALLS, m_WorldMatrix3
		// before the balls are placed.
		PlaceNonBallGraphics();

		// Must not exceed MAX_NUM_BALLS (36); index i pairs pool ball i with mBalls[i].
		int numballs = _gameData.getPool().getNumBalls();

		// Splash: the only textured panel is the splash image, on the m3DModels[15] mesh at z 15,
		// scaled 13.5 × 0.3 = 4.05.
		if (_stateMachine.getEnumState() == GameStates.SPLASH_SCREEN) {

			Point2D backgroundPos = new Point2D(0.0,0.45);

			mBackground.setCumulateRotList(true);
			mBackground.setTransParams((float) backgroundPos.GetX(), (float) backgroundPos.GetY(), 15.0f);

			float m2[] = new float[16];

			Matrix.setIdentityM(m2, 0);

			// Panel orientation shared by every textured panel. Each android.opengl.Matrix call
			// post-multiplies, so the per-panel stretch acts on the mesh first, then the 180° turn
			// about Z, then 270° about X, then the small x shift.
			Matrix.translateM(m2, 0,
					0.03f, 0.0f, 0.0f);	            

			Matrix.rotateM(m2, 0,
					270.0f, 1.0f, 0.0f, 0.0f);	            
			Matrix.rotateM(m2, 0,
					180.0f, 0.0f, 0.0f, 1.0f);	            


			Matrix.scaleM(m2, 0,
					1, 1.0f, 1.0f);

			mBackground.setRotMat(m2);



			float scale = 0.3f;
			mBackground.setScaleParams(13.5f * scale, 13.5f * scale, 13.5f* scale);
			mBackground.setTextureId(_textureIds[22]);

			mBackground.setPlanet(m3DModels[15]);
			mBackground.setModel(null);
			mTexturedObjects.add(mBackground);

			// Set on every splash frame, so the next frame's assignModelsToButtons restores the
			// ball models.
			mModelsChanged = true;
		}
		else

			if ((_stateMachine.getEnumState() == GameStates.GAME_NOT_STARTED) ||
					(_stateMachine.getEnumState() == GameStates.NO_STATE)) {



				// Menu: black background (texture 19) scaled 13.5 × 0.5 = 6.75 and stretched 1.4
				// in y and z, plus the one-player, two-player and demo panels and the score
				// banner, all on mesh slot 15.
				Point2D backgroundPos = new Point2D(0.0,0.45);

				mBackground.setCumulateRotList(true);
				mBackground.setTransParams((float) backgroundPos.GetX(), (float) backgroundPos.GetY(), 15.0f);

				float m2[] = new float[16];

				Matrix.setIdentityM(m2, 0);

				Matrix.translateM(m2, 0,
						0.03f, 0.0f, 0.0f);	            

				Matrix.rotateM(m2, 0,
						270.0f, 1.0f, 0.0f, 0.0f);	            
				Matrix.rotateM(m2, 0,
						180.0f, 0.0f, 0.0f, 1.0f);	            


				Matrix.scaleM(m2, 0,
						1, 1.4f, 1.4f);

				mBackground.setRotMat(m2);



				float scale = 0.5f;
				mBackground.setScaleParams(13.5f * scale, 13.5f * scale, 13.5f* scale);
				mBackground.setTextureId(_textureIds[19]);

				mBackground.setPlanet(m3DModels[15]);
				mBackground.setModel(null);
				mTexturedObjects.add(mBackground);


				// One-player panel at x 2.0 and two-player panel at x -2.0, both at y 2.6 and z
				// 10; the demo panel sits above them at y 4.45 and the score banner below at y
				// -4.1.
				Point2D onePlayerPos = new Point2D(2.0,2.6);

				mOnePlayer.setCumulateRotList(true);
				mOnePlayer.setTransParams((float) onePlayerPos.GetX(), (float) onePlayerPos.GetY(), 10.0f);


				Matrix.setIdentityM(m2, 0);

				Matrix.translateM(m2, 0,
						0.03f, 0.0f, 0.0f);	            

				Matrix.rotateM(m2, 0,
						270.0f, 1.0f, 0.0f, 0.0f);	            
				Matrix.rotateM(m2, 0,
						180.0f, 0.0f, 0.0f, 1.0f);	            


				Matrix.scaleM(m2, 0,
						0.8f, 0.4f, 0.4f);

				mOnePlayer.setRotMat(m2);



				// Buttons use 13.5 × 0.1 = 1.35, applied together with the 0.8, 0.4, 0.4 stretch
				// held in m2.
				scale = 0.1f;
				mOnePlayer.setScaleParams(13.5f * scale, 13.5f * scale, 13.5f* scale);
				mOnePlayer.setTextureId(_textureIds[16]);

				mOnePlayer.setPlanet(m3DModels[15]);
				mOnePlayer.setModel(null);
				mTexturedObjects.add(mOnePlayer);

				Point2D twoPlayersPos = new Point2D(-2.0,2.6);

				mTwoPlayers.setCumulateRotList(true);
				mTwoPlayers.setTransParams((float) twoPlayersPos.GetX(), (float) twoPlayersPos.GetY(), 10.0f);


				Matrix.setIdentityM(m2, 0);

				Matrix.translateM(m2, 0,
						0.03f, 0.0f, 0.0f);	            

				Matrix.rotateM(m2, 0,
						270.0f, 1.0f, 0.0f, 0.0f);	            
				Matrix.rotateM(m2, 0,
						180.0f, 0.0f, 0.0f, 1.0f);	            


				Matrix.scaleM(m2, 0,
						0.8f, 0.4f, 0.4f);

				mTwoPlayers.setRotMat(m2);



				scale = 0.1f;
				mTwoPlayers.setScaleParams(13.5f * scale, 13.5f * scale, 13.5f* scale);
				mTwoPlayers.setTextureId(_textureIds[17]);

				mTwoPlayers.setPlanet(m3DModels[15]);
				mTwoPlayers.setModel(null);
				mTexturedObjects.add(mTwoPlayers);

				Point2D demoButtonPos = new Point2D(0.0,4.45);

				mDemoButton.setCumulateRotList(true);
				mDemoButton.setTransParams((float) demoButtonPos.GetX(), (float) demoButtonPos.GetY(), 10.0f);


				Matrix.setIdentityM(m2, 0);

				Matrix.translateM(m2, 0,
						0.03f, 0.0f, 0.0f);	            

				Matrix.rotateM(m2, 0,
						270.0f, 1.0f, 0.0f, 0.0f);	            
				Matrix.rotateM(m2, 0,
						180.0f, 0.0f, 0.0f, 1.0f);	            


				Matrix.scaleM(m2, 0,
						0.8f,0.4f, 0.4f);

				mDemoButton.setRotMat(m2);



				scale = 0.1f;
				mDemoButton.setScaleParams(13.5f * scale, 13.5f * scale, 13.5f* scale);
				mDemoButton.setTextureId(_textureIds[18]);

				mDemoButton.setPlanet(m3DModels[15]);
				mDemoButton.setModel(null);
				mTexturedObjects.add(mDemoButton);


				// Score banner is stretched 2.5 wide, 1.0 and 0.6 deep, and uses texture 20.
				Point2D scorePos = new Point2D(0.0, -4.1);

				mScore.setCumulateRotList(true);
				mScore.setTransParams((float) scorePos.GetX(), (float) scorePos.GetY(), 10.0f);


				Matrix.setIdentityM(m2, 0);

				Matrix.translateM(m2, 0,
						0.03f, 0.0f, 0.0f);	            

				Matrix.rotateM(m2, 0,
						270.0f, 1.0f, 0.0f, 0.0f);	            
				Matrix.rotateM(m2, 0,
						180.0f, 0.0f, 0.0f, 1.0f);	            


				Matrix.scaleM(m2, 0,
						2.5f,1.0f, 0.6f);

				mScore.setRotMat(m2);



				scale = 0.1f;
				mScore.setScaleParams(13.5f * scale, 13.5f * scale, 13.5f* scale);
				mScore.setTextureId(_textureIds[20]);

				mScore.setPlanet(m3DModels[15]);
				mScore.setModel(null);
				mTexturedObjects.add(mScore);



				mModelsChanged = true;

			}

		// Ball pass. Menu states view the balls from m_WorldMatrix2 and give every ball its mesh.
		// All other states, splash included, use m_WorldMatrix3 and drop the mesh of pocketed or
		// lost balls, while still keeping them in the list.
		for (int i = 0; i < numballs; i++) {

			Ball b = _gameData.getPool().getBallAt(i);  

			if (_stateMachine.getEnumState() == GameStates.GAME_NOT_STARTED || (_stateMachine.getEnumState() == GameStates.NO_STATE)
					) {
				mBalls[i].setWorldMatrix(m_WorldMatrix2);

				// Height is -0.15 on the table, 0.05 in a pocket and -0.08 when lost; a lost ball
				// is also shrunk to 0.75 of its radius, so radius 0.2 renders at 0.15.
				float ballZ = -0.08f;

				if (!b.isLost()) {
					if (b.isInPocket())
						ballZ = 0.05f;
					else
						ballZ = -0.15f;
				}
				Point2D ballPos = _gameData.getPool().getBallPos(i);
				mBalls[i].setTransParams((float) ballPos.GetX(), (float) ballPos.GetY(), ballZ);

				mBalls[i].setCumulateRotList(true);	        
				mBalls[i].setRotMat(b.getRotMat());
				mBalls[i].setModel(m3DModels[19]);
				mBalls[i].setRotAngle(90.0f);

				mBalls[i].setDisplayColor(0.02f, 0.02f, 0.02f);

				mBalls[i].setSpecialTranslate(0.02f, 0.0f, 0.0f);
				mBalls[i].setSpecialScale(0.8f, 0.8f, 0.8f);

				float radius = _gameData.getPool().getBallRadius(i);
				float scale = 1.0f;
				if (b.isLost()) 
					scale = 0.75f;

				mBalls[i].setScaleParams(radius * scale, radius * scale, radius * scale);
				// Texture is chosen by ball id through getTextureIdFromId, which expects ids from
				// 1.
				mBalls[i].setTextureId(getTextureIdFromId(b.getBallId()));
				mTexturedObjects.add(mBalls[i]);
			}
			else {

				mBalls[i].setWorldMatrix(m_WorldMatrix3);

				float ballZ = -0.08f;

				if (!b.isLost()) {
					if (b.isInPocket())
						ballZ = 0.05f;
					else
						ballZ = -0.15f;
				}


				Point2D ballPos = _gameData.getPool().getBallPos(i);
				mBalls[i].setTransParams((float) ballPos.GetX(), (float) ballPos.GetY(), ballZ);

				mBalls[i].setCumulateRotList(true);	        
				mBalls[i].setRotMat(b.getRotMat());
				// Pocketed or lost balls get no model during play; model 19 comes back the next
				// time assignModelsToButtons runs.
				if (b.isInPocket() || b.isLost()) {
					mBalls[i].setModel(null);
				}
				else {
					mBalls[i].setModel(m3DModels[19]);
					mBalls[i].setRotAngle(90.0f);

					mBalls[i].setDisplayColor(0.02f, 0.02f, 0.02f);

					mBalls[i].setSpecialTranslate(0.02f, 0.0f, 0.0f);
					mBalls[i].setSpecialScale(0.8f, 0.8f, 0.8f);

				}   

				float radius = _gameData.getPool().getBallRadius(i);

				float scale = 1.0f;

				if (b.isLost()) 
					scale = 0.75f;

				mBalls[i].setScaleParams(radius * scale, radius * scale, radius * scale);

				mBalls[i].setTextureId(getTextureIdFromId(b.getBallId()));

				mTexturedObjects.add(mBalls[i]);
			}
			}
	}

	/**
	 * Builds the overlay list drawn with the day program. Menu states show the sharing icon, a
	 * star, score, bonus and best digits, and the table with both pockets seen from
	 * m_WorldMatrix2. Play and demo show the score, bonus count, table, stars, pause or play,
	 * receptacles and end-of-game messages, seen from m_WorldMatrix3. The splash and any other
	 * state leave the list empty.
	 */
	private void PlaceNonBallGraphics() {
		mTextInfoModels.clear();

		if ((_stateMachine.getEnumState() == GameStates.GAME_NOT_STARTED) || (_stateMachine.getEnumState() == GameStates.NO_STATE)) { 

			m_LightPosition[0] = 0;
			m_LightPosition[1] = 0;
			m_LightPosition[2] = -10;


			// Spins the sharing icon one degree per menu frame; the angle keeps growing and is
			// passed to setRotAngle as it is.
			mSharingAngle += 1.0f;

			mSharing.setRotAngle(mSharingAngle);

			mTextInfoModels.add(mSharing);
			mTextInfoModels.add(mStarForNumStars);
			mStarForNumStars.setDisplayColor(0.99f, 0.2f, 0.2f);


			// Score digits are drawn black in the menu; only the first length digit objects are
			// listed, but all three are repositioned below.
			int length = scoreMaker.getButtonArrayFromString(Integer.toString(_stateMachine.GetGameData().getScore()));

			for (int i = 0; i < length; i++) {
				mScoreDigits[i].setDisplayColor(0.0f, 0.0f, 0.0f);
				mTextInfoModels.add(mScoreDigits[i]);	            	 
			}

			
			int lengthBonusPointsStr = bonusPointsMaker.getButtonArrayFromString(Integer.toString(_stateMachine.GetGameData().getNumBonusPoints()));

			for (int i = 0; i < lengthBonusPointsStr; i++) {
				
				float xIncr = -0.1f;
				// Bonus digits shift right by 0.1 per digit of length, then step left by 0.1 each:
				// with three digits and the portrait offsets, x is -1.55+0.3 = -1.25, then -1.35
				// and -1.45.
				float shiftLeftForLength = xIncr * lengthBonusPointsStr;
				
				mBonusPointsDigits[i].setDisplayColor(0.99f, 0.2f, 0.2f);
				mBonusPointsDigits[i].setTransParams(-_translate_game_over_x  - 1.55f - shiftLeftForLength + i * xIncr, -_translate_game_over_y + 1.8f, 0.0f);
				mBonusPointsDigits[i].setScaleParams(0.3f * _scale_factor_hint,
						0.3f * _scale_factor_hint,
						0.3f * _scale_factor_hint);
				mBonusPointsDigits[i].setRotAngle(90.0f);
				mTextInfoModels.add(mBonusPointsDigits[i]);	            	 
			}
			
			
			// Digits step 0.12 to the left: with _translate_hint_x = -0.1, x is 0.55, 0.43 and
			// 0.31, at y -1.2-0.85 = -2.05.
			for (int i = 0; i < mScoreDigits.length; i++) {
				float xIncr = -0.12f;
				mScoreDigits[i].setTransParams(-_translate_hint_x + 0.45f + i * xIncr, -_translate_hint_y - 0.85f, 0.0f);
				mScoreDigits[i].setScaleParams(0.45f * _scale_factor_hint,
						_scale_factor_y_hint, 0.45f * _scale_factor_hint);

				mScoreDigits[i].setRotAngle(90.0f);
			}


			// Best digits keep the placement from PlaceTextObjectsForPortrait; here only the count
			// to list changes.
			length = bestMaker.getButtonArrayFromString(Integer.toString(_stateMachine.GetGameData().getBestScore()));

			for (int i = 0; i < length; i++) {
				mTextInfoModels.add(mBestDigits[i]);	            	 
			}

			// Menu table and pockets use the overview view; the play block below switches them to
			// m_WorldMatrix3.
			mTable.setWorldMatrix(m_WorldMatrix2);
			mRightPocket.setWorldMatrix(m_WorldMatrix2);
			mLeftPocket.setWorldMatrix(m_WorldMatrix2);

			mTextInfoModels.add(mTable);
			mTextInfoModels.add(mRightPocket);
			mTextInfoModels.add(mLeftPocket);

			// Table and pockets are scaled 1.2, 1.0, 1.2 times _scale_factor_hint (0.48, 0.4,
			// 0.48), replacing the 5.0 y factor set in PlaceTextObjectsForPortrait.
			mTable.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
			mTable.setScaleParams(1.2f * _scale_factor_hint, 1.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);
			mTable.setRotAngle(90.0f);
			mTable.setDisplayColor(0.3f, 0.3f, 0.3f);

			mRightPocket.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
			mRightPocket.setScaleParams(1.2f * _scale_factor_hint, 1.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);
			mRightPocket.setDisplayColor(0.3f, 0.3f, 0.3f);
			mLeftPocket.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
			mLeftPocket.setScaleParams(1.2f * _scale_factor_hint, 1.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);
			mLeftPocket.setDisplayColor(0.3f, 0.3f, 0.3f);

			// Only this menu branch sets mInitObjectPos, and nothing in this class clears it; the
			// play branch positions the table and lists the receptacles only while it is set.
			mInitObjectPos = true;

		}
		else
			if ((_stateMachine.getEnumState() == GameStates.THROWING_BALLS) || (_stateMachine.getEnumState() == GameStates.DEMO))  {

				// During throwing, the play camera follows the state's eye y and z; in DEMO,
				// m_WorldMatrix3 keeps whatever it last held.
				if (_stateMachine.getEnumState() == GameStates.THROWING_BALLS) {
					float y = ((PoolGameStateThrowBalls)_stateMachine.getState()).getEyePosY();
					float z = ((PoolGameStateThrowBalls)_stateMachine.getState()).getEyePosZ();
					Matrix.setLookAtM(m_WorldMatrix3, 0,	    
							0.0f, y, z, 
							0.0f, 0.0f, 0.0f, 
							0.0f, 1.0f, 0.0f
							);
				}

				m_LightPosition[0] = 0.9f;
				m_LightPosition[1] = 0.0f;
				m_LightPosition[2] = -100.0f;

				// Score digits in play are drawn in (0.8,0.7,0.7) near the top, at y -1.2+3.05 =
				// 1.85 and z -1, turned 60°.
				int length = scoreMaker.getButtonArrayFromString(Integer.toString(_stateMachine.GetGameData().getScore()));

				for (int i = 0; i < length; i++) {

					mScoreDigits[i].setDisplayColor(0.8f, 0.7f, 0.7f);
					mTextInfoModels.add(mScoreDigits[i]);	            	 
				}
				
				int lengthBonusPointsStr = bonusPointsMaker.getButtonArrayFromString(Integer.toString(_stateMachine.GetGameData().getNumBonusPoints()));

				for (int i = 0; i < lengthBonusPointsStr; i++) {
					float xIncr = -0.1f;
					float shiftLeftForLength = xIncr * lengthBonusPointsStr;
					mBonusPointsDigits[i].setDisplayColor(0.99f, 0.2f, 0.2f);
					mBonusPointsDigits[i].setTransParams(-_translate_game_over_x - 1.55f - shiftLeftForLength + i * xIncr, -_translate_game_over_y+1.8f, 0.0f);
					mBonusPointsDigits[i].setScaleParams(0.3f * _scale_factor_hint,
							0.3f * _scale_factor_hint,
							0.3f * _scale_factor_hint);
					mBonusPointsDigits[i].setRotAngle(90.0f);
					mTextInfoModels.add(mBonusPointsDigits[i]);	            	 
				}
				

				mTextInfoModels.add(mStarForNumStars);


				// A multi-digit score shifts right by 0.04. With a step of 0.15 and
				// _translate_hint_x = -0.1, a two-digit score puts its digits at x 0.04, -0.11 and
				// -0.26.
				float centerScore = 0.0f;
				if (length > 1)
					centerScore = 0.04f; // shift the score to be centered.

				for (int i = 0; i < mScoreDigits.length; i++) {

					float xIncr = -0.15f;

					mScoreDigits[i].setTransParams(-_translate_hint_x + centerScore - 0.1f + i * xIncr, -_translate_hint_y + 3.05f, -1.0f);
					mScoreDigits[i].setScaleParams(0.5f * _scale_factor_hint,
							_scale_factor_y_hint, 0.5f * _scale_factor_hint);

					mScoreDigits[i].setRotAngle(60.0f);
				}


				mTextInfoModels.add(mTable);
				mTextInfoModels.add(mRightPocket);
				mTextInfoModels.add(mLeftPocket);

				mTextInfoModels.add(mStarForNumStars);

				// Pause and play share one spot; during throwing exactly one of them is listed,
				// play when paused, and in DEMO neither is listed.
				mPause.setDisplayColor(0.4f, 0.4f, 0.4f);
				mPlay.setDisplayColor(0.4f, 0.4f, 0.4f);

				if (_stateMachine.getEnumState() == GameStates.THROWING_BALLS) {
					if (_stateMachine.GetGameData().isPaused())
						mTextInfoModels.add(mPlay);
					else
						mTextInfoModels.add(mPause);
				}

				mRightStar.setDisplayColor(0.99f, 0.2f, 0.2f);
				mLeftStar.setDisplayColor(0.99f, 0.2f, 0.2f);
				mStarForNumStars.setDisplayColor(0.99f, 0.2f, 0.2f);

				// Bonus star blink: the counter starts at 0 and rises on each play frame, and the
				// star is listed while counter % 30 < 15, so it shows for 15 frames out of every
				// 30. With no bonus the counter returns to -1, and the next bonus starts a fresh
				// cycle.
				if (displayRightBonusCounter == -1)
					displayRightBonusCounter = 0; // start counting
				else
					displayRightBonusCounter++;

				if (_stateMachine.GetGameData().isRightBonus()) {
					if (displayRightBonusCounter % 30 < 15) { // blink the right star as if flashing lights
						mTextInfoModels.add(mRightStar);
					}
				}
				else
					displayRightBonusCounter = -1;

				if (displayLeftBonusCounter == -1)
					displayLeftBonusCounter = 0; // start counting
				else
					displayLeftBonusCounter++;

				if (_stateMachine.GetGameData().isLeftBonus()) {
					if (displayLeftBonusCounter % 30 < 15) { // blink the left star as if flashing lights
						mTextInfoModels.add(mLeftStar);
					}
				}
				else
					displayLeftBonusCounter = -1;


				// Once the menu has run, each play frame puts the table and pockets on the play
				// view at the menu size, resets their color to 0.3 grey and lists all twenty
				// receptacles; the pocket brightening below relies on that reset to fade again.
				if (mInitObjectPos) {
					mTable.setWorldMatrix(m_WorldMatrix3);
					mRightPocket.setWorldMatrix(m_WorldMatrix3);
					mLeftPocket.setWorldMatrix(m_WorldMatrix3);

					mTable.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
					mTable.setScaleParams(1.2f * _scale_factor_hint, 1.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);

					mTable.setRotAngle(90.0f);

					mTable.setDisplayColor(0.3f, 0.3f, 0.3f);

					mRightPocket.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
					mRightPocket.setScaleParams(1.2f * _scale_factor_hint, 1.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);
					mRightPocket.setRotAngle(90.0f);


					mRightPocket.setDisplayColor(0.3f, 0.3f, 0.3f);
					mLeftPocket.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
					mLeftPocket.setScaleParams(1.2f * _scale_factor_hint, 1.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);

					mLeftPocket.setRotAngle(90.0f);
					mLeftPocket.setDisplayColor(0.3f, 0.3f, 0.3f);

					for (int i = 0; i < 20; i++) {
						mBallReceptacles[i].setWorldMatrix(m_WorldMatrix3);
						mTextInfoModels.add(mBallReceptacles[i]);
					}
				}


				boolean someReceptacleHighlightedOnleftSide = false;
				boolean someReceptacleHighlightedOnRightSide = false;

				// A pocket holding a ball (an id other than -1) is drawn brighter, 0.9 grey, for
				// this frame.
				if (_stateMachine.GetGameData().getPool().getBallInLeftPocketId() != -1) {
					mLeftPocket.setDisplayColor(0.9f, 0.9f, 0.9f);

				}

				if (_stateMachine.GetGameData().getPool().getBallInRightPocketId() != -1) {
					mRightPocket.setDisplayColor(0.9f, 0.9f, 0.9f);

				}

				// Highlighted receptacles turn pale pink; a highlight on a side also resets that
				// side's warning counter to -1, so the next warning blink starts from its lit
				// phase.
				for (int i = 0; i < 20; i++) {   

					if (_stateMachine.GetGameData().getPool().receptacleIsHighlighted(i)) {
						mBallReceptacles[i].setDisplayColor(0.95f, 0.8f, 0.8f);
						if (i < 10) {
							someReceptacleHighlightedOnleftSide = true;
							leftFullCounter = -1;
						}
						else {
							rightFullCounter = -1;
							someReceptacleHighlightedOnRightSide = true;
						}
					}
					else {
						mBallReceptacles[i].setDisplayColor(0.3f, 0.3f, 0.5f);
					}
				}

				// when a side's lost balls list is full and none of its receptacles is highlighted,
				// make that side's receptacles blink as a warning
				if (!someReceptacleHighlightedOnleftSide && (_stateMachine.GetGameData().getPool().isLeftLostBallsListFull())) {
					// Warning blink for a full left list with no highlight: receptacles 0..9 are
					// pink for 10 of every 30 frames, counting from the frame the list was found
					// full.
					if (leftFullCounter == -1)
						leftFullCounter = 0;
					else
						leftFullCounter ++;

					boolean displayAlarm; 
					if (leftFullCounter % 30 < 10) { // blink the receptacles as if flashing lights
						displayAlarm = true;
					}
					else 
						displayAlarm = false;	
					for (int i = 0; i < 10; i++) {
						if (displayAlarm)
							mBallReceptacles[i].setDisplayColor(1.0f, 0.65f, 0.65f);
						else
							mBallReceptacles[i].setDisplayColor(0.3f, 0.3f, 0.5f);
					}

				}

				// Same warning for receptacles 10..19 when the right list is full.
				if (!someReceptacleHighlightedOnRightSide && (_stateMachine.GetGameData().getPool().isRightLostBallsListFull())) {
					if (rightFullCounter == -1)
						rightFullCounter = 0;
					else
						rightFullCounter ++;	

					boolean displayAlarm; 
					if (rightFullCounter % 30 < 10) { // blink the receptacles as if flashing lights
						displayAlarm = true;
					}
					else 
						displayAlarm = false;

					for (int i = 0; i < 10; i++) {
						if (displayAlarm)
							mBallReceptacles[(10 + i)].setDisplayColor(1.0f, 0.65f, 0.65f);
						else
							mBallReceptacles[(10 + i)].setDisplayColor(0.3f, 0.3f, 0.5f);
					}
				}

				/////////////////////////////////////////////////////////////////////////
				//        Display Game Over (1 player), You Win or You Lose (2 players)
				/////////////////////////////////////////////////////////////////////////

				if (_stateMachine.getEnumState() == GameStates.THROWING_BALLS ) {
					// Game over shows one message: Game Over for one player, otherwise You Win or
					// You Lose according to the state's isYouTheWinner.
					boolean gameOver = ((PoolGameStateThrowBalls)_stateMachine.getState()).getDisplayGameOver();

					if (gameOver) {

						if (_stateMachine.GetGameData().getTwoPlayers() == false) {
							mTextInfoModels.add(mGameOver);
						}
						else {
							boolean youTheWinner = 
									((PoolGameStateThrowBalls)_stateMachine.getState()).isYouTheWinner();

							if (youTheWinner)
								mTextInfoModels.add(mYouWin);
							else
								mTextInfoModels.add(mYouLose);

						}

						// Runs after the highlight and warning steps, so it overrides them and
						// shows every receptacle in the idle blue-grey.
						for (int i = 0; i < 20; i++) {
							mBallReceptacles[i].setDisplayColor(0.3f, 0.3f, 0.5f);

						}

					}
				}

				// Demo always lists the stop-demo button, applies the same game-over handling, and
				// adds the demo label when the state asks for it.
				if (_stateMachine.getEnumState() == GameStates.DEMO ) {
					mTextInfoModels.add(mStopDemo);
					boolean gameOver = ((PoolGameStateDemo)_stateMachine.getState()).getDisplayGameOver();

					if (gameOver) {

						if (_stateMachine.GetGameData().getTwoPlayers() == false) {
							mTextInfoModels.add(mGameOver);
						}
						else {
							boolean youTheWinner = 
									((PoolGameStateDemo)_stateMachine.getState()).isYouTheWinner();

							if (youTheWinner)
								mTextInfoModels.add(mYouWin);
							else
								mTextInfoModels.add(mYouLose);

						}

						for (int i = 0; i < 20; i++) {
							mBallReceptacles[i].setDisplayColor(0.3f, 0.3f, 0.5f);

						}

					} // end if gameOver
					// The demo label takes its rotation from the demo state on each frame, and
					// also resets the receptacles to idle.
					boolean displayDemo = ((PoolGameStateDemo)_stateMachine.getState()).getDisplayDemo();
					if (displayDemo) {

						mDemo.setRotAngle(
								((PoolGameStateDemo)_stateMachine.getState()).getAngle()
								);
						mDemo.setDisplayColor(0.3f, 0.3f, 0.6f);
						mTextInfoModels.add(mDemo);

						for (int i = 0; i < 20; i++) {
							mBallReceptacles[i].setDisplayColor(0.3f, 0.3f, 0.5f);

						}

					}// end if displayDemo

				} // end if gamestates.demo

			} // end game started
	}

	/**
	 * Binds each object to its program's uniform array and to the view and projection arrays.
	 * Balls and menu panels use the texture program's IDs; overlays use the day program's. All
	 * start on m_WorldMatrix, and per-frame code later moves balls, table, pockets and receptacles
	 * to another view. It ends by fixing the portrait layout.
	 */
	private void initGeometry(GL10 glUnused) {

		for (int i = 0; i < MAX_NUM_BALLS; i++) {
			mBalls[i].setUniformsArray(m_TextureUniformIDs);
			mBalls[i].setWorldMatrix(m_WorldMatrix);
			mBalls[i].setProjMatrix(m_ProjMatrix);
		}

		mOnePlayer.setUniformsArray(m_TextureUniformIDs);
		mOnePlayer.setWorldMatrix(m_WorldMatrix);
		mOnePlayer.setProjMatrix(m_ProjMatrix);

		mBackground.setUniformsArray(m_TextureUniformIDs);
		mBackground.setWorldMatrix(m_WorldMatrix);
		mBackground.setProjMatrix(m_ProjMatrix);

		mTwoPlayers.setUniformsArray(m_TextureUniformIDs);
		mTwoPlayers.setWorldMatrix(m_WorldMatrix);
		mTwoPlayers.setProjMatrix(m_ProjMatrix);


		mDemoButton.setUniformsArray(m_TextureUniformIDs);
		mDemoButton.setWorldMatrix(m_WorldMatrix);
		mDemoButton.setProjMatrix(m_ProjMatrix);

		mScore.setUniformsArray(m_TextureUniformIDs);
		mScore.setWorldMatrix(m_WorldMatrix);
		mScore.setProjMatrix(m_ProjMatrix);

		mStopDemo.setUniformsArray(m_DayUniformIDs);
		mStopDemo.setWorldMatrix(m_WorldMatrix);
		mStopDemo.setProjMatrix(m_ProjMatrix);
		mStopDemo.setDisplayColor(0.3f, 0.3f, 0.7f);

		mGameOver.setUniformsArray(m_DayUniformIDs);
		mGameOver.setWorldMatrix(m_WorldMatrix);
		mGameOver.setProjMatrix(m_ProjMatrix);

		mDemo.setUniformsArray(m_DayUniformIDs);
		mDemo.setWorldMatrix(m_WorldMatrix);
		mDemo.setProjMatrix(m_ProjMatrix);

		mYouWin.setUniformsArray(m_DayUniformIDs);
		mYouWin.setWorldMatrix(m_WorldMatrix);
		mYouWin.setProjMatrix(m_ProjMatrix);

		mYouLose.setUniformsArray(m_DayUniformIDs);
		mYouLose.setWorldMatrix(m_WorldMatrix);
		mYouLose.setProjMatrix(m_ProjMatrix);

		mSharing.setUniformsArray(m_DayUniformIDs);
		mSharing.setWorldMatrix(m_WorldMatrix);
		mSharing.setProjMatrix(m_ProjMatrix);
		mSharing.setDisplayColor(0.3f, 0.3f, 0.7f);

		mTable.setUniformsArray(m_DayUniformIDs);
		mTable.setWorldMatrix(m_WorldMatrix);
		mTable.setProjMatrix(m_ProjMatrix); 
		mTable.setDisplayColor(0.3f, 0.3f, 0.7f);

		mRightPocket.setUniformsArray(m_DayUniformIDs);
		mRightPocket.setWorldMatrix(m_WorldMatrix);
		mRightPocket.setProjMatrix(m_ProjMatrix); 
		mRightPocket.setDisplayColor(0.3f, 0.3f, 0.7f);


		mRightStar.setUniformsArray(m_DayUniformIDs);
		mRightStar.setWorldMatrix(m_WorldMatrix);
		mRightStar.setProjMatrix(m_ProjMatrix); 

		mLeftStar.setUniformsArray(m_DayUniformIDs);
		mLeftStar.setWorldMatrix(m_WorldMatrix);
		mLeftStar.setProjMatrix(m_ProjMatrix); 


		mStarForNumStars.setUniformsArray(m_DayUniformIDs);
		mStarForNumStars.setWorldMatrix(m_WorldMatrix);
		mStarForNumStars.setProjMatrix(m_ProjMatrix); 
		mStarForNumStars.setDisplayColor(0.3f, 0.3f, 0.7f);

		mPause.setUniformsArray(m_DayUniformIDs);
		mPause.setWorldMatrix(m_WorldMatrix);
		mPause.setProjMatrix(m_ProjMatrix); 

		mPlay.setUniformsArray(m_DayUniformIDs);
		mPlay.setWorldMatrix(m_WorldMatrix);
		mPlay.setProjMatrix(m_ProjMatrix); 

		for (int i = 0; i < 20; i++) {
			mBallReceptacles[i].setUniformsArray(m_DayUniformIDs);
			mBallReceptacles[i].setWorldMatrix(m_WorldMatrix);
			mBallReceptacles[i].setProjMatrix(m_ProjMatrix); 
			mBallReceptacles[i].setDisplayColor(0.3f, 0.3f, 0.5f);

		}

		mLeftPocket.setUniformsArray(m_DayUniformIDs);
		mLeftPocket.setWorldMatrix(m_WorldMatrix);
		mLeftPocket.setProjMatrix(m_ProjMatrix); 
		mLeftPocket.setDisplayColor(0.3f, 0.3f, 0.7f);

		for (int i=0; i < mScoreDigits.length; i++) {
			mScoreDigits[i].setUniformsArray(m_DayUniformIDs);
			mScoreDigits[i].setWorldMatrix(m_WorldMatrix);
			mScoreDigits[i].setProjMatrix(m_ProjMatrix); 
		}
		for (int i=0; i < mBestDigits.length; i++) {
			mBestDigits[i].setUniformsArray(m_DayUniformIDs);
			mBestDigits[i].setWorldMatrix(m_WorldMatrix);
			mBestDigits[i].setProjMatrix(m_ProjMatrix); 
			mBestDigits[i].setDisplayColor(0.0f, 0.0f, 0.0f);
		}
		
		for (int i=0; i < mBonusPointsDigits.length; i++) {
			mBonusPointsDigits[i].setUniformsArray(m_DayUniformIDs);
			mBonusPointsDigits[i].setWorldMatrix(m_WorldMatrix);
			mBonusPointsDigits[i].setProjMatrix(m_ProjMatrix); 
			mBonusPointsDigits[i].setDisplayColor(0.3f, 0.3f, 0.7f);
		}

		// UpdateForPortrait must come first: PlaceTextObjectsForPortrait reads the offsets and
		// scale factors it sets, and they are 0 before it runs.
		UpdateForPortrait();
		PlaceTextObjectsForPortrait();
	}

	/**
	 * Places the overlays from the portrait offsets. PlaceNonBallGraphics overrides some of these
	 * each frame (digits, table and pockets); messages, stars, pause/play and receptacles stay
	 * where they are put here.
	 */
	private void PlaceTextObjectsForPortrait() {

		// With _translate_game_over_x = 0 and _translate_game_over_y = -1.2, the stop-demo button
		// sits at (1.1, 3.0) and the message objects at (0, 0.1, -1).
		mStopDemo.setTransParams(- _translate_game_over_x + 1.1f, -_translate_game_over_y+1.8f, 0.0f); 
		mStopDemo.setScaleParams(0.6f * _scale_factor_hint,
				0.2f * _scale_factor_hint, 0.6f * _scale_factor_hint);
		mStopDemo.setRotAngle(90.0f);

		mDemoButton.setTransParams(- _translate_game_over_x, -_translate_game_over_y+1.8f, 0.0f); 
		mDemoButton.setScaleParams(0.5f * _scale_factor_hint,
				0.1f * _scale_factor_hint, 0.5f * _scale_factor_hint);
		mDemoButton.setRotAngle(90.0f);

		mGameOver.setTransParams(-_translate_game_over_x, -_translate_game_over_y-1.1f, -1.0f); 
		mGameOver.setScaleParams(1.75f * _scale_factor_hint,
				0.5f * _scale_factor_y_hint, 1.75f * _scale_factor_hint);
		mGameOver.setRotAngle(90.0f);

		mDemo.setTransParams(-_translate_game_over_x, -_translate_game_over_y-1.1f, -1.0f); 
		mDemo.setScaleParams(1.75f * _scale_factor_hint,
				0.5f * _scale_factor_y_hint, 1.75f * _scale_factor_hint);
		mDemo.setRotAngle(90.0f);

		mYouWin.setTransParams(-_translate_game_over_x, -_translate_game_over_y-1.1f, -1.0f); 
		mYouWin.setScaleParams(2.0f * _scale_factor_hint,
				0.5f * _scale_factor_y_hint, 2.0f * _scale_factor_hint);
		mYouWin.setRotAngle(90.0f);


		mYouLose.setTransParams(-_translate_game_over_x, -_translate_game_over_y-1.1f, -1.0f); 
		mYouLose.setScaleParams(2.0f * _scale_factor_hint,
				0.5f * _scale_factor_y_hint, 2.0f * _scale_factor_hint);
		mYouLose.setRotAngle(90.0f);

		mTwoPlayers.setTransParams(-_translate_game_over_x, -_translate_game_over_y+0.5f, 0.0f); 
		mTwoPlayers.setScaleParams(1.2f * _scale_factor_hint,
				0.2f * _scale_factor_y_hint, 1.2f * _scale_factor_hint);
		mTwoPlayers.setRotAngle(110.0f);

		mSharing.setTransParams(-_translate_game_over_x + 1.6f, -_translate_game_over_y+1.8f, 0.0f); 
		mSharing.setScaleParams(0.25f * _scale_factor_hint,
				0.25f * _scale_factor_hint, 0.25f * _scale_factor_hint);

		// Table and pockets get a 5.0 y factor here; the menu branch and the mInitObjectPos block
		// of PlaceNonBallGraphics reset it to 1.0.
		mTable.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
		mTable.setScaleParams(1.2f * _scale_factor_hint, 5.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);


		mTable.setRotAngle(90.0f);
		mRightPocket.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
		mRightPocket.setScaleParams(1.2f * _scale_factor_hint, 5.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);
		mRightPocket.setRotAngle(90.0f);
		mLeftPocket.setTransParams(-_translate_game_over_x, -_translate_game_over_y - 1.0f, 0.0f);
		mLeftPocket.setScaleParams(1.2f * _scale_factor_hint, 5.0f * _scale_factor_hint, 1.2f * _scale_factor_hint);
		mLeftPocket.setRotAngle(90.0f);

		mRightStar.setTransParams(-_translate_game_over_x - 1.1f, -_translate_game_over_y + 0.05f, -1.0f);
		mRightStar.setScaleParams(0.7f * _scale_factor_hint, 1.5f * _scale_factor_y_hint, 0.7f * _scale_factor_hint);
		mRightStar.setRotAngle(180.0f);

		mLeftStar.setTransParams(-_translate_game_over_x + 1.1f, -_translate_game_over_y + 0.05f, -1.0f);
		mLeftStar.setScaleParams(0.7f * _scale_factor_hint, 1.5f * _scale_factor_y_hint, 0.7f * _scale_factor_hint);
		mLeftStar.setRotAngle(180.0f);

		mStarForNumStars.setTransParams(-_translate_game_over_x - 1.6f, -_translate_game_over_y + 1.75f, 0.0f);
		mStarForNumStars.setScaleParams(0.7f * _scale_factor_hint, 0.7f * _scale_factor_hint, 0.7f * _scale_factor_hint);
		mStarForNumStars.setRotAngle(180.0f);


		mPause.setTransParams(-_translate_game_over_x + 1.3f, -_translate_game_over_y-3.5f, -1.0f);
		mPause.setScaleParams(1.0f * _scale_factor_hint, 2.0f * _scale_factor_y_hint, 1.0f * _scale_factor_hint);
		mPause.setRotAngle(0.0f);

		mPlay.setTransParams(-_translate_game_over_x + 1.3f, -_translate_game_over_y-3.5f, -1.0f);
		mPlay.setScaleParams(1.0f * _scale_factor_hint, 2.0f * _scale_factor_y_hint, 1.0f * _scale_factor_hint);
		mPlay.setRotAngle(0.0f);

		// Receptacles are narrowed to 0.75 in x and z and stacked 0.35 apart going down: the first
		// of each column is at y 1.2-2.2+1.75 = 0.75, and the tenth at 0.75 - 9 × 0.35 = -2.4.
		float rec_scale = 0.75f;
		float yIncr = 0.35f;
		for (int i = 0; i < 10; i++) {
			mBallReceptacles[i].setTransParams(-_translate_game_over_x + 1.34f, -_translate_game_over_y-2.2f + 1.75f - i * yIncr, -0.1f);

			mBallReceptacles[i].setScaleParams(0.4f * _scale_factor_hint * rec_scale, 0.4f * _scale_factor_hint, 0.4f * _scale_factor_hint * rec_scale);
			mBallReceptacles[i].setRotAngle(90.0f);
		}

		for (int i = 10; i < 20; i++) {
			mBallReceptacles[i].setTransParams(-_translate_game_over_x - 1.34f, -_translate_game_over_y-2.2f + 1.75f - (i-10) * yIncr, -0.1f);

			mBallReceptacles[i].setScaleParams(0.4f * _scale_factor_hint * rec_scale, 0.4f * _scale_factor_hint, 0.4f * _scale_factor_hint * rec_scale);
			mBallReceptacles[i].setRotAngle(90.0f);
		}



		// The translation and scale set here for mScore are overwritten by ApplyGameDataAndState
		// before mScore is ever listed.
		mScore.setTransParams(-_translate_hint_x + 0.25f, -_translate_hint_y - 0.4f, 0.0f); 
		mScore.setScaleParams(0.9f * _scale_factor_hint,
				_scale_factor_y_hint, 0.9f * _scale_factor_hint);
		mScore.setRotAngle(90.0f);


		// Best digits stay where they are put here: x = 0.1 - 0.85 = -0.75, then -0.87 and -0.99,
		// at y -2.05.
		for (int i = 0; i < mBestDigits.length; i++) {
			float xIncr = -0.12f;
			mBestDigits[i].setTransParams(-_translate_hint_x - 0.85f + i * xIncr, -_translate_hint_y - 0.85f, 0.0f);
			mBestDigits[i].setScaleParams(0.45f * _scale_factor_hint,
					_scale_factor_y_hint, 0.45f * _scale_factor_hint);

			mBestDigits[i].setRotAngle(90.0f);
		}

	}



	/**
	 * Touch, network and connection events go straight to the state machine; the renderer keeps no
	 * input state of its own.
	 */
	public void HandleMultipleTouchDown(final int id, final float x, final float y) {
		_stateMachine.HandleMultipleTouchDown(id, x, y);
	}

	public void HandleMultipleTouchUp(final int id, final float x, final float y) {
		_stateMachine.HandleMultipleTouchUp(id, x, y);
	}

	/**
	 * Per frame: during the splash one more texture is loaded, the game advances by
	 * _refreshInterval, and the draw lists are rebuilt. Then the buffers are cleared, and the
	 * overlay list is drawn with the day program before the textured list is drawn with the
	 * texture program.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused) {

		// Load new textures if any still need loading.
		if (_stateMachine.getEnumState() == GameStates.SPLASH_SCREEN) {
			// One texture per splash frame; the call that loads slot 20 tells the splash state
			// that loading is done.
			loadBallTexturesIncremental();
		}


		// Game logic advances before the draw lists are built, so each frame shows the state after
		// this step.
		_acti.updateGameState(_refreshInterval);

		ApplyGameDataAndState();

		// White clear behind the splash, black otherwise.
		if (_stateMachine.getEnumState() == GameStates.SPLASH_SCREEN) {
			GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		} else {
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);	            
		}


		// With anti-aliasing only depth testing is enabled; without it, blending and dithering are
		// enabled too. Enabled state persists in the context, so these calls repeat the same
		// settings on every frame.
		if (_useAntiAliasing) {
			int clearMask = GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT;

			// A coverage anti-aliasing surface keeps a separate coverage buffer, which is cleared
			// together with color and depth.
			if (mConfigChooser.usesCoverageAa()) {
				clearMask |= GL_COVERAGE_BUFFER_BIT_NV;
			}
			GLES20.glClear(clearMask);	        
			glUnused.glEnable(GLES20.GL_DEPTH_TEST);
		}
		else {
			glUnused.glEnable(GLES20.GL_DEPTH_TEST);
			glUnused.glEnable(GLES20.GL_BLEND);
			glUnused.glEnable(GLES20.GL_DITHER);

			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		}


		if (mTextInfoModels.size() > 0) {

			GLES20.glUseProgram(m_DaysideProgram);
			checkGlError("glUseProgram:dayside");

			// The light position is uploaded once for all overlays of the frame.
			GLES20.glUniform3fv(m_DayUniformIDs[UNIFORM_LIGHT_POSITION], 1, m_LightPosition, 0);

			for (Object3D b : mTextInfoModels) 
				b.draw(glUnused, ATTRIB_VERTEX, ATTRIB_NORMAL, -1, -1, -1);
		}

		// Textured objects are drawn after the overlays, with ATTRIB_TEXTURE0_COORDS passed as the
		// texture-coordinate slot.
		if (mTexturedObjects.size() > 0) {

			GLES20.glUseProgram(m_TextureProgram);
			checkGlError("glUseProgram:texture");

			for (Object3D ball : mTexturedObjects) {

				ball.draw(glUnused, ATTRIB_VERTEX, ATTRIB_NORMAL, -1, ATTRIB_TEXTURE0_COORDS, -1);

			}
		}

		// Leaves the list empty between frames; ApplyGameDataAndState also clears it at its start.
		mTexturedObjects.clear();

	}

	/**
	 * Ball ids start at 1: id 1 maps to slot 0, and id 16 maps to slot 15, the cue texture; an id
	 * of 0 would index -1 and throw.
	 */
	private int getTextureIdFromId(int id) {
		return _textureIds[id-1];
	}




	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {

		GLES20.glViewport(0, 0, width, height);

		// The frustum keeps a full height from -1 to 1 and widens x by the aspect ratio, with the
		// near plane at 3 and the far plane at 70: a 1080×1920 surface gives x from -0.5625 to
		// 0.5625.
		float ratio = (float) width / height;    	
		Matrix.frustumM(m_ProjMatrix, 0, -ratio, ratio, -1, 1, 3, 70);

	}

	/**
	 * Runs for each new GL context. It builds both programs, wires the objects to them, sets the
	 * samplers, reloads textures, sets the three view matrices, reassigns models and uploads every
	 * mesh to a VBO. Models and context must be in place beforehand.
	 */
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

		m_DaysideProgram = createProgram(
				m_DaySideVertexShader,
				m_DaySideFragmentShader,
				m_DayUniformIDs);

		initGeometry(glUnused);


		// Texture units 0 and 1 are assigned to the sampler uniforms; the day shader has no
		// samplers, so its locations are -1 and GL ignores these two calls.
		GLES20.glUseProgram(m_DaysideProgram);
		GLES20.glUniform1i(m_DayUniformIDs[UNIFORM_SAMPLER0], 0);
		GLES20.glUniform1i(m_DayUniformIDs[UNIFORM_SAMPLER1], 1);

		m_TextureProgram = createProgram(
				m_TextureVertexShader,
				m_TextureFragmentShader,
				m_TextureUniformIDs);

		GLES20.glUseProgram(m_TextureProgram);
		GLES20.glUniform1i(m_TextureUniformIDs[UNIFORM_SAMPLER0], 0);
		GLES20.glUniform1i(m_TextureUniformIDs[UNIFORM_SAMPLER1], 1);

		loadSplashScreen();
		// A recreated context has lost the textures of the old one: they load again, one per
		// splash frame, or all at once after the splash.
		_currTextureToLoad = 0;
		if (_stateMachine.getEnumState() != GameStates.SPLASH_SCREEN) {
			loadBallTextures();
		}

		Matrix.setLookAtM(m_WorldMatrix, 0,	    
				0.0f, 0.0f, -10.0f, 
				0.0f, 0.0f, 0.0f, 
				0.0f, 1.0f, 0.0f
				);
		
		Matrix.setLookAtM(m_WorldMatrix3, 0,	    
				0.0f, -9.0f, -6.0f, 
				0.0f, 0.0f, 0.0f, 
				0.0f, 1.0f, 0.0f
				);		
		
		Matrix.setLookAtM(m_WorldMatrix2, 0,	    
				0.0f, -15.0f, -6.0f, 
				0.0f, 0.0f, 0.0f, 
				0.0f, 1.0f, 0.0f
				);

		checkGlError("onSurfaceCreated: after load splash screen 2");

		// Assigns the default models before the VBO uploads, which also clears mModelsChanged.
		assignModelsToButtons();
		

		// Every slot must hold a model here, or createVBO is called on null and throws
		// NullPointerException.
		for (int i = 0; i < m3DModels.length; i++) {		
			m3DModels[i].createVBO();
		}
		
		checkGlError("onSurfaceCreated: after load splash screen 3");
	}

	/**
	 * Runs loadBallTextures on a newly started thread instead of the caller's.
	 */
	void asyncLoadTextures() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				loadBallTextures();
			}	 
		}	;
		new Thread(r).start();
	}	 

	
	/**
	 * Loads the 21 ball and panel textures in one call; onSurfaceCreated uses it when a context is
	 * created outside the splash. It then calls finishedLoadingTextures, which only acts during
	 * the splash.
	 */
	void loadBallTextures() {
		_textureIds[0] = loadTexture(context, R.raw.poolballuv1);
		_textureIds[1] = loadTexture(context, R.raw.poolballuv2);
		_textureIds[2] = loadTexture(context, R.raw.poolballuv3);
		_textureIds[3] = loadTexture(context, R.raw.poolballuv4);
		_textureIds[4] = loadTexture(context, R.raw.poolballuv5);
		_textureIds[5] = loadTexture(context, R.raw.poolballuv6);
		_textureIds[6] = loadTexture(context, R.raw.poolballuv7);
		_textureIds[7] = loadTexture(context, R.raw.poolballuv8);
		_textureIds[8] = loadTexture(context, R.raw.poolballuv9m);
		_textureIds[9] = loadTexture(context, R.raw.poolballuv10);
		_textureIds[10] = loadTexture(context, R.raw.poolballuv11);
		_textureIds[11] = loadTexture(context, R.raw.poolballuv12);
		_textureIds[12] = loadTexture(context, R.raw.poolballuv13);
		_textureIds[13] = loadTexture(context, R.raw.poolballuv14);
		_textureIds[14] = loadTexture(context, R.raw.poolballuv15);
		_textureIds[15] = loadTexture(context, R.raw.poolballuvcue);
		_textureIds[16] = loadTexture(context, R.raw.oneplayerbtn);
		
		_textureIds[17] = loadTexture(context, R.raw.twoplayerbtn);
		_textureIds[18] = loadTexture(context, R.raw.demobtn);
		_textureIds[19] = loadTexture(context, R.raw.blackbg);
		_textureIds[20] = loadTexture(context, R.raw.scoretop);
		
		finishedLoadingTextures();
	}	 

	/**
	 * Splash-time loader: each call loads the texture selected by _currTextureToLoad into the slot
	 * of the same number, in the same order as loadBallTextures, then advances the counter.
	 */
	void loadBallTexturesIncremental() {
		switch (_currTextureToLoad)
		{
		case 0:
			_textureIds[0] = loadTexture(context, R.raw.poolballuv1);
			break;
		case 1:
			_textureIds[1] = loadTexture(context, R.raw.poolballuv2);
			break;
		case 2:
			_textureIds[2] = loadTexture(context, R.raw.poolballuv3);
			break;
		case 3:
			_textureIds[3] = loadTexture(context, R.raw.poolballuv4);
			break;
		case 4:
			_textureIds[4] = loadTexture(context, R.raw.poolballuv5);
			break;
		case 5:
			_textureIds[5] = loadTexture(context, R.raw.poolballuv6);
			break;
		case 6:
			_textureIds[6] = loadTexture(context, R.raw.poolballuv7);
			break;
		case 7:
			_textureIds[7] = loadTexture(context, R.raw.poolballuv8);
			break;
		case 8:
			_textureIds[8] = loadTexture(context, R.raw.poolballuv9m);
			break;
		case 9:
			_textureIds[9] = loadTexture(context, R.raw.poolballuv10);
			break;
		case 10:
			_textureIds[10] = loadTexture(context, R.raw.poolballuv11);
			break;
		case 11:
			_textureIds[11] = loadTexture(context, R.raw.poolballuv12);
			break;
		case 12:
			_textureIds[12] = loadTexture(context, R.raw.poolballuv13);
			break;
		case 13:
			_textureIds[13] = loadTexture(context, R.raw.poolballuv14);
			break;
		case 14:
			_textureIds[14] = loadTexture(context, R.raw.poolballuv15);
			break;
		case 15:
			_textureIds[15] = loadTexture(context, R.raw.poolballuvcue);
			break;
		case 16:
			_textureIds[16] = loadTexture(context, R.raw.oneplayerbtn);
			break;
		case 17:
			_textureIds[17] = loadTexture(context, R.raw.twoplayerbtn);
			break;
		case 18:
			_textureIds[18] = loadTexture(context, R.raw.demobtn);
			break;
		case 19:
			_textureIds[19] = loadTexture(context, R.raw.blackbg);
			break;
		case 20:
			_textureIds[20] = loadTexture(context, R.raw.scoretop);
			break;
		}

		_currTextureToLoad++;


		// This fires once per GL context, on the call that loads index 20. Later calls in
		// SPLASH_SCREEN keep raising the counter, but they match no case and never reach 21 again.
		if (_currTextureToLoad == 21) {
			finishedLoadingTextures();
		}
	}	 

	/**
	 * Signals the splash state that loading is done and flags the models for reassignment; outside
	 * the splash it does nothing.
	 */
	private void finishedLoadingTextures() {
		if (_stateMachine.getEnumState() == GameStates.SPLASH_SCREEN) {
			PoolGameStateSplashScreen state = ((PoolGameStateSplashScreen)_stateMachine.getState());
			mModelsChanged = true;
			state.loadingDone();
		}		
	}

	/**
	 * The splash image goes to slot 22 and is loaded in full in onSurfaceCreated, before any
	 * incremental load, so the first splash frame can already draw it.
	 */
	void loadSplashScreen() {
		_textureIds[22] = loadTexture(context, R.raw.new_splash3);
	}	 

	/**
	 * Creates a mipmapped texture from a raw resource. It returns the new GL texture name, or 0 if
	 * no name was generated or the bitmap could not be decoded. The texture is unbound before
	 * returning, so the binding is left at 0.
	 */
	public int loadTexture(final Context context, final int resourceId) {
		final int[] textureHandle = new int[1];

		GLES20.glGenTextures(1, textureHandle, 0);

		if (textureHandle[0] != 0) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;   // No pre-scaling

			// Read in the resource
			final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);


			// A resource that fails to decode frees the generated name and returns 0, which
			// callers store in their slot.
			if (bitmap == null) {
				GLES20.glDeleteTextures(1, textureHandle, 0);

				return 0;
			}


			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

			// Set filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
			// Trilinear minification needs the mipmap chain that glGenerateMipmap builds after the
			// upload; without that chain the texture would be incomplete for sampling.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			// Recycle the bitmap, since its data has been loaded into OpenGL.
			bitmap.recycle();

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}

		return textureHandle[0];
	}	 	

	/**
	 * Compiles both shaders, binds the three attribute slots by name, links, and records the
	 * uniform locations into uniformIds. It returns 0 when a shader fails to compile; a failed
	 * link deletes the program and sets the handle to 0 before the lookups run.
	 */
	private int createProgram(String vertexShader, String fragmentShader, int[] uniformIds) {
		
		int vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		if (vertexShaderHandle != 0) {
			int fragmentShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
			if (fragmentShaderHandle != 0) {
				int programHandle = GLES20.glCreateProgram();
				if (programHandle != 0) {
					GLES20.glAttachShader(programHandle, vertexShaderHandle);
					checkGlError("glAttachShader");
					GLES20.glAttachShader(programHandle, fragmentShaderHandle);
					checkGlError("glAttachShader");
					// Binding must precede glLinkProgram to take effect; a name the shader lacks,
					// such as aTextureCoord in the day program, is accepted without error.
					GLES20.glBindAttribLocation(programHandle, ATTRIB_VERTEX, "aPosition");
					GLES20.glBindAttribLocation(programHandle, ATTRIB_NORMAL, "aNormal");
					GLES20.glBindAttribLocation(programHandle, ATTRIB_TEXTURE0_COORDS, "aTextureCoord"); 
					GLES20.glLinkProgram(programHandle);
					int[] linkStatus = new int[1];
					GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
					if (linkStatus[0] != GLES20.GL_TRUE) {
						GLES20.glDeleteProgram(programHandle);
						programHandle = 0;
					}
					// Names a program does not declare get -1: uEyePosition in both programs, the
					// sampler names in the day program, and uMatrix in the texture program.
					uniformIds[UNIFORM_MVP_MATRIX] = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
					uniformIds[UNIFORM_NORMAL_MATRIX] = GLES20.glGetUniformLocation(programHandle, "uNormalMatrix");
					uniformIds[UNIFORM_EYE_POSITION] = GLES20.glGetUniformLocation(programHandle, "uEyePosition");
					uniformIds[UNIFORM_LIGHT_POSITION] = GLES20.glGetUniformLocation(programHandle, "uLightPosition");

					uniformIds[UNIFORM_BUTTON_COLOR] = GLES20.glGetUniformLocation(programHandle, "uButtonColor");
					uniformIds[UNIFORM_SAMPLER0] = GLES20.glGetUniformLocation(programHandle, "sTexture");
					uniformIds[UNIFORM_SAMPLER1] = GLES20.glGetUniformLocation(programHandle, "sCloudTexture");
					uniformIds[UNIFORM_M_MATRIX] = GLES20.glGetUniformLocation(programHandle, "uMatrix");

				}
				return programHandle;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}	 

	/**
	 * Returns the compiled shader handle, or 0 if creation or compilation failed; a failed shader
	 * is deleted without its info log being read.
	 */
	private int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}	 	

	/**
	 * Turns the first pending GL error into a RuntimeException, logged beforehand, whose message
	 * carries the operation name.
	 */
	private void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("TAG", op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}
	/**
	 * Frame interval in whole milliseconds: 60 fps gives floor(1000/60) = 16, and 30 fps gives 33;
	 * a rate of 0 divides to infinity, and the cast yields Integer.MAX_VALUE.
	 */
	public void setRefreshRate(final float renderedFramesPerSecond) {
		_refreshInterval = (int) Math.floor((double) 1000 / renderedFramesPerSecond);

	}

	/**
	 * modelIndex indexes m3DModels and must be in 0..25; mModelId records the slot.
	 */
	public void setParsedModel(float[] vertices, float[] normals, int modelIndex) {
		// Replaces any model already in the slot; an index outside 0..25 throws
		// ArrayIndexOutOfBoundsException.
		m3DModels[modelIndex] = new Model3D(vertices, normals);
		m3DModels[modelIndex].mModelId = modelIndex;
	}


	/**
	 * Indexed variant that also carries texture coordinates; it follows the same slot rules as the
	 * method above.
	 */
	public void setParsedModel(float[] vertices, float[] normals, float[] textures, short[] indices, int modelIndex) {
		m3DModels[modelIndex] = new Model3D(vertices, normals, textures, indices);
		m3DModels[modelIndex].mModelId = modelIndex;        
	}

	/**
	 * Fixed mesh slots: 14 and 19 for balls; 13, 17 and 18 for Game Over, You Win and You Lose; 16
	 * sharing; 10 table; 11 and 12 pockets; 20 receptacles; 21 stars; 22 pause; 23 play; 24 demo;
	 * 25 stop demo. Running it also clears mModelsChanged.
	 */
	public void assignModelsToButtons() {
		
		for (int k = 0; k < MAX_NUM_BALLS; k++) {
			mBalls[k].setPlanet(m3DModels[14]);
			mBalls[k].setModel(m3DModels[19]);
		}
		mGameOver.setModel(m3DModels[13]);
		mYouWin.setModel(m3DModels[17]);
		mYouLose.setModel(m3DModels[18]);
		
		mSharing.setModel(m3DModels[16]);
		mTable.setModel(m3DModels[10]);
		mRightPocket.setModel(m3DModels[11]);
		for (int i = 0; i < 20; i++) {
			mBallReceptacles[i].setModel(m3DModels[20]);
		}
		
		mLeftPocket.setModel(m3DModels[12]);
		mRightStar.setModel(m3DModels[21]);
		mLeftStar.setModel(m3DModels[21]);
		mStarForNumStars.setModel(m3DModels[21]);
		mPause.setModel(m3DModels[22]);
		mPlay.setModel(m3DModels[23]);
		mDemo.setModel(m3DModels[24]);
		mStopDemo.setModel(m3DModels[25]);
		mModelsChanged = false;
	}

	public void HandleBluetoothMessage(ThrownBall tb) {

		_stateMachine.handleBluetoothMessage(tb);

	}

	public void HandleBluetoothConnected() {

		_stateMachine.HandleBluetoothConnected();

	}

	public void HandleConnectionLost() {
		_stateMachine.HandleConnectionLost();
	}



	/**
	 * Set by splash, menu and texture-loading code; the next ApplyGameDataAndState then calls
	 * assignModelsToButtons.
	 */
	private boolean mModelsChanged = false;

	/**
	 * Set once the menu has laid out the table; it gates the play-time table setup and the listing
	 * of receptacles in PlaceNonBallGraphics.
	 */
	private boolean mInitObjectPos = false;

	private float mSharingAngle = 0.0f;

	/**
	 * Star blink counters, -1 while the matching bonus is off.
	 */
	private int displayRightBonusCounter = -1;
	private int displayLeftBonusCounter = -1;

	/**
	 * Chooses the clear and enable path in onDrawFrame.
	 */
	public boolean _useAntiAliasing = false;

	/**
	 * Portrait layout values, read only by placement code: changes reach the one-time overlays
	 * when PlaceTextObjectsForPortrait runs again, and the per-frame placements on the next frame.
	 */
	@Override
	public void UpdateForPortrait() {
		_translate_hint_x = -0.1f;
		_translate_hint_y = 1.2f;

		_translate_game_over_x = 0.0f;
		_translate_game_over_y = -1.2f;

		_scale_factor_hint = 0.4f;
		_scale_factor_y_hint = 0.2f;
	}

}
