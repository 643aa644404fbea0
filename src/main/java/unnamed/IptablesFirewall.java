/*
 * Builds and applies an iptables rule set for outgoing traffic. OUTPUT jumps to chain at-fw, which
 * sends traffic by output interface to a WIFI chain or a cell chain. Each of those holds per-UID
 * rules followed by a final default, and denied packets go to a chain that logs and then rejects
 * them. The constructor probes iptables once per process to set two flags. applyRules uses them to
 * run each command directly and verify the result, or to fall back to running the text from
 * getScriptContent as a shell script. syncFromSystem rebuilds the UID lists and defaults from
 * chain listings, and saveState, reloadRules and toString share one "|"-separated text form.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.lib3c_2;

/**
 * The built-in firewall, based on iptables, and parametrised
 */
public class IptablesFirewall extends InitScript {
    /**
     * The basic iptables path
     */
    public static String iptablesPath = null;
    /**
     * Known UID names and the negative ids standing for them in the UID lists.
     */
    public final String[] uidNames = {"adb","media","vpn","shell","gps","root"};
    /**
     * Paired with uidNames by index, so -1 is "adb" and -6 is "root". The rule builders map back
     * with Math.abs(uid)-1, and syncFromSystem maps a listed name forward to its id. The value -9,
     * meaning all UIDs, is handled separately and is not in this table.
     */
    public final int[] uidNameIds = {-1,-2,-3,-4, -5, -6};

    /**
     * List of known WIFI interfaces to cover.
     */
    public final String[] wifiInterfaces = {"eth+", "wlan+", "tiwlan+", "eth0+", "ra+", "wlan0+", "bnep+"};
    /**
     * List of known CELL/APN interfaces to cover.
     */
    public final String[] apnInterfaces = {"rmnet+","pdp+", "rmnet_sdio+", "uwbr+", "wimax+", "vsnet+", "ccmni+", "ccmni0+","rmnet1+", "rmnet_sdio1+", "qmi+", "svnet0+", "wwan0+", "wwan+", "rmnet_sdio0+", "cdma_rmnet+", "evdo_rmnet+", "lte_rmnet+", "rmnet0+", "rmnet_usb+", "usb+","usb0+","clat4+", "cc2mni+", "bond1+", "rmnet_smux+"};

    /**
     * Both stay true unless the constructor's probe clears them. Instances created after
     * iptablesPath is set skip the probe and take the results of the last probe.
     */
    public boolean applyScript = true;
    /**
     * applyRules only tries direct, verified application while this is true. It falls back to the
     * script path only while applyScript is true.
     */
    public boolean verifyRules = true;
    /**
     * Written only by the probe branch of the constructor and read back only when iptablesPath is
     * already set.
     */
    private static boolean probedApplyScript = true;
    private static boolean probedVerifyRules = true;

    /**
     * The WIFI UIDs with specific rules
     */
    public ArrayList<Integer> wifiUids = new ArrayList<>();
    /**
     * The CELL UIDs with specific rules
     */
    public ArrayList<Integer> apnUids = new ArrayList<>();

    /**
     * Default WIFI behaviour deny (true) vs allow (false)
     */
    public boolean wifiDefaultDeny;
    /**
     * Default APN behaviour deny (true) vs allow (false)
     */
    public boolean apnDefaultDeny;

    /**
     * Kept so syncFromSystem can check for telephony before reading the cell chain.
     */
    public Context appContext;

