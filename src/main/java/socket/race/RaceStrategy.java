package socket.race;

public abstract class RaceStrategy {

	final SocketRaceManager manager;
	RaceAttempt[] attempts;
	boolean connected;
	RaceAttempt winner;

	RaceStrategy(SocketRaceManager manager) {
		this.manager = manager;
	}

	abstract String getName();

	// One attempt a host, each with a new weight record
	public void start() {
		attempts = new RaceAttempt[manager.hosts.length];
		for (int i = 0; i < attempts.length; i++) {
			RaceAttempt attempt = new RaceAttempt();
			attempt.url = manager.hosts[i];
			attempt.hostWeight = manager.appendWeight(manager.hosts[i]);
			attempts[i] = attempt;
		}
	}

	// Reports the race failed once no attempt is left connecting or open, nor, while there is no winner, still to start
	void finishRace() {
		for (RaceAttempt attempt : attempts) {
			// cancelled by a winner, or kept from starting by one: not a failure
			if (attempt == null || (attempt.socket == null && connected)) {
				continue;
			}
			if (attempt.socket == null || attempt.socket.getState() != ManagedSocket.State.CLOSED) {
				return;
			}
		}
		manager.onSocketFailed(this);
	}
}
