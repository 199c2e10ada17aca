/*
 * Wraps an OkHttp WebSocket so its open, message, closed and failure callbacks run as tasks posted
 * through MainHandler rather than on OkHttp's own thread. The constructor opens the connection at
 * once. Open, closed and failure events first update the state and then call the caller's listener
 * with this wrapper in place of the raw socket. Text messages go only to the optional message
 * listener, and binary ones are not forwarded. Sending, closing and cancelling pass straight to
 * the inner socket.
 */
package socket.race;

import handler.MainHandler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

// A WebSocket that keeps its state and hands its callbacks on to the main looper
public class ManagedSocket implements WebSocket {

	public enum State {
		CONNECTING, OPEN, CLOSED
	}

	public interface MessageListener {
		void onMessage(String text);
	}

	/**
	 * One client is shared by every instance, so all sockets share its connection pool and
	 * dispatcher.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	private final WebSocket socket;
	/**
	 * Starts as CONNECTING and changes only inside posted tasks; it is volatile because getState
	 * may be read from any thread.
	 */
	private volatile State state = State.CONNECTING;
	/**
	 * May be null or replaced at any time. Each message reads it when its posted task runs, so
	 * text that arrives while it is null is dropped.
	 */
	private volatile MessageListener messageListener;

	public ManagedSocket(String url, final WebSocketListener listener) {
		socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
			@Override
			public void onOpen(WebSocket webSocket, final Response response) {
				forward(State.OPEN, new Runnable() {
					@Override
					public void run() {
						listener.onOpen(ManagedSocket.this, response);
					}
				});
			}

			@Override
			public void onMessage(WebSocket webSocket, final String text) {
				// A null state leaves the state unchanged, because a message is not a state
				// change.
				forward(null, new Runnable() {
					@Override
					public void run() {
						if (messageListener != null) {
							messageListener.onMessage(text);
						}
					}
				});
			}

			@Override
			public void onClosed(WebSocket webSocket, final int code, final String reason) {
				forward(State.CLOSED, new Runnable() {
					@Override
					public void run() {
						listener.onClosed(ManagedSocket.this, code, reason);
					}
				});
			}

			@Override
			public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
				forward(State.CLOSED, new Runnable() {
					@Override
					public void run() {
						listener.onFailure(ManagedSocket.this, t, response);
					}
				});
			}
		});
	}

	/**
	 * Posts one task that applies newState, if there is one, before running the callback. A
	 * listener therefore already sees the matching state: inside onClosed, getState() returns
	 * CLOSED.
	 */
	private void forward(final State newState, final Runnable callback) {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (newState != null) {
					state = newState;
				}
				callback.run();
			}
		});
	}

	public State getState() {
		return state;
	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	@Override
	public Request request() {
		return socket.request();
	}

	@Override
	public long queueSize() {
		return socket.queueSize();
	}

	@Override
	public boolean send(String text) {
		return socket.send(text);
	}

	@Override
	public boolean send(ByteString bytes) {
		return socket.send(bytes);
	}

	@Override
	public boolean close(int code, String reason) {
		return socket.close(code, reason);
	}

	@Override
	public void cancel() {
		socket.cancel();
	}
}
