/*
 * Runs PoolActivity under Robolectric through GameDriver, which draws frames and taps the GL view
 * in place of the platform's GL thread, and checks what the player sees from launch onward. The
 * tests follow the splash screen into the menu, recreate the GL context on the splash screen and
 * in play and check that every texture gets a new id, and capture through a GLES20 shadow the
 * matrices a redrawn ball sends. They also check the share intent, the rule that enables the
 * settings screen's constraint option, and the copy of saved preferences into GameOptions when the
 * activity resumes.
 */
package com.minelin.poolshark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class PoolActivityTest {

	@Test
	public void startsThroughTheSplashScreenToTheMenu() {
		GameDriver game = new GameDriver();
		assertEquals(GameStates.SPLASH_SCREEN, game.state());
		// Slot 22 is already non-zero once the constructor has run onSurfaceCreated and
		// onSurfaceChanged, before any frame is drawn.
		assertNotEquals(0, game.renderer._textureIds[22]);

		game.frames(1);
		// After one frame slot 0 is loaded but slot 1 is still zero, so the splash screen loads
		// its textures over several frames.
		assertNotEquals(0, game.renderer._textureIds[0]);
		assertEquals(0, game.renderer._textureIds[1]);
		// Twenty more frames, 21 in all, are enough to fill slots 0 to 20 while the splash screen
		// is still showing.
		game.frames(20);
		for (int i = 0; i < 21; i++) {
			assertNotEquals("texture " + i, 0, game.renderer._textureIds[i]);
		}
		assertEquals(GameStates.SPLASH_SCREEN, game.state());
		// The ad stays hidden on the splash screen and shows once the menu is reached.
		assertEquals(View.GONE, game.activity._adView.getVisibility());

		game.toMenu();
		assertEquals(View.VISIBLE, game.activity._adView.getVisibility());
		// After 70 menu frames the first ball is rolling toward lower y, so one more frame must
		// lower its y.
		game.frames(70);
		Ball ball = game.pool().getBalls().get(0);
		double y = ball.getPos().GetY();
		game.frames(1);
		assertTrue(ball.getPos().GetY() < y);
	}

	@Test
	public void aRecreatedGlContextLoadsEveryTextureAgainOnTheSplashScreenAndInPlay() {
		GameDriver game = new GameDriver();
		// A few frames first, so that some textures exist before the context is lost.
		game.frames(5);
		int[] lost = recreateGlContext(game);
		game.toMenu();
		assertLoadedAgain(lost, game);

		game.startGame();
		lost = recreateGlContext(game);
		// In play a single frame must reload all 21 textures, whereas on the splash screen toMenu
		// allows up to 200 frames.
		game.frames(1);
		assertLoadedAgain(lost, game);
	}

	/** What Android does when the app comes back: the GL thread makes a new context and surface. */
	private static int[] recreateGlContext(GameDriver game) {
		// A copy, so the old ids can still be compared with the new ones whether the renderer
		// refills this array or replaces it.
		int[] lost = game.renderer._textureIds.clone();
		// Pausing and resuming the activity comes before the new surface calls, in that order.
		game.controller.pause().resume();
		game.renderer.onSurfaceCreated(GameDriver.GL, null);
		game.renderer.onSurfaceChanged(GameDriver.GL, 1080, 1920);
		return lost;
	}

	private static void assertLoadedAgain(int[] lost, GameDriver game) {
		for (int i = 0; i < 21; i++) {
			// Each of slots 0 to 20 must hold an id that is non-zero and differs from the one it
			// held before the context was recreated.
			assertNotEquals("texture " + i, lost[i], game.renderer._textureIds[i]);
			assertNotEquals("texture " + i, 0, game.renderer._textureIds[i]);
		}
	}

	@Test
	@Config(shadows = MvpUniforms.class)
	public void aBallDrawnAgainKeepsItsPlanetWhereItsTransformPutsItAndTurnsItWithANewRotation() {
		// Nine zeroed floats for both arrays are enough, since the test looks only at the uniforms
		// sent and the GL calls go to GameDriver's proxy, which does nothing.
		Model3D square = new Model3D(new float[9], new float[9]);
		Object3D ball = new Object3D(null, square);
		ball.setPlanet(square);
		float[] identity = new float[16];
		Matrix.setIdentityM(identity, 0);
		ball.setWorldMatrix(identity);
		ball.setProjMatrix(identity);
		// Only the first entry equals the shadow's LOCATION, so only the matrices sent to that
		// uniform are recorded.
		ball.setUniformsArray(new int[] {MvpUniforms.LOCATION, 1, 2, 3, 4, 5, 6, 7});
		ball.setCumulateRotList(true);
		ball.setRotMat(identity);
		ball.setTransParams(1, 2, 3);
		ball.setScaleParams(1, 1, 1);

		// each draw sends the planet's transform, then the character's
		MvpUniforms.sent.clear();
		ball.draw(GameDriver.GL, 1, 2, -1, 3, -1);
		ball.draw(GameDriver.GL, 1, 2, -1, 3, -1);
		// Two draws fill indices 0 to 3, so 0 and 2 are the planet's transform in each draw;
		// drawing again with the same rotation matrix must send the same one.
		assertArrayEquals(MvpUniforms.sent.get(0), MvpUniforms.sent.get(2), 0);

		ball.setModel(null);
		// With the model removed each draw sends only the planet's transform, so index 4 comes
		// from this draw and index 5 from the one after the 90 degree turn about z.
		ball.draw(GameDriver.GL, 1, 2, -1, 3, -1);
		float[] turned = new float[16];
		Matrix.setRotateM(turned, 0, 90, 0, 0, 1);
		ball.setRotMat(turned);
		ball.draw(GameDriver.GL, 1, 2, -1, 3, -1);
		assertFalse(Arrays.equals(MvpUniforms.sent.get(4), MvpUniforms.sent.get(5)));
	}

	/** Keeps the model-view-projection matrices that the shaders are given. */
	@Implements(GLES20.class)
	public static class MvpUniforms {
		/**
		 * The location handed to the ball in its uniforms array, and the only one whose matrices
		 * are kept.
		 */
		static final int LOCATION = 10;
		static final List<float[]> sent = new ArrayList<float[]>();

		@Implementation
		protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
			if (location == LOCATION) {
				// Copies the 16 floats from offset, so a later change to the caller's array cannot
				// alter what was recorded.
				sent.add(Arrays.copyOfRange(value, offset, offset + 16));
			}
		}
	}

	@Test
	public void aTouchTopLeftOnTheMenuSharesTheBestScore() {
		GameDriver game = new GameDriver();
		game.toMenu();
		game.data().setBestScore(42);

		// On the menu the top-left spot opens a chooser wrapping an ACTION_SEND whose text carries
		// the best score, and the state stays on the menu.
		game.tap(-0.8f, 0.9f);

		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("42"));
		assertEquals(GameStates.GAME_NOT_STARTED, game.state());
	}

	@Test
	public void theOptionsMenuOpensTheSettingsWhoseConstraintNeedsSquaresOtherThanFourAndOneSelected() {
		GameDriver game = new GameDriver();
		// Item 1 of the options menu starts PoolPrefActivity, whose intent is then used to build
		// that activity.
		shadowOf(game.activity).clickMenuItem(1);
		Intent settings = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(PoolPrefActivity.class.getName(), settings.getComponent().getClassName());

		PoolPrefActivity prefActivity = Robolectric.buildActivity(PoolPrefActivity.class, settings).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) prefActivity.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference squares = (ListPreference) fragment.findPreference("prefNumberSquares");
		ListPreference maxSelected = (ListPreference) fragment.findPreference("prefMaxSelected");
		Preference constraint = fragment.findPreference("prefAddConstraint");
		// The defaults are 4 squares and at most 2 selected, and with these the constraint option
		// is disabled.
		assertEquals("4", squares.getValue());
		assertEquals("2", maxSelected.getValue());
		assertFalse(constraint.isEnabled());

		// Traced here, the option is enabled only for squares 6 with max 1: squares 4 with max 1
		// and squares 6 with max 3 both leave it disabled.
		choose(maxSelected, "1");
		assertFalse(constraint.isEnabled());
		choose(squares, "6");
		assertTrue(constraint.isEnabled());
		choose(maxSelected, "3");
		assertFalse(constraint.isEnabled());
	}

	@Test
	public void theSettingsGoIntoTheGameOptionsOnResume() {
		GameDriver game = new GameDriver();
		GameOptions options = game.data().getOptions();
		assertEquals(4, options.getNumButtons());
		assertEquals(2, options.getMaxNumberSimultaneousSelectedButtons());
		assertEquals(0, options.getSequenceConstraint());

		// Writing the preferences directly stands in for the settings screen; only the pause and
		// resume copy them into the game.
		PreferenceManager.getDefaultSharedPreferences(game.activity).edit()
				.putString("prefNumberSquares", "9").putString("prefMaxSelected", "1")
				.putBoolean("prefAddConstraint", true).commit();
		game.controller.pause().resume();

		// The same options object read before the resume now holds the new values, so the resume
		// updates it in place; a constraint preference of true becomes a sequence constraint of 1.
		assertEquals(9, options.getNumButtons());
		assertEquals(1, options.getMaxNumberSimultaneousSelectedButtons());
		assertEquals(1, options.getSequenceConstraint());
	}

	/** What the settings screen does when the user picks a value. */
	private static void choose(ListPreference preference, String value) {
		// The listener sees the new value while the preference still holds the old one, and a
		// listener returning false leaves the old value stored.
		if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
			preference.setValue(value);
		}
	}
}
