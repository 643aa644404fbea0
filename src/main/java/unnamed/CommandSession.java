package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c_2;

/**
 * Runs shell commands, either through lib3c or through shared "main" and "spare" shell sessions.
 */
public class CommandSession {
  public static final HashMap<String, ShellSession> sessions = new HashMap<>();

  public static int            defaultTimeout = 15000;
  public static int            retryCount     = 0;
  /**
   * This starts out as "no root" and is updated by every root start attempt.
   */
  public static boolean        rootAvailable = false;

  static {
    new Object();
    Integer.valueOf(0);
  }

  public boolean  root;
  public String   command;
  public final ArrayList<String> output         = new ArrayList<>();
  public ShellSession session;
  public boolean  quiet          = false;
  public boolean  trimOutput     = true;
  public boolean  broken;

  public CommandSession(String command, boolean root) {
    this.command = command;
    this.root = root;

    // try the main session first, and the spare one when main is busy
    String id = "main_" + (this.root ? "su" : "sh");
    // Sessions are keyed "main_su", "main_sh", "spare_su" or "spare_sh". When main is busy the
    // spare is used even if it is also busy, and run() serializes on it.
    synchronized (sessions) {
      session = sessions.get(id);
      if (session == null || !session.isOpen()) {
          start("main", root, true);
      }
      else if (session.busy) {
        id = "spare_" + (this.root ? "su" : "sh");
        session = sessions.get(id);
        if (session == null || !session.isOpen()){
            start("spare", root, true);
        }
      }
    }
  }

  public ArrayList<String> getOutput() {
    synchronized (output) {
      return output;
    }
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();
  }

  public final synchronized boolean start(String command, boolean root, boolean emulator) {
    session = new ShellSession();
    
    // Special handling when broken: do not try to crash again
    if (emulator && !broken && root && lib3c_2.hasNativeRoot()) {
      // With native root no shell is opened; the name is stored so that a later reopen reuses the
      // same key.
      session.command = command;
      return rootAvailable = lib3c_2.ensureRoot();
    }
    
    if (root) {
      // give up on root after too many failed attempts; a su shell is opened only once root
      // was detected (lib3c_2.ensureRoot), so no su runs where the device has no root
      if (rootAvailable && retryCount++ < 5) {
        // retryCount is shared by all instances. After five consecutive failures, root opens stop,
        // and the count is reset by any success.
        rootAvailable = session.open(command, true);
        if (session.isOpen())
          retryCount = 0;
      }
    } else {
      session.open(command, false);
    }
    synchronized (sessions) {
      sessions.put(command + "_" + (root ? "su" : "sh"), session);
    }
    
    return rootAvailable;
  }

  public CommandSession run(int timeout) {
    // Special handling when broken: use simple calls
    if (!broken && root) {
      // Root commands go through lib3c first; a null result falls back to the shell session.
      ArrayList<String> result = lib3c_2.runCommand(true, command);
      if (result != null) {
        if (!quiet) {
          synchronized (output) {
            output.addAll(result);
          }
        }
        command = null;
        return this;
      }
    }
    
    // Allow multiple threads to use the shell, but serialize
    synchronized (session) {
      // use java sh to run the command
      final ArrayList<String> result = new ArrayList<>();
      try {
        // A trailing newline makes the shell execute the line.
        if (command.length() > 0 && command.charAt(command.length() - 1) != '\n')
          command += '\n';
        if (!session.isOpen()) {
          // Passing false forces a real shell instead of the native root path.
          start(session.command, root, false);
        }

        if (session.isOpen())
          session.execute(command, result, timeout, trimOutput & false, null);

        command = null;

        if (!quiet && result.size() != 0) {
          synchronized (output) {
            output.addAll(result);
          }
        }
      } catch (Exception e) {
        // lib3c commands may still have produced usable output
        if (command != null && command.contains("3c.jar") && result.size() != 0) {
          output.addAll(result);
        }
        // Closing the session makes the next run reopen it, and callers see the "Failed to run
        // command" line in the output.
        session.close();
        output.add("Failed to run command");
      }
      command = null;
      return this;
    }
  }

  public interface OutputListener {
    void onOutput(String line);
  }

}
