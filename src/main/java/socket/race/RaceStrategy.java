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

	// Reports the race failed once no attempt is left connecting or open
	void finishRace() {
		for (RaceAttempt attempt : attempts) {
			// cancelled by a winner, or not started yet: not a failure
			if (attempt == null || attempt.socket == null) {
				continue;
			}
			if (attempt.socket.getState() != ManagedSocket.State.CLOSED) {
				return;
			}
		}
		manager.onSocketFailed(this);
	}
}
