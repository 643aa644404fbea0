package unnamed;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import lib3c.lib3c_2;

/**
 * A class for grabbing Android traffic statistics.
 * Also buffers both totals and difference between readings.
 *
 */
public class NetworkStatsReader {
	/**
	 * Per-UID byte counters; the deltas are relative to the previous reading of the same UID.
	 */
	public static class UidTraffic {
		public long txBytes;
		public long rxBytes;
		public long txDelta;
		public long rxDelta;
	}

	/**
	 * Traffic scope
	 */
	public enum TrafficScope {
		All,
		WiFi,
		Mobile,
		VPN
	}

	// full result
	public long rxTotal;
	public long txTotal;
	public long totalBytes;

	// difference values
	public long rxDelta;
	public long txDelta;
	public long totalDelta;

	// low priority values
	public long rxRate;
	public long txRate;

	/**
	 * Optional pointer to service internal sample
	 */
	public NetworkStatsReader previous;
	/**
	 * Sample time
	 */
	public long sampleTime = 0;

	/**
	 * App context
	 */
	public Context context;

	/**
	 * Read mode ( 0 : /proc/net/xt_qtaguid/stats,  8 : Traffic Stats,  23 : Network Stats Manager )
	 */
	public int mode;

	/**
	 * Buffer of UID stats for sample comparators
	 */
	public transient SparseArray<UidTraffic> uidStats = new SparseArray<>();

	/**
	 * Create a NetworkStatsReader with a given context
	 * @param appContext app context, but we'll make sure it's the application context
	 */
	public NetworkStatsReader (Context appContext) {
		if (appContext != null) {
			this.context = appContext.getApplicationContext();
		}

		mode = detectMode();
	}

	/**
	 * Checked in order: root gives 0 (file); on N and later, usage access gives 23, else 0. Older
	 * devices get 8 unless TrafficStats returns -1, meaning unsupported.
	 */
	public static int detectMode() {
		if (CommandSession.rootAvailable) {
			return 0;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileUtilsHelper.hasUsageAccess(lib3c_2.getAppContext()) ? 23 : 0;
		}
		else if (TrafficStats.getTotalRxBytes() != -1) {
			return 8;
		}
		return 0;
	}

