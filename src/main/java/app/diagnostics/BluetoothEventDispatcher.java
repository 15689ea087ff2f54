/*
 * Fans Bluetooth events out to registered listeners through one process-wide instance. Callers get
 * the instance from getInstance and must call initListeners before addListener has any effect.
 * Listeners are held only through weak references, so a listener that nothing else reaches can be
 * collected and is then skipped. Each event method walks the list in order and passes the same
 * argument to every listener still alive, while onIntentReceived forwards nothing. release drops
 * the list and the shared instance, so the next getInstance builds a fresh dispatcher with no
 * list.
 */
package app.diagnostics;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.event.BluetoothEventSource;

public class BluetoothEventDispatcher implements BluetoothEventSource {
	public static final String TAG = "kl.moss";
	/**
	 * Volatile so a thread passing the unlocked first check in getInstance sees a fully built
	 * dispatcher published by another thread.
	 */
	public static volatile BluetoothEventDispatcher INSTANCE = null;

	/**
	 * Null until initListeners runs and again after clearListeners; while null, every event goes
	 * nowhere and addListener does nothing.
	 */
	public List<WeakReference<BluetoothListener>> listeners;

	public static BluetoothEventDispatcher getInstance() {
		// The first check avoids taking the lock once the instance exists; the second, inside the
		// lock, stops two threads that both saw null from each creating a dispatcher.
		if (INSTANCE == null) {
			synchronized (BluetoothEventDispatcher.class) {
				if (INSTANCE == null) {
					INSTANCE = new BluetoothEventDispatcher();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public void onScanStart() {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				// A collected listener leaves its entry in place; the entry is only skipped here.
				if (listenerRef.get() != null) {
					listenerRef.get().onScanStart();
				}
			}
		}
	}

	@Override
	public void onDeviceFound(BluetoothDevice device) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onDeviceFound(device);
				}
			}
		}
	}

	@Override
	public void onDeviceLost(BluetoothDevice device) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onDeviceLost(device);
				}
			}
		}
	}

	@Override
	public void onDataSent(byte[] data) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onDataSent(data);
				}
			}
		}
	}

	@Override
	public void onDataReceived(byte[] data) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onDataReceived(data);
				}
			}
		}
	}

	@Override
	public void onConnected() {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onConnected();
				}
			}
		}
	}

	@Override
	public void onDisconnected() {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onDisconnected();
				}
			}
		}
	}

	@Override
	public void onError() {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.get().onError();
				}
			}
		}
	}

	@Override
	public void onIntentReceived(Intent intent) {
		//do nothing
	}

	public synchronized void addListener(BluetoothListener bluetoothListener) {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				//check duplicates
				if (listenerRef.get() != null && listenerRef.get() == bluetoothListener) {
					return;
				}
			}
			listeners.add(new WeakReference<>(bluetoothListener));
		}
	}

	@SuppressWarnings("unused")
	public synchronized void removeListener(BluetoothListener bluetoothListener) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null && listenerRef.get() == bluetoothListener) {
					listenerRef.clear();
					// Returning after the first match is enough because addListener keeps at most
					// one live entry per listener object.
					listeners.remove(listenerRef);
					return;
				}
			}
		}
	}

	public synchronized void initListeners() {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
	}

	public synchronized void clearListeners() {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<BluetoothListener> listenerRef = listeners.get(i);
				if (listenerRef.get() != null) {
					listenerRef.clear();
				}
				listeners.remove(listenerRef);
			}
		}
		// With the list gone, a later addListener is ignored until initListeners runs again.
		listeners = null;
	}

	public synchronized void release() {
		//remove all listeners
		clearListeners();
		// The next getInstance call creates a new dispatcher whose list is null.
		INSTANCE = null;
	}
}
