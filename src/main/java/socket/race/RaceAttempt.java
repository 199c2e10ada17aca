package socket.race;

class RaceAttempt {
	String url;
	ManagedSocket socket;
	// 1 for the first socket to open, 0 while not opened
	int openOrder;
	// position in a staggered race
	int index;
	SocketRaceManager.HostWeight hostWeight;
}
