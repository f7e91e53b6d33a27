package com.minelin.poolshark;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

/**
 * The link between two phones: over RFCOMM it listens for the other phone and connects to a
 * chosen one; once connected, a thread reads the ThrownBall objects the other phone writes. It
 * reports to the Handler with the Constants messages: each state (arg1), each ball read, the other
 * phone's name, and a failed or lost connection as a toast.
 */
class BluetoothLink {
	static final int STATE_NONE = 0;
	static final int STATE_LISTEN = 1;
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;

	private static final String SERVICE_NAME = "PoolGame";
	private static final UUID GAME_UUID = UUID.fromString("74146a38-914c-40f5-98e3-f7eb584769ab");

	private final Context _context;
	private final BluetoothAdapter _adapter;
	private final Handler _handler;
	private int _state = STATE_NONE;
	private AcceptThread _acceptThread;
	private ConnectThread _connectThread;
	private ConnectedThread _connectedThread;

	BluetoothLink(Context context, BluetoothAdapter adapter, Handler handler) {
		_context = context;
		_adapter = adapter;
		_handler = handler;
	}

	synchronized int getState() {
		return _state;
	}

	private synchronized void setState(int state) {
		_state = state;
		_handler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * Drops any connection and listens for the other phone.
	 */
	synchronized void start() {
		cancelConnections();
		if(_acceptThread == null){
			try {
				_acceptThread = new AcceptThread(_adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, GAME_UUID));
				_acceptThread.start();
			} catch (IOException e) {
				report(Constants.TOAST, _context.getString(R.string.bt_connection_failed));
			}
		}
		setState(STATE_LISTEN);
	}

	synchronized void connect(BluetoothDevice device) {
		cancelConnections();
		try {
			_connectThread = new ConnectThread(device);
			_connectThread.start();
			setState(STATE_CONNECTING);
		} catch (IOException e) {
			connectionFailed();
		}
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		cancelConnections();
		cancelListening();
		try {
			_connectedThread = new ConnectedThread(socket);
		} catch (IOException e) {
			connectionFailed();
			return;
		}
		_connectedThread.start();
		report(Constants.DEVICE_NAME, device.getName());
		setState(STATE_CONNECTED);
	}

	synchronized void stop() {
		cancelConnections();
		cancelListening();
		setState(STATE_NONE);
	}

	/**
	 * Sends a ball to the other phone; nothing happens while not connected.
	 */
	void write(ThrownBall tb) {
		ConnectedThread connectedThread;
		synchronized (this) {
			connectedThread = _connectedThread;
		}
		if(connectedThread != null){
			connectedThread.write(tb);
		}
	}

	private void cancelConnections() {
		if(_connectThread != null){
			_connectThread.cancel();
			_connectThread = null;
		}
		if(_connectedThread != null){
			_connectedThread.cancel();
			_connectedThread = null;
		}
	}

	private void cancelListening() {
		if(_acceptThread != null){
			_acceptThread.cancel();
			_acceptThread = null;
		}
	}

	private synchronized void connectionFailed() {
		report(Constants.TOAST, _context.getString(R.string.bt_connection_failed));
		start();
	}

	private synchronized void connectionLost(ConnectedThread connectedThread) {
		// a connection this link closed itself is not lost
		if(connectedThread == _connectedThread){
			_connectedThread = null;
			report(Constants.TOAST, _context.getString(R.string.bt_connection_lost));
			start();
		}
	}

	private void report(String key, String text) {
		Message msg = _handler.obtainMessage(key.equals(Constants.TOAST) ? Constants.MESSAGE_TOAST : Constants.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		msg.setData(bundle);
		_handler.sendMessage(msg);
	}

	private static void close(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private class AcceptThread extends Thread {
		private final BluetoothServerSocket _serverSocket;

		AcceptThread(BluetoothServerSocket serverSocket) {
			_serverSocket = serverSocket;
		}

		@Override
		public void run() {
			try {
				BluetoothSocket socket = _serverSocket.accept();
				connected(socket, socket.getRemoteDevice());
			} catch (IOException e) {
				// cancel() closed the server socket: the link no longer listens
			}
		}

		void cancel() {
			close(_serverSocket);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice _device;
		private final BluetoothSocket _socket;

		ConnectThread(BluetoothDevice device) throws IOException {
			_device = device;
			_socket = device.createRfcommSocketToServiceRecord(GAME_UUID);
		}

		@Override
		public void run() {
			boolean linked;
			try {
				_socket.connect();
				linked = true;
			} catch (IOException e) {
				cancel();
				linked = false;
			}
			synchronized (BluetoothLink.this) {
				// cancelled meanwhile: a newer connection or stop() took over
				if(_connectThread == this){
					_connectThread = null;
					if(linked){
						connected(_socket, _device);
					}else{
						connectionFailed();
					}
				}
			}
		}

		void cancel() {
			close(_socket);
		}
	}

	/**
	 * Reads the other phone's balls until the connection ends. The output stream is made first,
	 * since each side's input stream waits for the header the other side's output stream writes.
	 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket _socket;
		private final ObjectOutputStream _out;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			_socket = socket;
			_out = new ObjectOutputStream(socket.getOutputStream());
			_out.flush();
		}

		@Override
		public void run() {
			try {
				ObjectInputStream in = new ObjectInputStream(_socket.getInputStream());
				while(true){
					ThrownBall tb = (ThrownBall) in.readObject();
					_handler.obtainMessage(Constants.MESSAGE_READ, tb).sendToTarget();
				}
			} catch (IOException | ClassNotFoundException e) {
				connectionLost(this);
			}
		}

		synchronized void write(ThrownBall tb) {
			try {
				_out.writeObject(tb);
				// forgets what was written, so a later ball is sent whole, never as a back reference
				_out.reset();
				_out.flush();
			} catch (IOException e) {
				// the reading side reports the lost connection
			}
		}

		void cancel() {
			close(_socket);
		}
	}
}