    /**
     * Constructor
     * 
     * @param context a context we can use
     */
    public IptablesFirewall(Context context) {
        super(context);
        
        appContext = context.getApplicationContext();

        ArrayList<String> result;
        // Without root the whole probe is skipped, iptablesPath stays as it was, and both flags
        // keep their true defaults.
        if (lib3c_2.ensureRoot()) {
            // iptablesPath is static, so only the first rooted instance probes. If findBinary
            // returns null the path stays null and the next instance probes again.
            if (iptablesPath == null) {
                iptablesPath = AppUtils.findBinary("iptables");

                // Flush, create, add an owner-match rule for uid 0, list, then flush again. The
                // check below expects the listing of that rule to mention both "owner" and "root",
                // showing that owner matching works.
                String[] testing = new String[] {
                        "-F at-testing",
                        "--new at-testing",
                        "-A at-testing -m owner --uid-owner 0 -j RETURN",
                        "-L at-testing",
                        "-F at-testing"
                };

                // Both must become true for applyScript to stay set. A null result or no usable
                // path leaves them false.
                boolean atcLines = false;
                boolean atcOwner = false;
                if (iptablesPath != null) {
                    // Check for tools
                    StringBuilder buffer = new StringBuilder();
                    for (String line : testing) {
                        // Each test command gets the full binary path and its own line, so the
                        // five run as one command batch.
                        buffer.append(iptablesPath).append(' ').append(line).append("\n");
                    }
                    result = lib3c_2.runCommand(true, buffer.toString());
                    // Now check for hints in output
                    if (result != null) {
                        for (int i=0, l=result.size(); i<l; i++) {
                            String line = result.get(i);
                            if (line.contains("at-testing"))
                                atcLines = true;
                            if (line.contains("owner") && line.contains("root"))
                                atcOwner = true;
                        }
                    }
                }
                // Check the data we got
                if (!atcLines || !atcOwner) {
                    // not found or unknown output : don't use the script
                    applyScript = false;
                }
                // Run the test commands one by one as well
                for (String line : testing) {
                    // The same commands run again through runIptables, which takes only the
                    // arguments. Only the listing's output is examined; a null result for it
                    // leaves verifyRules unchanged.
                    result = lib3c_2.runIptables(line);
                    if (result != null) {
                        if (line.contains("-L")) {
                            // check the listing
                            boolean lfound = false;

                            for (int j=0, l=result.size(); j<l; j++) {
                                String sdins = result.get(j);
                                if (sdins.contains("at-testing")) {
                                    lfound = true;
                                    break;
                                }
                            }
                            
                            // If we can't list, then stick to the script
                            if (!lfound) {
                                verifyRules = false;
                            }
                        }
                    }
                }
                // Saved so instances created later without probing get the same answers.
                probedApplyScript = applyScript;
                probedVerifyRules = verifyRules;
            } else {
                applyScript = probedApplyScript;
                verifyRules = probedVerifyRules;
            }
        }
    }

