package socket.race;

import androidx.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import strings.StringDecoder;

public class ParallelRace extends RaceStrategy {


	@Override
	String getName() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	private boolean finished;


	ParallelRace(SocketRaceManager manager) {
		super(manager);
	}

	private int openCount;
	private int openSequence = 0;
	WebSocketListener listener = new WebSocketListener() {
		@Override
		public void onOpen(WebSocket socket, Response response) {

			// Make note who is first
			for (int i = 0; i < attempts.length; i++) {
				RaceAttempt attempt = attempts[i];

				if (attempt != null && attempt.socket != null && attempt.socket == socket) {
					openCount++;
					attempt.openOrder = ++openSequence;

					// make sure it is the first one!
					if (!connected) {
						connected = true;
						winner = attempt;
						manager.onSocketOpened(ParallelRace.this, (ManagedSocket) socket, response);
					}
				}
			}

			// Finish the race once no more attempts are worth waiting for
			cancelPending();

		}

		@Override
		public void onClosed(WebSocket socket, int code, String reason) {
			cancelPending();
			finishRace();
		}

		@Override
		public void onFailure(WebSocket socket, Throwable error, @Nullable Response response) {
			cancelPending();
			finishRace();

		}
	};

	private void cancelPending() {
		if (finished) {
			return;
		}

		// count the attempts that are still connecting
		int count = 0;
		for (RaceAttempt attempt : attempts) {
			if (attempt.socket.getState() == ManagedSocket.State.CONNECTING) {
				count++;
			}
		}

		// did we finish yet? and only one is left? great. If not, keep waiting.
		if ((connected && count <= 1) || count == 0) {
			finished = true;

			for (RaceAttempt attempt : attempts) {

				// Weight the attempts that opened by their opening order (0 means never opened)
				if (attempt.openOrder != 0 && attempt.openOrder != attempts.length) {
					attempt.hostWeight.setWeight(attempts.length * 2 - attempt.openOrder - openCount - 1);
				}

				// Close non winners
				if (attempt != winner) {
					attempt.socket.cancel();
				}
			}
			manager.saveWeights();
		}
	}

	@Override
	public void start() {
		super.start();

		for (RaceAttempt attempt : attempts) {
			attempt.socket = new ManagedSocket(attempt.url,
					listener);
		}
	}
}
