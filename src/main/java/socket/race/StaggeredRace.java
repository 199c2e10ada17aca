/*
 * Races WebSocket connections to the attempt URLs by opening them one at a time, with growing
 * delays, on a main-looper Handler. The first socket to open wins: the others are cancelled and
 * nulled in the attempts array, weights are saved, and the manager is told. A close or failure of
 * any socket ends the race through finishRace.
 */
package socket.race;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import strings.StringDecoder;

public class StaggeredRace extends RaceStrategy {

	StaggeredRace(SocketRaceManager manager) {
		super(manager);
	}

	@Override
	String getName() {
		return StringDecoder.decode(new byte[]{}, "");

	}

	private Handler mHandler = new Handler(Looper.getMainLooper());




	WebSocketListener listener = new WebSocketListener() {
		@Override
		public void onOpen(WebSocket socket, Response response) {

			if (!connected) {

				connected = true;
				// Stops any further attempts from being scheduled once one socket has opened.
				mHandler.removeCallbacks(mRunnable);

				// Keep the winner and cancel all other attempts
				for (int i = 0; i < attempts.length; i++) {
					RaceAttempt attempt = attempts[i];

					if (attempt != null && attempt.socket != null) {

						if (attempt.socket == socket) {
							winner = attempt;
							// This socket won the race; record a weight based on its position in the queue.
							if (attempt.index != 0) {
								// The later the winner started, the higher its weight, e.g. index
								// 2 gives 5. Index 0 keeps its default weight.
								attempt.hostWeight.setWeight(3 * attempt.index - 1);
							}
						} else {
							attempt.socket.cancel();
							attempts[i] = null;
						}
					}
				}

				manager.saveWeights();
				manager.onSocketOpened(StaggeredRace.this, (ManagedSocket) socket, response);
			}
		}

		@Override
		public void onClosed(WebSocket socket, int code, String reason) {
			finishRace();
		}

		@Override
		public void onFailure(WebSocket socket, Throwable error, Response response) {
			finishRace();
		}
	};



	private int staggerIndex = 0;

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {

			if (staggerIndex > attempts.length - 1) {
				// Finished!
				return;
			}

			// Current index
			RaceAttempt attempt = attempts[staggerIndex];
			attempt.index = staggerIndex;
			attempt.socket = new ManagedSocket(attempt.url, listener);

			// Increment index
			if (staggerIndex < attempts.length - 1) {
				staggerIndex++;
			} else {
				// No more!
				return;
			}

			// After attempt 0 opens, staggerIndex is 1, so attempt 1 starts 2000 ms later. Attempt
			// 2 follows 3000 ms after that.
			mHandler.postDelayed(mRunnable, (staggerIndex + 1) * 1000);
		}
	};

	@Override
	public void start() {
		super.start();

		// Opens the first attempt at once, on the calling thread.
		mRunnable.run();
	}
}