    /**
     * Produces the full rule set as shell text, in an order that matters because rules are
     * appended and evaluated top down. Chains are reset, the OUTPUT jump is replaced, root DNS and
     * NTP are exempted, the reject chain is filled, then come the interface dispatch, the per-UID
     * rules and, last, each chain's default. applyRules runs the same sequence one command at a
     * time.
     */
    @Override
    public String getScriptContent() {
        // Send commands to script if need be
        StringBuilder buffer = new StringBuilder();
        
        // Header
        buffer.append(lib3c_2.shellHeader);

        // Flush existing rules if any 
        buffer.append(iptablesPath)
              .append(" -F at-fw\n");
        buffer.append(iptablesPath)
              .append(" -F at-fw-wifi\n");
        buffer.append(iptablesPath)
              .append(" -F at-fw-apn\n");
        buffer.append(iptablesPath)
              .append(" -F at-fw-reject\n");
        // Creation follows the flushes: on a first run there is nothing to flush, and on later
        // runs the chains already exist. Either way each chain ends up present and empty.
        buffer.append(iptablesPath)
              .append(" --new at-fw\n");
        buffer.append(iptablesPath)
              .append(" --new at-fw-wifi\n");
        buffer.append(iptablesPath)
              .append(" --new at-fw-apn\n");
        buffer.append(iptablesPath)
              .append(" --new at-fw-reject\n");
        
        // Defaults : policy accept, we only limit access if tables above gets traversed
        buffer.append(iptablesPath)
              .append(" -P INPUT ACCEPT\n");
        buffer.append(iptablesPath)
              .append(" -P OUTPUT ACCEPT\n");
        buffer.append(iptablesPath)
              .append(" -P FORWARD ACCEPT\n");

        // The header and delete before insert allows updates and prevent duplicates
        buffer.append(iptablesPath)
              .append(" -D OUTPUT -g at-fw\n");

        // Main table is insert, so we can avoid conflicts with past rules
        buffer.append(iptablesPath)
              .append(" -I OUTPUT 1 -g at-fw\n");
        
        // DNS and NTP are always allowed for root
        buffer.append(iptablesPath)
              .append(" -A at-fw -m owner --uid-owner 0 -p udp --dport 53 -j RETURN\n");
        // These two rules precede the interface dispatch, so root's DNS and NTP traffic never
        // reaches the WIFI or cell chains.
        buffer.append(iptablesPath)
              .append(" -A at-fw -m owner --uid-owner 0 -p udp --dport 123 -j RETURN\n");
        
        // Log rejects
        buffer.append(iptablesPath)
              .append(" -A at-fw-reject -j LOG --log-uid --log-prefix 'IPTABLES:'\n");
        // LOG does not end processing, so every packet sent here is logged first and then
        // rejected.
        buffer.append(iptablesPath)
              .append(" -A at-fw-reject -j REJECT\n");
        
        // And start rules
        for (String eth : wifiInterfaces) {
            // In iptables a trailing "+" matches any interface name with that prefix; "wlan+"
            // covers wlan0 and wlan1. Each pattern gets its own jump.
            buffer.append(iptablesPath)
                  .append(" -A at-fw -o ")
                  .append(eth)
                  .append(" -j at-fw-wifi\n");
        }
        for (String eth : apnInterfaces) {
            buffer.append(iptablesPath)
                  .append(" -A at-fw -o ")
                  .append(eth)
                  .append(" -j at-fw-apn\n");
        }
        // Under default deny the dhcp and wifi system users get RETURN so the WIFI link keeps
        // working. A name that does not resolve (-1) or a UID already in the list adds no rule,
        // which avoids a duplicate.
        if (wifiDefaultDeny) {
            int uid = Process.getUidForName("dhcp");
            if (uid != -1 && !wifiUids.contains(uid))
                buffer.append(iptablesPath)
                    .append(" -A at-fw-wifi -m owner --uid-owner ")
                    .append(uid)
                    .append(" -j RETURN\n");
            uid = Process.getUidForName("wifi");
            if (uid != -1 && !wifiUids.contains(uid))
                buffer.append(iptablesPath)
                    .append(" -A at-fw-wifi -m owner --uid-owner ")
                    .append(uid)
                    .append(" -j RETURN\n");
        }
        // Under default deny, listed UIDs are the exceptions that RETURN (allowed). Under default
        // allow, they are sent to at-fw-reject. Example: wifiDefaultDeny true and wifiUids [10050]
        // give "--uid-owner 10050 -j RETURN", then the final "-j at-fw-reject".
        String blockWifi = wifiDefaultDeny ? "RETURN" : "at-fw-reject";
        String blockApn = apnDefaultDeny ? "RETURN" : "at-fw-reject";
        boolean wifiBlock0 = false;
        boolean apnBlock0 = false;
        // Positive UIDs become rules at once. -9 only sets a flag, because its range rule must
        // come after every single-UID rule.
        for (int uid : wifiUids) {
            if (uid > 0) {
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -m owner --uid-owner ")
                      .append(uid)
                      .append(" -j ")
                      .append(blockWifi)
                      .append("\n");
            } else if (uid == -9) {
                // UID ALL
                wifiBlock0 = true;
            } else {
                // Turns a negative id into a uidNames index: -4 becomes 3, "shell". The rule then
                // names that user, and iptables resolves the name.
                uid = Math.abs(uid)-1;
                if (uid < uidNames.length && uid >= 0) {
                    Process.getUidForName(uidNames[uid]);
                    buffer.append(iptablesPath)
                          .append(" -A at-fw-wifi -m owner --uid-owner ")
                          .append(uidNames[uid])
                          .append(" -j ")
                          .append(blockWifi)
                          .append("\n");
                }
            }
        }
        // Same three cases as the WIFI loop, with targets from blockApn.
        for (int uid : apnUids) {
            if (uid > 0) {
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -m owner --uid-owner ")
                      .append(uid)
                      .append(" -j ")
                      .append(blockApn)
                      .append("\n");
            } else if (uid == -9) {
                // UID ALL
                apnBlock0 = true;
            } else {
                // As above, 0 gives index -1, so 0, -7, -8 and values below -9 produce no rule.
                uid = Math.abs(uid)-1;
                if (uid < uidNames.length && uid >= 0) {
                    Process.getUidForName(uidNames[uid]);
                    buffer.append(iptablesPath)
                          .append(" -A at-fw-apn -m owner --uid-owner ")
                          .append(uidNames[uid])
                          .append(" -j ")
                          .append(blockApn)
                          .append("\n");
                }
            }
        }

        // Under default deny with the all-UID flag, the range 0:999999999 rejects every owned
        // packet not already returned by a single-UID rule. Only traffic the range does not match
        // reaches the final RETURN. Example: list [10050, -9] lets 10050 through and rejects all
        // other UIDs.
        if (wifiDefaultDeny) {
            if (wifiBlock0) {
                // Block all UIDs first, THEN final return
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -m owner --uid-owner ")
                      .append("0:999999999")
                      .append(" -j at-fw-reject\n");
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -j RETURN\n");
            } else {
                // Final deny
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -j at-fw-reject\n");
            }
        } else {
            // Under default allow with the all-UID flag, the roles swap. Owned traffic that passed
            // the single-UID reject rules returns through the range rule, and what the range does
            // not match is rejected.
            if (wifiBlock0) {
                // Allow all UIDs first, THEN final reject
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -m owner --uid-owner ")
                      .append("0:999999999")
                      .append(" -j RETURN\n");
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -j at-fw-reject\n");
            } else {
                // Final allow
                buffer.append(iptablesPath)
                      .append(" -A at-fw-wifi -j RETURN\n");
            }
        }
        // Same final-rule choice as the WIFI chain, driven by apnDefaultDeny and apnBlock0.
        if (apnDefaultDeny) {
            if (apnBlock0) {
                // Block all UIDs first, THEN final return
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -m owner --uid-owner ")
                      .append("0:999999999")
                      .append(" -j at-fw-reject\n");
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -j RETURN\n");
            } else {
                // Final deny
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -j at-fw-reject\n");
            }
        } else {
            if (apnBlock0) {
                // Allow all UIDs first, THEN final reject
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -m owner --uid-owner ")
                      .append("0:999999999")
                      .append(" -j RETURN\n");
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -j at-fw-reject\n");
            } else {
                // Final allow
                buffer.append(iptablesPath)
                      .append(" -A at-fw-apn -j RETURN\n");
            }
        }

        return buffer.toString();
    }

