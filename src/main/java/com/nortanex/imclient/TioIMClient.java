package com.nortanex.imclient;

import android.app.Application;

import com.nortanex.imclient.client.IMConfig;
import com.nortanex.imclient.codec.BodyClassRegistry;
import com.nortanex.imclient.codec.HandshakeFactory;
import com.nortanex.imclient.codec.PacketEncoderImpl;
import com.nortanex.imclient.codec.StreamFrameReaderImpl;
import com.nortanex.imclient.model.body.HandshakeResp;
import com.nortanex.imclient.model.body.wx.WxHandshakeResp;
import com.nortanex.imclient.monitor.AppStateMonitor;
import com.nortanex.imclient.monitor.BackgroundHandler;
import com.nortanex.imclient.monitor.NetworkChangeReceiver;
import com.nortanex.imclient.net.ConnectResult;
import com.nortanex.imclient.net.ConnectThread;
import com.nortanex.imclient.net.ReadStopReason;
import com.nortanex.imclient.net.ReadThread;
import com.nortanex.imclient.net.WriteStopReason;
import com.nortanex.imclient.net.WriteThread;
import com.nortanex.imclient.packet.TioCommand;
import com.nortanex.imclient.packet.TioPacket;

import org.greenrobot.eventbus.EventBus;

import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * The IM connection: connects to the server in IMConfig, handshakes with the token, keeps the link
 * with a heartbeat, reconnects after an error, a network change or a return to the foreground, and
 * posts every decoded body to the event engine. State changes run one at a time on the background
 * handler; callbacks of a link that has since been replaced are ignored.
 */
public class TioIMClient {
    public static final long HEARTBEAT_MS = 30_000;
    public static final long RECONNECT_MS = 3_000;

    private static final TioIMClient INSTANCE = new TioIMClient();

    private final JsonEngine jsonEngine = new JsonEngine();
    private final EventBus eventEngine = EventBus.builder()
            .logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
    private final BodyClassRegistry decoder = new BodyClassRegistry();
    private final PacketEncoderImpl encoder = new PacketEncoderImpl();
    private final StreamFrameReaderImpl frameReader = new StreamFrameReaderImpl();
    private Application application;
    private NetworkChangeReceiver networkReceiver;
    private final AppStateMonitor appStateMonitor = new AppStateMonitor();
    private BackgroundHandler handler;

    private IMConfig config;
    private String token;
    private int link = 0;
    private volatile boolean connected = false;
    private volatile boolean handshake = false;
    private ConnectThread connectThread;
    private ReadThread<TioPacket> readThread;
    private WriteThread<TioPacket> writeThread;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            send(new TioPacket(TioCommand.HEARTBEAT_REQ, null));
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    private final Runnable reconnect = this::reconnectIfDown;

    public static TioIMClient getInstance() {
        return INSTANCE;
    }

    public JsonEngine getJsonEngine() {
        return jsonEngine;
    }

    public EventBus getEventEngine() {
        return eventEngine;
    }

    public boolean isHandshake() {
        return handshake;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Starts the worker thread and watches the application's network and foreground state;
     * connects nothing yet.
     */
    public synchronized void init(Application application) {
        if (handler == null) handler = new BackgroundHandler();
        if (application == this.application) return;
        this.application = application;
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(type -> {
            if (type != NetworkChangeReceiver.NetworkType.DISCONNECTED) handler.post(reconnect);
        });
        networkReceiver.start(application);
        appStateMonitor.stopMonitoring();
        appStateMonitor.setListener(state -> {
            if (state == AppStateMonitor.AppState.FOREGROUND) handler.post(reconnect);
        });
        appStateMonitor.startMonitoring(application);
    }

    /**
     * Connects to the server and handshakes with the token; an earlier link is closed first.
     */
    public void connect(IMConfig config, String token) {
        handler.post(() -> {
            this.config = config;
            this.token = token;
            openLink();
        });
    }

    /**
     * Closes the link for good (log out): no reconnect until the next connect.
     */
    public void close() {
        handler.post(() -> {
            config = null;
            token = null;
            stopLink();
        });
    }

    /**
     * Queues a packet; false when there is no link.
     */
    public boolean send(TioPacket packet) {
        WriteThread<TioPacket> writer = writeThread;
        if (!connected || writer == null) return false;
        writer.enqueue(packet);
        return true;
    }

    private void reconnectIfDown() {
        handler.removeCallbacks(reconnect);
        if (config != null && !connected) openLink();
    }

    private void openLink() {
        stopLink();
        final int current = ++link;
        connectThread = new ConnectThread(config) {
            @Override
            public void onStart() {
            }

            @Override
            public void onConnectFinished(ConnectResult result, Socket socket, Exception failure) {
                handler.post(() -> connectFinished(current, result, socket));
            }
        };
        connectThread.start();
    }

    private void connectFinished(int current, ConnectResult result, Socket socket) {
        if (current != link) {
            com.nortanex.imclient.utils.CloseUtils.closeSocket(socket);
            return;
        }
        connectThread = null;
        if (result != ConnectResult.SUCCESS) {
            if (result == ConnectResult.ERROR) handler.postDelayed(reconnect, RECONNECT_MS);
            return;
        }
        readThread = new ReadThread<TioPacket>(socket, decoder, frameReader) {
            @Override
            public void onStart() {
            }

            @Override
            public void onBytesRead(ByteBuffer body) {
            }

            @Override
            public void onPacketReceived(TioPacket packet) {
                onPacket(packet);
            }

            @Override
            public void onPacketCancelled() {
            }

            @Override
            public void onStopped(ReadStopReason reason, Exception e) {
                handler.post(() -> onLinkLost(current, reason == ReadStopReason.ERROR));
            }
        };
        writeThread = new WriteThread<TioPacket>(socket, encoder) {
            @Override
            public void onStart() {
            }

            @Override
            public void onPacketStart(TioPacket packet) {
            }

            @Override
            public void onPacketCancelled(TioPacket packet) {
            }

            @Override
            public void onPacketSent(TioPacket packet) {
            }

            @Override
            public void onStopped(WriteStopReason reason, Exception e) {
                handler.post(() -> onLinkLost(current, reason == WriteStopReason.ERROR));
            }
        };
        connected = true;
        readThread.start();
        writeThread.start();
        send(new TioPacket(TioCommand.HANDSHAKE_REQ,
                HandshakeFactory.buildHandshake(null, token, config.getSec(), null)));
        handler.postDelayed(heartbeat, HEARTBEAT_MS);
    }

    private void onPacket(TioPacket packet) {
        Object body = packet.getBody();
        if (body instanceof WxHandshakeResp || body instanceof HandshakeResp) {
            handshake = true;
        }
        if (body != null) {
            eventEngine.post(body);
        }
    }

    private void onLinkLost(int current, boolean error) {
        if (current != link) return;
        stopLink();
        if (error && config != null) handler.postDelayed(reconnect, RECONNECT_MS);
    }

    private void stopLink() {
        link++;
        connected = false;
        handshake = false;
        handler.removeCallbacks(heartbeat);
        handler.removeCallbacks(reconnect);
        if (connectThread != null) {
            connectThread.setClosed(true);
            connectThread.shutdown();
            connectThread = null;
        }
        if (readThread != null) {
            readThread.setClosed(true);
            readThread.shutdown();
            readThread = null;
        }
        if (writeThread != null) {
            writeThread.setClosed(true);
            writeThread.shutdown();
            writeThread = null;
        }
    }
}
