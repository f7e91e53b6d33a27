/*
 * Plays the two-player mode against a second phone made of Robolectric's Bluetooth shadows: before
 * each test one bonded device is paired and the connect permission granted, and after it any
 * activity a test built is destroyed. connect taps the two-player button, picks the first listed
 * device, polls until the game data reports two players, then opens the other end of the link. A
 * daemon thread deserializes each ThrownBall this phone writes into received, while send
 * serializes balls from the other phone and gives the app time to read them and hand them to the
 * GL thread. Besides real balls, the tests expect id -1 when a game starts and -2 from a player
 * who has lost.
 */
package com.minelin.poolshark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Bluetooth shadows stand in for the radio and for the other player's phone: the
 * socket's feeder carries what that phone sends, its sink what this phone wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayersTest {

	private BluetoothAdapter adapter;
	private BluetoothDevice otherPhone;
	private GameDriver game;
	/**
	 * Filled by the reader thread and polled by the test thread, so a blocking queue carries balls
	 * between them.
	 */
	private final BlockingQueue<ThrownBall> received = new LinkedBlockingQueue<ThrownBall>();
	/**
	 * Set only by connect; send writes through it and closing it drops the link.
	 */
	private ObjectOutputStream toThisPhone;

	@Before
	public void pairTheOtherPhone() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The name set below appears in the connected toast.
		otherPhone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(otherPhone).setName("Other phone");
		shadowOf(adapter).setBondedDevices(Collections.singleton(otherPhone));
	}

	@After
	public void closeTheApp() {
		// Guarded because a test that throws before building its driver leaves game null.
		if (game != null) {
			game.controller.pause().stop().destroy();
		}
	}

	private void startOnTheMenu() {
		game = new GameDriver();
		game.toMenu();
		// With one game counted, a touch on the menu starts a game rather than the demo.
		game.data().setNumGames(1);
	}

	/** Presses the two-player button, picks the other phone and waits for the link. */
	private void connect() throws Exception {
		// (0.5, 0.4) is the two-player button; the dialog lists the bonded devices and item 0 is
		// the only one.
		game.tap(0.5f, 0.4f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		shadowOf(dialog).clickOnItem(0);
		// The link is made off the main thread, so the loop sleeps and idles the main looper, up
		// to 500 times 10 ms, until its result arrives.
		for (int i = 0; i < 500 && !game.data().getTwoPlayers(); i++) {
			Thread.sleep(10);
			game.idle();
		}
		assertTrue(game.data().getTwoPlayers());
		BluetoothSocket socket = otherPhone.createRfcommSocketToServiceRecord(UUID.randomUUID());
		Thread reader = new Thread(() -> {
			try {
				// The ObjectInputStream constructor blocks until it reads the stream header, so it
				// is built on the reader thread and not in the test.
				ObjectInputStream in = new ObjectInputStream(shadowOf(socket).getOutputStreamSink());
				while (true) {
					// The loop ends only when reading throws, as when the link closes.
					received.add((ThrownBall) in.readObject());
				}
			} catch (IOException | ClassNotFoundException e) {
				// the link closed
			}
		});
		// A daemon, so a reader still blocked after the test cannot keep the JVM running.
		reader.setDaemon(true);
		reader.start();
		// The ObjectOutputStream writes its header at once, which the app's reader needs before
		// any ball.
		toThisPhone = new ObjectOutputStream(shadowOf(socket).getInputStreamFeeder());
		// Runs whatever the connection queued on the GL thread before the test asserts.
		game.drainGlThread();
	}

	private ThrownBall nextReceived() throws InterruptedException {
		// Waits at most 5 seconds, then fails with a message rather than returning null.
		ThrownBall tb = received.poll(5, TimeUnit.SECONDS);
		assertNotNull("nothing received", tb);
		return tb;
	}

	/** The other phone sends a ball; it is read, handed to the GL thread and handled. */
	private void send(ThrownBall tb) throws Exception {
		toThisPhone.writeObject(tb);
		toThisPhone.flush();
		waitForGlThread();
	}

	private void waitForGlThread() throws InterruptedException {
		// Twenty rounds of a 10 ms sleep and a drain give the app's reader thread time to read the
		// ball and queue it to the GL thread.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			game.drainGlThread();
		}
	}

	private PoolGameStateThrowBalls state() {
		return game.activity._stateMachine.getThrowBallsState();
	}

	@Test
	public void withBluetoothOffTheButtonAsksToTurnItOn() {
		// With Bluetooth off the button asks the system to turn it on and the state stays on the
		// menu.
		shadowOf(adapter).setEnabled(false);
		startOnTheMenu();
		game.tap(0.5f, 0.4f);
		Intent request = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		assertEquals(GameStates.GAME_NOT_STARTED, game.state());
	}

	@Test
	public void withoutBluetoothTheButtonSaysSoAndWithoutPermissionItAsksForIt() {
		startOnTheMenu();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		game.tap(0.5f, 0.4f);
		// Without the permission the button requests BLUETOOTH_CONNECT.
		assertEquals(Manifest.permission.BLUETOOTH_CONNECT,
				shadowOf(game.activity).getLastRequestedPermission().requestedPermissions[0]);

		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// The permission is still denied for this tap, yet the not-available toast appears once
		// Bluetooth is unsupported.
		game.tap(0.5f, 0.4f);
		assertEquals(game.activity.getString(R.string.bt_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickingAPairedPhoneConnectsStartsATwoPlayerGameAndTellsTheOtherPhone() throws Exception {
		startOnTheMenu();
		connect();
		// The phone that picks the other becomes master, starts a game at once, sends -1 and shows
		// a toast with the other phone's name.
		assertTrue(game.data().isMaster());
		assertEquals(GameStates.THROWING_BALLS, game.state());
		assertEquals(-1, nextReceived()._ballId);
		assertEquals(game.activity.getString(R.string.bt_connected_to, "Other phone"), ShadowToast.getTextOfLatestToast());

		// the master throws, and every ball it throws goes to the other phone as well
		game.frames(55);
		ThrownBall thrown = nextReceived();
		assertFalse(thrown._isPocketedBall);
		assertTrue(thrown._speed.GetY() < 0);
		// The sent ball's id matches the ball now at index 0 on this table.
		assertEquals(thrown._ballId, game.pool().getBalls().get(0).getBallId());
	}

	@Test
	public void aBallSentByTheOtherPhoneRollsOnThisTableWhichThrowsNoneOfItsOwn() throws Exception {
		startOnTheMenu();
		connect();
		// As non-master, an emptied pool stays empty through 100 frames, since this phone throws
		// nothing itself.
		game.data().setIsMaster(false);
		game.pool().resetPool();
		game.frames(100);
		assertEquals(0, game.pool().getBalls().size());

		// A ball sent at (40, 175) heading toward lower y appears here with its id and moves on
		// the next frame.
		send(new ThrownBall(7, new Point2D(40, 175), new Vector2D(0, -0.12), false, false));
		assertEquals(1, game.pool().getBalls().size());
		Ball ball = game.pool().getBalls().get(0);
		assertEquals(7, ball.getBallId());
		game.frames(1);
		assertTrue(ball.getPos().GetY() < 175);
	}

	@Test
	public void aBallPocketedHereLandsInTheOtherPlayersColumnOnTheSameSide() throws Exception {
		startOnTheMenu();
		connect();
		nextReceived();
		// Pocketed from x 80 it scores here and is sent with the pocketed flag set and the left
		// flag clear.
		state().throwBall(new ThrownBall(3, new Point2D(80, 20), new Vector2D(0.1, -0.1), false, false));
		game.frames(10);
		assertEquals(1, game.data().getScore());
		ThrownBall pocketed = nextReceived();
		assertEquals(3, pocketed._ballId);
		assertTrue(pocketed._isPocketedBall);
		assertFalse(pocketed._pocketedLeft);

		// one sent the other way lands in this player's column
		int lost = game.pool().getNumBalls() - game.pool().getBalls().size();
		// A pocketed ball from the other phone with the left flag set adds one lost ball here.
		send(new ThrownBall(6, new Point2D(), new Vector2D(), true, true));
		assertEquals(lost + 1, game.pool().getNumBalls() - game.pool().getBalls().size());
	}

	@Test
	public void overflowingAColumnHereLosesAndTellsTheOtherPhone() throws Exception {
		startOnTheMenu();
		connect();
		nextReceived();
		// Ten balls on the side the incoming ball's flag names fill that column, so the eleventh
		// overflows it.
		for (int i = 1; i <= 10; i++) {
			game.pool().addLostBall(i, false);
		}
		send(new ThrownBall(11, new Point2D(), new Vector2D(), true, false));
		game.frames(1);
		assertTrue(state().getDisplayGameOver());
		assertFalse(state().isYouTheWinner());
		ThrownBall next = nextReceived();
		// Other messages may come first, so they are skipped until the -2 that tells the other
		// phone it won.
		while (next._ballId != -2) {
			next = nextReceived();
		}
		game.framesUntil(GameStates.GAME_NOT_STARTED, 200);
	}

	@Test
	public void theOtherPhoneLosingMeansYouWin() throws Exception {
		startOnTheMenu();
		connect();
		// Receiving -2 shows the banner as a win, then the menu returns within 200 frames.
		send(new ThrownBall(-2, new Point2D(), new Vector2D(), false, false));
		assertTrue(state().getDisplayGameOver());
		assertTrue(state().isYouTheWinner());
		game.framesUntil(GameStates.GAME_NOT_STARTED, 200);
	}

	@Test
	public void droppingTheConnectionEndsTheGame() throws Exception {
		startOnTheMenu();
		connect();
		// Closing the feeder drops the link; the loop waits, up to about 5 seconds, until
		// two-player mode is cleared.
		toThisPhone.close();
		for (int i = 0; i < 500 && game.data().getTwoPlayers(); i++) {
			Thread.sleep(10);
			game.idle();
		}
		assertFalse(game.data().getTwoPlayers());
		// The drain lets the GL thread show the game over banner before the asserts.
		game.drainGlThread();
		assertTrue(state().getDisplayGameOver());
		assertEquals(game.activity.getString(R.string.bt_connection_lost), ShadowToast.getTextOfLatestToast());
		game.framesUntil(GameStates.GAME_NOT_STARTED, 200);
	}

	@Test
	public void whileConnectedTheButtonOrATouchOnTheMenuStartsTheNextTwoPlayerGame() throws Exception {
		startOnTheMenu();
		connect();
		nextReceived();
		// Each touch, the button and then the play spot, is tried after a -2 has ended the game
		// and the menu is back.
		for (float[] touch : new float[][] {{0.5f, 0.4f}, {0.0f, -0.2f}}) {
			send(new ThrownBall(-2, new Point2D(), new Vector2D(), false, false));
			game.framesUntil(GameStates.GAME_NOT_STARTED, 200);
			// Cleared so that nextReceived reads the new game's -1 and not a leftover message.
			received.clear();

			game.tap(touch[0], touch[1]);
			game.drainGlThread();
			assertEquals(GameStates.THROWING_BALLS, game.state());
			assertTrue(game.data().getTwoPlayers());
			assertEquals(-1, nextReceived()._ballId);
			// Only one -1 is sent for each start.
			assertNull(received.poll());
		}
	}

	@Test
	public void theDemoComesOnlyOnTheFirstStartEverForTheGameCountLastsAcrossLaunches() throws Exception {
		// The first launch ever plays the demo on a menu touch.
		game = new GameDriver();
		game.toMenu();
		game.tap(0.0f, -0.2f);
		assertEquals(GameStates.DEMO, game.state());
		game.controller.pause().stop().destroy();

		// After the activity is destroyed, the next launch starts a game, so the game count was
		// saved.
		game = new GameDriver();
		game.toMenu();
		game.tap(0.0f, -0.2f);
		assertEquals(GameStates.THROWING_BALLS, game.state());
		game.controller.pause().stop().destroy();

		game = new GameDriver();
		game.toMenu();
		// A third launch still connects and starts a two-player game without setting the game
		// count.
		connect();
		assertEquals(GameStates.THROWING_BALLS, game.state());
	}
}