	/** 
	* Reads the total network traffic from /proc/net/dev
	*/
	public void readNetDev() {
		BufferedReader in = null;

		try {
			long rx_bytes = 0;
			long tx_bytes = 0;

			in = new BufferedReader(new FileReader("/proc/net/dev"), 100);
			// Skips the first header line. The second header has no ':' and is dropped by the
			// index check below.
			in.readLine();
			String rx_line;
			while ((rx_line = in.readLine()) != null) {
				if (rx_line.contains("lo:"))
					continue;

				String[] strs = rx_line.trim().split(" +");
				/*
				 * 0: interface 1: network data - rx_bytes 2: network data -
				 * rx_packets 3: network data - rx_errors 4: network data -
				 * rx_drop 5: network data - rx_fifo 6: network data - rx_frame 7:
				 * network data - rx_compressed 8: network data - rx_multicast 9:
				 * network data - tx_bytes 10: network data - tx_packets 11: network data -
				 * tx_errors 12: network data - tx_drop 13: network data - tx_fifo 14:
				 * network data rx_colls 15: network data - tx_carrier 16: network data -
				 * tx_compressed
				 */
				if (rx_line.length() > 9 && !rx_line.contains("lo:")) {
					int index = rx_line.indexOf(':');
					if (index == -1)
						continue;
					try {
						rx_bytes += Long.parseLong(strs[1]);
						tx_bytes += Long.parseLong(strs[9]);
					} catch (Exception ex) {
						/* Error */
					}
				}
			}

			// Deltas are taken against the previous call's totals. Totals of 1000 then 1500 give a
			// delta of 500; on the first call the delta equals the totals.
			rxDelta = rx_bytes - rxTotal;
			txDelta = tx_bytes - txTotal;
			totalDelta = rxDelta + txDelta;

			rxTotal = rx_bytes;
			txTotal = tx_bytes;
			totalBytes = rxTotal + txTotal;
		}
		catch (Exception ex) {
			Log.e("lib3c.apps", "Error reading network traffic", ex);
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) {}
			}
		}
	}

	/**
	 * Update the per-UID traffic map from the Network Stats Manager or from /proc/net/xt_qtaguid/stats
	 */
	public void updateStats() {
		NetworkStatsManager networkStatsManager;
		// Fixed to All, so only the All cases below apply.
		TrafficScope scope = TrafficScope.All;

		// TrafficStats mode reads per UID on request instead
		if (mode == 0 || mode == 23) {
			SparseArray<UidTraffic> uids = new SparseArray<>();
			if (mode == 23) {
				long now = CommonUtils2.currentTimeMillis();
				NetworkStats nss[] = new NetworkStats[] { null, null, null };

				try {
					networkStatsManager = (NetworkStatsManager) this.context.getSystemService(Context.NETWORK_STATS_SERVICE);
					TelephonyManager telephonyService = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
					if (telephonyService == null || networkStatsManager == null) {
						return;
					}
					switch (scope) {
						case All:
							// now minus elapsedRealtime is the boot time in wall-clock ms. For
							// example, now 1,000,000 and uptime 600,000 query from 400,000.
							nss[0] = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, null, now - SystemClock.elapsedRealtime(), now);
							nss[1] = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, "", now - SystemClock.elapsedRealtime(), now);
							nss[2] = networkStatsManager.queryDetails(ConnectivityManager.TYPE_VPN, "", now - SystemClock.elapsedRealtime(), now);
							break;
						case WiFi:
							nss[0] = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, "", now - SystemClock.elapsedRealtime(), now);
							break;
						case Mobile:
							nss[0] = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, null, now - SystemClock.elapsedRealtime(), now);
							break;
						case VPN:
							nss[0] = networkStatsManager.queryDetails(ConnectivityManager.TYPE_VPN, "", now - SystemClock.elapsedRealtime(), now);
							break;
					}
					// One Bucket is reused; its values are added to the map before the next bucket
					// overwrites it.
					NetworkStats.Bucket bucket = new NetworkStats.Bucket();
					for (NetworkStats ns : nss) {
						if (ns == null)
							continue;

						while (ns.hasNextBucket()) {
							ns.getNextBucket(bucket);
							int id = bucket.getUid();
							UidTraffic map = uids.get(id);
							if (map == null) {
								map = new UidTraffic();
								uids.put(id, map);
							}
							map.txBytes += bucket.getTxBytes();
							map.rxBytes += bucket.getRxBytes();
						}
					}
				}
				catch (Throwable ex) {
					// keep whatever was read so far
				}
				finally {
					// Every queried NetworkStats is closed, even after an error.
					for (NetworkStats ns : nss) {
						if (ns != null) {
							ns.close();
						}
					}
				}
			}
			else {
				// read from file
				ArrayList<String> lines = lib3c_2.readFileLines(CommandSession.rootAvailable, "/proc/net/xt_qtaguid/stats");
				if (lines != null) {
					int count = lines.size();
					// Starts at 1 to skip the header line.
					for (int i = 1; i < count; i++) {
						String line = lines.get(i);
						String[] parts = line.trim().split(" +");
		
						// Skips loopback and dummy interfaces.
						if (line.length() > 7 && !parts[1].equals("lo") && !parts[1].startsWith("dummy")) {
							switch (scope) {
								case WiFi:
									if (!parts[1].startsWith("wifi") && !parts[1].startsWith("wlan"))
										continue;
									break;
								case Mobile:
									if (!parts[1].startsWith("rmnet") && !parts[1].startsWith("r_rmnet"))
										continue;
									break;
								case VPN:
									if (!parts[1].startsWith("tun"))
										continue;
									break;
							}
		
							// 0: idx
							// 1: iface
							// 2: acct_tag_hex
							// 3: uid_tag_int
							// 4: cnt_set
							// 5: rx_bytes
							// 6: rx_packets
							// 7: tx_bytes
							// 8: tx_packets
							// 9: rx_tcp_bytes
							// 10: rx_tcp_packets
							// 11: rx_udp_bytes
							// 12: rx_udp_packets
							// 13: rx_other_bytes
							// 14: rx_other_packets
							// 15: tx_tcp_bytes
							// 16: tx_tcp_packets
							// 17: tx_udp_bytes
							// 18: tx_udp_packets
							// 19: tx_other_bytes
							// 20: tx_other_packets
							try {
								// Counts for the same UID across interfaces and counter sets are
								// summed.
								int id = Integer.parseInt(parts[3]);
								UidTraffic map = uids.get(id);
								if (map == null) {
									map = new UidTraffic();
									uids.put(id, map);
								}
								map.txBytes += Long.parseLong(parts[7]);
								map.rxBytes += Long.parseLong(parts[5]);
							} catch (Exception ex) { }
						}
					}
				}
			}

			// calc deltas
			int count = uids.size();
			int id;
			for (int index = 0; index < count; index++) {
				id = uids.keyAt(index);
				UidTraffic map = uids.get(id);
				// A new UID is stored as read, with zero deltas. A known UID is updated in place,
				// so objects already returned by getUidStats see the new values. UIDs absent from
				// this read keep their old deltas.
				UidTraffic mapPrevious = this.uidStats.get(id);
				if (mapPrevious == null) {
					this.uidStats.put(id, map);
				}
				else {
					mapPrevious.txDelta = map.txBytes - mapPrevious.txBytes;
					mapPrevious.rxDelta = map.rxBytes - mapPrevious.rxBytes;
					mapPrevious.txBytes = map.txBytes;
					mapPrevious.rxBytes = map.rxBytes;
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public UidTraffic getUidStats(int uid) {
		// TrafficStats is read on each call, and each call resets the baseline. The delta
		// therefore covers the time since the last call for that UID.
		if (mode == 8) {
			// read the UID counters directly and track deltas against the previous reading
			UidTraffic traffic = new UidTraffic();
			UidTraffic previous = uidStats.get(uid);
			traffic.rxBytes = TrafficStats.getUidRxBytes(uid);
			traffic.txBytes = TrafficStats.getUidTxBytes(uid);
			if (previous != null) {
				traffic.rxDelta = traffic.rxBytes - previous.rxBytes;
				traffic.txDelta = traffic.txBytes - previous.txBytes;
			}
			uidStats.put(uid, traffic);

			return traffic;
		}
		else {
			// Returns the map from the last updateStats, or null for a UID not yet seen.
			return uidStats.get(uid);
		}
	}

	/**
	 * A summary for debugging.
	 */
	@NonNull
	@Override
	public String toString() {
		// Order: total, rx, tx, then total, rx and tx deltas.
		return Long.toString(totalBytes) + "|" + rxTotal + "|" + txTotal + "|" + totalDelta + "|" + rxDelta + "|" + txDelta;
	}

	/**
	 * A copy constructor
	 */
	public NetworkStatsReader(NetworkStatsReader old) {
		// uidStats is not copied, so the copy starts with an empty map. previous is shared, not
		// cloned.
		rxTotal = old.rxTotal;
		txTotal = old.txTotal;
		totalBytes = old.totalBytes;
		rxDelta = old.rxDelta;
		txDelta = old.txDelta;
		totalDelta = old.totalDelta;
		rxRate = old.rxRate;
		txRate = old.txRate;
		previous = old.previous;
		sampleTime = old.sampleTime;
		context = old.context;
		mode = old.mode;
	}
}
