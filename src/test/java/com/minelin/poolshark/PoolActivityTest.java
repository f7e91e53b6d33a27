package com.minelin.poolshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolActivityTest {

	@Test
	public void startsThroughTheSplashScreenToTheMenu() {
		GameDriver game = new GameDriver();
		assertEquals(GameStates.SPLASH_SCREEN, game.state());
		assertNotEquals(0, game.renderer._textureIds[22]);

		game.frames(1);
		assertNotEquals(0, game.renderer._textureIds[0]);
		assertEquals(0, game.renderer._textureIds[1]);
		game.frames(20);
		for (int i = 0; i < 21; i++) {
			assertNotEquals("texture " + i, 0, game.renderer._textureIds[i]);
		}
		assertEquals(GameStates.SPLASH_SCREEN, game.state());
		assertEquals(View.GONE, game.activity._adView.getVisibility());

		game.toMenu();
		assertEquals(View.VISIBLE, game.activity._adView.getVisibility());
		game.frames(70);
		Ball ball = game.pool().getBalls().get(0);
		double y = ball.getPos().GetY();
		game.frames(1);
		assertTrue(ball.getPos().GetY() < y);
	}

	@Test
	public void aTouchTopLeftOnTheMenuSharesTheBestScore() {
		GameDriver game = new GameDriver();
		game.toMenu();
		game.data().setBestScore(42);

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
		shadowOf(game.activity).clickMenuItem(1);
		Intent settings = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(PoolPrefActivity.class.getName(), settings.getComponent().getClassName());

		PoolPrefActivity prefActivity = Robolectric.buildActivity(PoolPrefActivity.class, settings).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) prefActivity.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference squares = (ListPreference) fragment.findPreference("prefNumberSquares");
		ListPreference maxSelected = (ListPreference) fragment.findPreference("prefMaxSelected");
		Preference constraint = fragment.findPreference("prefAddConstraint");
		assertEquals("4", squares.getValue());
		assertEquals("2", maxSelected.getValue());
		assertFalse(constraint.isEnabled());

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
		assertEquals(0, options.getSequenceConsrtaint());

		PreferenceManager.getDefaultSharedPreferences(game.activity).edit()
				.putString("prefNumberSquares", "9").putString("prefMaxSelected", "1")
				.putBoolean("prefAddConstraint", true).commit();
		game.controller.pause().resume();

		assertEquals(9, options.getNumButtons());
		assertEquals(1, options.getMaxNumberSimultaneousSelectedButtons());
		assertEquals(1, options.getSequenceConsrtaint());
	}

	/** What the settings screen does when the user picks a value. */
	private static void choose(ListPreference preference, String value) {
		if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
			preference.setValue(value);
		}
	}
}
