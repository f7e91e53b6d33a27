package com.minelin.poolshark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's screen. It starts the state machine and the OpenGL view, hands the view its meshes,
 * turns touches into the renderer's -1..1 coordinates, and joins the settings, the best scores,
 * sharing and the Bluetooth link to the game.
 */
public class PoolActivity extends Activity {

	private static final int MENU_SETTINGS = 1;
	private static final int REQUEST_ENABLE_BT = 1;
	private static final int REQUEST_BT_PERMISSION = 2;
	private static final int NUM_MODELS = 26;
	// The game count is kept beside the best scores, under a key that is not a BestScore key.
	private static final String NUM_GAMES_KEY = "numGames";

	PoolGameData _gameData;
	PoolStateMachine _stateMachine;
	PoolGLSurfaceView3D _glView;
	// Stand-in for an ad banner: the game has no ad SDK, so a plain view marks the slot.
	TextView _adView;
	private BluetoothLink _link;

	private final Handler _handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MESSAGE_STATE_CHANGE:
				if(msg.arg1 == BluetoothLink.STATE_CONNECTED){
					startTwoPlayerGame();
				}else if(_gameData.getTwoPlayers()){
					//the connection of a two-player game is lost
					_gameData.setTwoPlayers(false);
					_glView.queueEvent(() -> _glView.mRenderer.HandleConnectionLost());
				}
				break;
			case Constants.MESSAGE_READ:
				final ThrownBall tb = (ThrownBall) msg.obj;
				_glView.queueEvent(() -> _glView.mRenderer.HandleBluetoothMessage(tb));
				break;
			case Constants.MESSAGE_DEVICE_NAME:
				toast(getString(R.string.bt_connected_to, msg.getData().getString(Constants.DEVICE_NAME)));
				break;
			case Constants.MESSAGE_TOAST:
				toast(msg.getData().getString(Constants.TOAST));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.setDefaultValues(this, R.xml.user_settings, false);

		_gameData = new PoolGameData();
		loadBestScores();
		_stateMachine = new PoolStateMachine(_gameData, this);
		_stateMachine.startMachine();

		_glView = new PoolGLSurfaceView3D(this, _stateMachine, this, true);
		_glView.mRenderer._useAntiAliasing = true;
		setModels(_glView);
		_glView.mRenderer.setRefreshRate(getWindowManager().getDefaultDisplay().getRefreshRate());
		_glView.setOnTouchListener(this::onGlViewTouched);

		_adView = new TextView(this);
		_adView.setText(R.string.ad_slot);
		_adView.setGravity(Gravity.CENTER);
		_adView.setTextColor(Color.BLACK);
		_adView.setBackgroundColor(Color.LTGRAY);
		_adView.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		_adView.setVisibility(View.GONE);

