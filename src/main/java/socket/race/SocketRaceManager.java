package socket.race;

import androidx.collection.ArrayMap;

import com.appsflyer.AppContextHolder;
import com.appsflyer.LogTools;
import okhttp3.Response;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;
import app.device.AppUtils;

public class SocketRaceManager {


	private static SocketRaceManager instance;
	private static final int maxHistory = 10;
	private static final long historyWindowMs = 5 * 60 * 1000L;
	private static String TAG = StringDecoder.decode(new byte[]{}, "");


	public static class HostWeight {
		public int weight;

		public void setWeight(int weight) {
			this.weight = weight;
		}
	}
	private long lastStartTime = 0;
	private boolean firstRun = true;

	private final Map<String, List<HostWeight>> weightsByHost = new ArrayMap<>();

	public interface RaceCallback {

		void onAllFailed();

		void onConnected(ManagedSocket socket, Response response);

	}
	private RaceCallback callback;

	private RaceStrategy current;
	String[] hosts;
	public int getWeight(String hostStr) {
		if (!weightsByHost.containsKey(hostStr)) {
			return 0;
		}

		List<HostWeight> weights = weightsByHost.get(hostStr);
		if (weights == null) {
			return 0;
		}

		int total = 0;
		for (HostWeight weight : weights) {
			if (weight == null) {
				continue;
			}

			total += weight.weight;
		}

		return total;
	}

	public static SocketRaceManager getInstance() {
		if (instance == null) {
			instance = new SocketRaceManager();
		}
		return instance;
	}

	protected SocketRaceManager() {
		lastStartTime = System.currentTimeMillis();
		loadWeights();
	}

	private void loadWeights() {
		String weightList = AppUtils.getByKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");

		try {
			JSONObject json = new JSONObject(weightList);

			Iterator<String> keys = json.keys();

			while (keys.hasNext()) {
				String key = keys.next();

				List<HostWeight> weightByHost = new LinkedList<>();
				weightsByHost.put(key, weightByHost);

				JSONArray array = json.optJSONArray(key);

				if (array != null) {

					for (int index = 0; index < array.length(); index++) {

						HostWeight weight = new HostWeight();
						weight.weight = array.optInt(index, 0);
						weightByHost.add(weight);

					}

				}



			}
		} catch (JSONException e) {
			// Could not parse?
			e.printStackTrace();
		}
	}

	// Persists the weight history of every host
	public void saveWeights() {


		try {
			JSONObject json = new JSONObject();

			for (Map.Entry<String, List<HostWeight>> entry : this.weightsByHost.entrySet()) {
				String hostStr = entry.getKey();
				JSONArray hostArray = new JSONArray();
				List<HostWeight> hostWeights = entry.getValue();

				for (HostWeight weight : hostWeights) {

					hostArray.put(weight.weight);
				}

				json.put(hostStr, hostArray);
			}

			AppUtils.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}



	}

	HostWeight appendWeight(String hostStr) {

		HostWeight newWeight = new HostWeight();

		// No weight for host? Need to create an empty record
		List<HostWeight> weights;
		if (!weightsByHost.containsKey(hostStr)) {
			weights = new LinkedList<>();
			weightsByHost.put(hostStr, weights);
		} else {
			weights = weightsByHost.get(hostStr);
		}

		weights.add(newWeight);

		if (weights.size() > maxHistory) {
			weights.remove(0);
		}

		return newWeight;

	}

	/**
	 * Pick an ordering of strategies depending on how long has elapsed since  our last race, and start racing!
	 */
	public void start(String[] hosts, RaceCallback callback) {
		this.callback = callback;
		this.hosts = hosts;

		// Run the first ever connection with a parallel race
		if (firstRun) {
			firstRun = false;
			current = new ParallelRace(this);
		}

		// Run in a parallel race if last attempt is too far away...
		else if ((System.currentTimeMillis() - lastStartTime) > historyWindowMs) {
			current = new ParallelRace(this);
			lastStartTime = System.currentTimeMillis();
		}

		// Run all normal turns in a staggered race
		else {
			current = new StaggeredRace(this);
		}

		current.start();
	}

	public void init() {
	}

	/**
	 * Callback from race strategy that a socket has been opened - so notify the final callback listener
	 */
	public void onSocketOpened(RaceStrategy strategy, ManagedSocket socket, Response response) {

		// Ignore responses from outdated socket attempts, and close what they opened
		if (current != strategy) {
			socket.cancel();
			return;
		}

		LogTools.d(TAG, strategy.getName() + StringDecoder.decode(new byte[]{}, "") + strategy.winner.url);
		if (callback != null) {
			callback.onConnected(socket, response);
		}
	}

	public void onSocketFailed(RaceStrategy strategy) {

		// Ignore responses from outdated socket attempts
		if (current != strategy) {
			return;
		}

		if (callback != null) {
			callback.onAllFailed();
		}
	}
}