    /**
     * Returns true when the direct path ran with every command non-null and a listing of at least
     * two lines. It also returns true when neither path is enabled. The script fallback returns
     * false whether or not the script worked. Before applying, the method changes the lists
     * themselves so this app's own UID is never rejected. It is added as an allowed exception
     * under default deny and removed from the reject list under default allow. The change persists
     * if saveState runs later.
     */
    public boolean applyRules() {
        
        // Add this app, so we don't block ourself
        int appUid = context.getApplicationInfo().uid;
        // Cell list
        if (apnDefaultDeny) {
            if (!apnUids.contains(appUid))
                apnUids.add(appUid);
        } else {
            // The Integer cast selects remove(Object); a bare int would call remove(int index) and
            // drop whatever entry sits at that position.
            apnUids.remove((Integer) appUid);
        }
        // Wifi list
        if (wifiDefaultDeny) {
            if (!wifiUids.contains(appUid))
                wifiUids.add(appUid);
        } else {
            wifiUids.remove((Integer) appUid);
        }

        // Stays 1 only while every runIptables call returns non-null. One null clears it through
        // &= for good, but the remaining commands still run.
        int apply = 1;
        ArrayList<String> result;
        if (verifyRules) {
            // Client-side apply for direct iptables
            // Flush existing rules if any 
            apply &= lib3c_2.runIptables("-F at-fw") != null ? 1:0;
            apply &= lib3c_2.runIptables("-F at-fw-wifi") != null ? 1:0;
            apply &= lib3c_2.runIptables("-F at-fw-apn") != null ? 1:0;
            apply &= lib3c_2.runIptables("-F at-fw-reject") != null ? 1:0;
            apply &= lib3c_2.runIptables("--new at-fw") != null ? 1:0;
            apply &= lib3c_2.runIptables("--new at-fw-wifi") != null ? 1:0;
            apply &= lib3c_2.runIptables("--new at-fw-apn") != null ? 1:0;
            apply &= lib3c_2.runIptables("--new at-fw-reject") != null ? 1:0;
            
            // Defaults : policy accept, we only limit access if tables above gets traversed
            apply &= lib3c_2.runIptables("-P INPUT ACCEPT") != null ? 1:0;
            apply &= lib3c_2.runIptables("-P OUTPUT ACCEPT") != null ? 1:0;
            apply &= lib3c_2.runIptables("-P FORWARD ACCEPT") != null ? 1:0;

            // The header and delete before insert allows updates and prevent duplicates
            apply &= lib3c_2.runIptables("-D OUTPUT -g at-fw") != null ? 1:0;

            // Main table is insert, so we can avoid conflicts with past rules
            apply &= lib3c_2.runIptables("-I OUTPUT 1 -g at-fw") != null ? 1:0;
            
            // DNS and NTP are always allowed for root
            apply &= lib3c_2.runIptables("-A at-fw -m owner --uid-owner 0 -p udp --dport 53 -j RETURN") != null ? 1:0;
            apply &= lib3c_2.runIptables("-A at-fw -m owner --uid-owner 0 -p udp --dport 123 -j RETURN") != null ? 1:0;
            
            // Log rejects
            apply &= lib3c_2.runIptables("-A at-fw-reject -j LOG --log-uid --log-prefix 'IPTABLES:'") != null ? 1:0;
            apply &= lib3c_2.runIptables("-A at-fw-reject -j REJECT") != null ? 1:0;

            // And start rules
            for (String eth : wifiInterfaces) 
                apply &= lib3c_2.runIptables("-A at-fw -o "+eth+" -j at-fw-wifi") != null ? 1:0;
            for (String eth : apnInterfaces) 
                apply &= lib3c_2.runIptables("-A at-fw -o "+eth+" -j at-fw-apn") != null ? 1:0;
            // From here the command sequence is the same as getScriptContent's, so the direct and
            // script paths build the same chains; a change to one has to be made to both.
            if (wifiDefaultDeny) {
                int uid = Process.getUidForName("dhcp");
                if (uid != -1 && !wifiUids.contains(uid)) 
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -m owner --uid-owner "+uid+" -j RETURN") != null ? 1:0;
                uid = Process.getUidForName("wifi");
                if (uid != -1 && !wifiUids.contains(uid))
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -m owner --uid-owner "+uid+" -j RETURN") != null ? 1:0;
            }
            String blockWifi = wifiDefaultDeny ? "RETURN" : "at-fw-reject";
            String blockApn = apnDefaultDeny ? "RETURN" : "at-fw-reject";
            boolean wifiBlock0 = false;
            boolean apnBlock0 = false;
            for (int uid : wifiUids) {
                if (uid > 0) {
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -m owner --uid-owner "+uid+" -j "+blockWifi) != null ? 1:0;
                } else if (uid == -9) {
                    // UID ALL
                    wifiBlock0 = true;
                } else {
                    uid = Math.abs(uid)-1;
                    if (uid < uidNames.length && uid >= 0) {
                        Process.getUidForName(uidNames[uid]);
                        apply &= lib3c_2.runIptables("-A at-fw-wifi -m owner --uid-owner "+uidNames[uid]+" -j "+blockWifi) != null ? 1:0;
                    }
                }
            }
            for (int uid : apnUids) {
                if (uid > 0) {
                    apply &= lib3c_2.runIptables("-A at-fw-apn -m owner --uid-owner "+uid+" -j "+blockApn) != null ? 1:0;
                } else if (uid == -9) {
                    // UID ALL
                    apnBlock0 = true;
                } else {
                    uid = Math.abs(uid)-1;
                    if (uid < uidNames.length && uid >= 0) {
                        Process.getUidForName(uidNames[uid]);
                        apply &= lib3c_2.runIptables("-A at-fw-apn -m owner --uid-owner "+uidNames[uid]+" -j "+blockApn) != null ? 1:0;
                    }
                }
            }

            if (wifiDefaultDeny) {
                if (wifiBlock0) {
                    // Block all UIDs first, THEN final return
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -m owner --uid-owner "+"0:999999999"+" -j at-fw-reject") != null ? 1:0;
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -j RETURN") != null ? 1:0;
                } else {
                    // Final deny
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -j at-fw-reject") != null ? 1:0;
                }
            } else {
                if (wifiBlock0) {
                    // Allow all UIDs first, THEN final reject
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -m owner --uid-owner "+"0:999999999"+" -j RETURN") != null ? 1:0;
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -j at-fw-reject") != null ? 1:0;
                } else {
                    // Final allow
                    apply &= lib3c_2.runIptables("-A at-fw-wifi -j RETURN") != null ? 1:0;
                }
            }
            if (apnDefaultDeny) {
                if (apnBlock0) {
                    // Block all UIDs first, THEN final return
                    apply &= lib3c_2.runIptables("-A at-fw-apn -m owner --uid-owner "+"0:999999999"+" -j at-fw-reject") != null ? 1:0;
                    apply &= lib3c_2.runIptables("-A at-fw-apn -j RETURN") != null ? 1:0;
                } else {
                    // Final deny
                    apply &= lib3c_2.runIptables("-A at-fw-apn -j at-fw-reject") != null ? 1:0;
                }
            } else {
                if (apnBlock0) {
                    // Allow all UIDs first, THEN final reject
                    apply &= lib3c_2.runIptables("-A at-fw-apn -m owner --uid-owner "+"0:999999999"+" -j RETURN") != null ? 1:0;
                    apply &= lib3c_2.runIptables("-A at-fw-apn -j at-fw-reject") != null ? 1:0;
                } else {
                    // Final allow
                    apply &= lib3c_2.runIptables("-A at-fw-apn -j RETURN") != null ? 1:0;
                }
            }
            

            // Check result
            if (apply != 0) {
                // A null or shorter-than-two-line listing of at-fw counts as failure and sends
                // control to the script fallback.
                result = lib3c_2.runIptables("-L at-fw");
                if (result == null || result.size() < 2) {
                    // This will not do : replace by script
                    apply = 0;
                }
            }

            // OK ?
            if (apply != 0) {
                return true;
            }
        }
        
        // Reached when direct application is disabled, any command returned null, or verification
        // failed.
        if (applyScript) {
            String script = getScriptContent();
            if (script != null) {
                // Send commands to script if need be
                BufferedWriter scriptExit;
                
                try {
                    // The file in the app cache directory is overwritten on each call. It receives
                    // the shell header, then the whole script text, before it is made executable
                    // and run with sh.
                    File tmpFile = new File(context.getCacheDir() + "/at_fw.tmp");
                    scriptExit = new BufferedWriter(new FileWriter(tmpFile), 256);
                    
                    // Header
                    scriptExit.write(lib3c_2.shellHeader);
                    
                    // Data
                    scriptExit.write(script);
                    
                    // Close and apply
                    scriptExit.close();
                    lib3c_2.chmodPath(false, false, "700", tmpFile.getPath());
                    lib3c_2.runCommand(true, "sh " + tmpFile.getPath());
                } catch (IOException e) {
                    // A write failure is only logged; no script runs and the method still returns
                    // false.
                    Log.w("3c.control", "Failed to apply firewall settings directly", e);
                }
            }
            return false;
        }

        // Done
        return true;
    }