		FrameLayout root = new FrameLayout(this);
		root.addView(_glView);
		root.addView(_adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	/**
	 * The meshes are missing art: every slot gets one flat square in the xz plane, which the
	 * renderer turns to face the camera, drawn from both sides. Slots 14 (ball) and 15 (textured
	 * panel) take the indexed form with texture coordinates, the others plain triangles.
	 */
	private static void setModels(PoolGLSurfaceView3D view) {
		float[] corners = {-1, 0, -1, 1, 0, -1, 1, 0, 1, -1, 0, 1};
		float[] cornerNormals = {0, -1, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0};
		float[] textureCoords = {0, 1, 1, 1, 1, 0, 0, 0};
		short[] indices = {0, 1, 2, 0, 2, 3, 0, 2, 1, 0, 3, 2};
		float[] triangles = new float[indices.length * 3];
		float[] normals = new float[indices.length * 3];
		for(int i = 0; i < indices.length; i++){
			System.arraycopy(corners, indices[i] * 3, triangles, i * 3, 3);
			System.arraycopy(cornerNormals, indices[i] * 3, normals, i * 3, 3);
		}
		for(int k = 0; k < NUM_MODELS; k++){
			if(k == 14 || k == 15){
				view.SetParsedModel(corners, cornerNormals, textureCoords, indices, k);
			}else{
				view.SetParsedModel(triangles, normals, k);
			}
		}
	}

	/**
	 * Hands a finger going down or up to the renderer on the GL thread, at -1..1 across the view,
	 * x to the right and y upward.
	 */
	private boolean onGlViewTouched(View view, MotionEvent event) {
		int action = event.getActionMasked();
		final boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
		if(down || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP){
			int index = event.getActionIndex();
			final int pointerId = event.getPointerId(index);
			final float x = 2.0f * event.getX(index) / view.getWidth() - 1.0f;
			final float y = 1.0f - 2.0f * event.getY(index) / view.getHeight();
			_glView.queueEvent(() -> {
				if(down){
					_glView.mRenderer.HandleMultipleTouchDown(pointerId, x, y);
				}else{
					_glView.mRenderer.HandleMultipleTouchUp(pointerId, x, y);
				}
			});
		}
		return true;
	}

	/**
	 * Called by the renderer every frame, on the GL thread.
	 */
	public void updateGameState(int interval) {
		_stateMachine.Update(interval);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_glView.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		GameOptions options = _gameData.getOptions();
		options.setNumButtons(Integer.parseInt(prefs.getString("prefNumberSquares", null)));
		options.setMaxNumberSimultaneousSelectedButtons(Integer.parseInt(prefs.getString("prefMaxSelected", null)));
		options.setSequenceConstraint(prefs.getBoolean("prefAddConstraint", false) ? 1 : 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		_glView.onPause();
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		for(BestScore b : _gameData.getBestScoreList()){
			editor.putInt(b.getScoreStringKey(), b.get_score());
		}
		editor.putInt(NUM_GAMES_KEY, _gameData.getNumGames());
		editor.apply();
	}

	/**
	 * Reads back the best scores onPause saved, each under its BestScore key, and the game count.
	 */
	private void loadBestScores() {
		for(Map.Entry<String, ?> entry : getPreferences(MODE_PRIVATE).getAll().entrySet()){
			if(entry.getKey().equals(NUM_GAMES_KEY)){
				_gameData.setNumGames((Integer) entry.getValue());
			}else{
				_gameData.getBestScoreList().add(new BestScore((Integer) entry.getValue(), entry.getKey()));
			}
		}
		_gameData.loadBestScore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(_link != null){
			_link.stop();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings_title);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == MENU_SETTINGS){
			startActivity(new Intent(this, PoolPrefActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shown on the menu, hidden in play; called from the GL thread.
	 */
	public void ShowHideAdView(final boolean show) {
		runOnUiThread(() -> _adView.setVisibility(show ? View.VISIBLE : View.GONE));
	}

	public void shareIt() {
		runOnUiThread(() -> {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, _gameData.getBestScore()));
			startActivity(Intent.createChooser(send, getString(R.string.share_title)));
		});
	}

	/**
	 * The two-player button: Bluetooth is asked for, and turned on, if need be; then this phone
	 * listens and offers the paired devices, and the one that picks a device is the master. Once
	 * connected, the button starts the next two-player game.
	 */
	public void onBluetoothBtnPressed() {
		runOnUiThread(() -> {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if(adapter == null){
				toast(getString(R.string.bt_not_available));
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
					&& checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED){
				requestPermissions(new String[] {Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BT_PERMISSION);
			}else if(!adapter.isEnabled()){
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
			}else{
				if(_link == null){
					_link = new BluetoothLink(this, adapter, _handler);
				}
				if(_link.getState() == BluetoothLink.STATE_CONNECTED){
					startTwoPlayerGame();
				}else{
					offerPairedDevices(adapter);
				}
			}
		});
	}

	private void offerPairedDevices(BluetoothAdapter adapter) {
		_gameData.setIsMaster(false);
		_link.start();
		final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
		String[] names = new String[devices.size()];
		for(int i = 0; i < names.length; i++){
			names[i] = devices.get(i).getName();
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.bt_choose_device)
			.setItems(names, (dialog, which) -> {
				_gameData.setIsMaster(true);
				_link.connect(devices.get(which));
			})
			.show();
	}

	private void startTwoPlayerGame() {
		_gameData.setTwoPlayers(true);
		_glView.queueEvent(() -> _glView.mRenderer.HandleBluetoothConnected());
	}

	public void sendStartGame() {
		sendBall(new ThrownBall(-1, new Point2D(), new Vector2D(), false, false));
	}

	/**
	 * Sends a ball, a start (-1) or a game over (-2) to the other phone, if one is connected.
	 */
	public void sendBall(ThrownBall tb) {
		if(_link != null){
			_link.write(tb);
		}
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