    /**
     * Two firewalls are equal when both defaults match and both UID lists have equal sizes and
     * compare equal through AppUtils.equalIntegerArrays. Any other object type is left to the
     * superclass.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof IptablesFirewall) {
            IptablesFirewall fw = (IptablesFirewall) object;
            if (apnDefaultDeny != fw.apnDefaultDeny)
                return false;
            if (wifiDefaultDeny != fw.wifiDefaultDeny)
                return false;
            Integer[] a1, a2;
            if (wifiUids.size() != fw.wifiUids.size())
                return false;
            if (apnUids.size() != fw.apnUids.size())
                return false;
            a1 = wifiUids.toArray(new Integer[0]);
            a2 = fw.wifiUids.toArray(new Integer[0]);
            if (!AppUtils.equalIntegerArrays(a1,a2))
                return false;
            a1 = apnUids.toArray(new Integer[0]);
            a2 = fw.apnUids.toArray(new Integer[0]);
            return (AppUtils.equalIntegerArrays(a1,a2)); 
        }
        return super.equals(object);
    }

    /**
     * Adds to the current lists and flags from the live chain listings without clearing them
     * first. It can set a default to deny but never back to allow. Each listing line falls into
     * one of three cases: an owner rule without the full range yields a UID or named id; a RETURN
     * with the range (listed with a dash) yields -9; an at-fw-reject line means default deny.
     */
    public void syncFromSystem() {
        // wifi
        ArrayList<String> result = lib3c_2.runIptables("-L at-fw-wifi");
        if (result != null) {
            for(int j=0, k=result.size(); j<k; j++) {
                String sdins = result.get(j).trim();
                // Every single-UID rule lands here whatever its target, including the dhcp and
                // wifi exemptions added under default deny, so those system UIDs join wifiUids
                // after a sync. Only range lines and lines without an owner match fall through to
                // the two target checks below.
                if (sdins.contains("owner") && !sdins.contains("0-999999999")) {
                    int dpos = sdins.lastIndexOf(' ');
                    if (dpos != -1) {
                        // uid is actually the 'name' so resolve to uid
                        String name = sdins.substring(dpos + 1);
                        int uid = Process.getUidForName(name);
                        // A UID that resolves and is already listed is skipped. Names that do not
                        // resolve fall back to the uidNames table, and a name found in neither is
                        // ignored.
                        if (!wifiUids.contains(uid) && uid != -1) {
                            wifiUids.add(uid);
                        } else if (uid == -1) {
                            // Names that don't resolve to a uid
                            int length = uidNames.length;
                            for (int ui=0; ui<length; ui++) {
                                if (uidNames[ui].equals(name)) {
                                    if (!wifiUids.contains(uidNameIds[ui])) {
                                        // Save it
                                        wifiUids.add(uidNameIds[ui]);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (sdins.startsWith("RETURN")) {
                    // Only the allow-all range rule matters here. A bare final RETURN, the
                    // allow-by-default ending, changes nothing.
                    if (!wifiUids.contains(-9) && sdins.contains("0-999999999")) {
                        // UID ALL
                        wifiUids.add(-9);
                    }
                } else if (sdins.startsWith("at-fw-reject")) {
                    // Traced against getScriptContent: deny with the all flag lists the range
                    // reject before any -9 exists, so deny is set and -9 added. Allow with the all
                    // flag lists the range RETURN first, so -9 is present and this final reject
                    // leaves deny unset. Plain deny sets deny through its final reject.
                    if (!wifiUids.contains(-9)) {
                        // Default behavior is deny now
                        wifiDefaultDeny = true;
                        if (sdins.contains("0-999999999")) {
                            // UID ALL
                            wifiUids.add(-9);
                        }
                    }
                }
            }
        }

        // cell
        if (!AppUtils.hasTelephony(appContext)) 
            return;
        
        // Devices without telephony never read the cell chain, so the apn fields keep their
        // values. A null listing also stops here.
        result = lib3c_2.runIptables("-L at-fw-apn");
        if (result == null)
            return;
        for(int j=0, k=result.size(); j<k; j++) {
            String sdins = result.get(j).trim();
            if (sdins.contains("owner") && !sdins.contains("0-999999999")) {
                int dpos = sdins.lastIndexOf(' ');
                if (dpos != -1) {
                    // uid is actually the 'name' so resolve to uid
                    String name = sdins.substring(dpos + 1);
                    int uid = Process.getUidForName(name);
                    if (!apnUids.contains(uid) && uid != -1) {
                        apnUids.add(uid);
                    } else if (uid == -1) {
                        // Names that don't resolve to a uid
                        int length = uidNames.length;
                        for (int ui=0; ui<length; ui++) {
                            if (uidNames[ui].equals(name)) {
                                if (!apnUids.contains(uidNameIds[ui])) {
                                    // Save it
                                    apnUids.add(uidNameIds[ui]);
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (sdins.startsWith("RETURN")) {
                if (!apnUids.contains(-9) && sdins.contains("0-999999999")) {
                    // UID ALL
                    apnUids.add(-9);
                }
            } else if (sdins.startsWith("at-fw-reject")) {
                if (!apnUids.contains(-9)) {
                    // Default behavior is deny now
                    apnDefaultDeny = true;
                    if (sdins.contains("0-999999999")) {
                        // UID ALL
                        apnUids.add(-9);
                    }
                }
            }
        }
    }

    /**
     * Stores "wifiDeny|apnDeny|wifiUids|apnUids" with a comma after each UID. For example, deny on
     * WIFI, allow on cell, wifiUids [10050, -9] and no apnUids give "1|0|10050,-9,|".
     */
    public void saveState() {
        // Save settings for this profile
        final SharedPreferences.Editor editor = AppSettings.getEditor();
        
        StringBuilder buffer = new StringBuilder();
        buffer.append(wifiDefaultDeny ? "1" : "0");
        buffer.append("|");
        buffer.append(apnDefaultDeny ? "1" : "0");
        buffer.append("|");
        for (int i=0, j=wifiUids.size(); i<j; i++) {
            buffer.append(wifiUids.get(i));
            buffer.append(",");
        }
        buffer.append("|");
        for (int i=0, j=apnUids.size(); i<j; i++) {
            buffer.append(apnUids.get(i));
            buffer.append(",");
        }
        
        editor.putString("FW_CFG", buffer.toString());
        AppSettings.applyEditor(editor);
    }

    /**
     * Reads back what saveState stored under FW_CFG, replacing both defaults and both lists.
     * Nothing changes while nothing is stored.
     */
    public void reloadRules() {
        String config = AppSettings.getPreferences().getString("FW_CFG", null);
        if (config == null)
            return;
        // The -1 limit keeps trailing empty fields. "1|0|10050,|" splits into four parts with an
        // empty last one; without it the empty cell list would be dropped and the length check
        // would return early.
        String[] parts = config.split("\\|", -1);
        if (parts.length < 4)
            return;
        wifiDefaultDeny = parts[0].equals("1");
        apnDefaultDeny = parts[1].equals("1");
        wifiUids.clear();
        // split drops the trailing empty piece after the last comma, and an empty field yields one
        // empty string, which the length check skips. A non-numeric entry makes Integer.parseInt
        // throw NumberFormatException after the list has been cleared.
        for (String uid : parts[2].split(",")) {
            if (uid.length() != 0)
                wifiUids.add(Integer.parseInt(uid));
        }
        apnUids.clear();
        for (String uid : parts[3].split(",")) {
            if (uid.length() != 0)
                apnUids.add(Integer.parseInt(uid));
        }
    }
    
    /**
     * Produces the same text saveState stores, so reloadRules can read this form back.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(wifiDefaultDeny ? "1" : "0");
        buffer.append("|");
        buffer.append(apnDefaultDeny ? "1" : "0");
        buffer.append("|");
        for (int i=0, j=wifiUids.size(); i<j; i++) {
            buffer.append(wifiUids.get(i));
            buffer.append(",");
        }
        buffer.append("|");
        for (int i=0, j=apnUids.size(); i<j; i++) {
            buffer.append(apnUids.get(i));
            buffer.append(",");
        }
        
        return buffer.toString();
    }
}
