/*
 * Keeps one long-lived sh or su process and runs commands through it, reading output line by line.
 * open first starts a probe shell, sends exit and requires exit code 0 before starting the real
 * shell whose stdin, stdout and stderr are kept. execute then writes a command followed by an echo
 * of a marker line carrying $?, and reads stdout until that marker. open and execute are
 * synchronized on the session, and close drops the process and all streams, after which isOpen is
 * false.
 */
package unnamed;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShellSession {
    public String command;
    /**
     * True while execute runs; an exception inside execute leaves it true.
     */
    public boolean busy;
    public static final byte[] NEWLINE_BYTES = new byte[]{10};
    public ShellProcess process;
    public OutputStream stdin;
    public BufferedReader stdout;
    public BufferedReader stderr;

    public void close() {
        if (this.process != null) {
            this.process.close();
            this.process = null;
        }
        this.stdin = null;
        this.stdout = null;
        this.stderr = null;
    }

    public boolean isOpen() {
        return this.process != null;
    }

    public synchronized boolean open(String base_command, boolean root) {
        if (!isOpen()) {
            this.command = base_command;
            String shellCmd = root ? "su" : "sh";
            try {
                String shellPath = AppUtils.findBinary(shellCmd);
                if (shellPath != null) {
                    // first check that a shell can be started and exits cleanly
                    this.process = FileFactory.execShell(shellPath);
                    this.stdin = this.process.stdin;
                    // The probe must exit with code 0, otherwise the session stays closed. ret
                    // stays 255, and so fails, when there is no underlying process or waiting
                    // throws, and any exception while starting also closes the session.
                    write("exit\n");
                    this.stdin.flush();
                    int ret = 255;
                    if (this.process.process != null) {
                        try {
                            ret = this.process.process.waitFor();
                        } catch (Throwable t) {
                            this.process.close();
                        }
                    }
                    if (ret != 0) {
                        close();
                        this.process = null;
                    } else {
                        this.process.close();
                        this.process = FileFactory.execShell(shellPath);
                        this.stdin = this.process.stdin;
                        this.stdout = new BufferedReader(new InputStreamReader(this.process.stdout), 2048);
                        this.stderr = new BufferedReader(new InputStreamReader(this.process.stderr), 128);
                    }
                }
            } catch (Exception e) {
                close();
            }
        }
        return isOpen();
    }

    public void write(String command) throws IOException {
        if (this.stdin != null) {
            this.stdin.write(command.getBytes());
            this.stdin.flush();
        }
    }

    public synchronized void execute(String command, ArrayList<String> output, int timeout, boolean omit_dummy, CommandSession.OutputListener listener) throws IOException {
        this.busy = true;
        if (command != null) {
            write(command);
        }
        // The newline inside the echo puts an empty line before the marker, and that line is
        // dropped again after the loop.
        write("echo \"\nSU_SHELL_OK:$?\"\n");
        if (this.stdin != null) {
            this.stdin.flush();
        }
        // A negative timeout waits just as long but never throws, and zero never counts down, so
        // it waits until the marker arrives. With 1000, eleven idle 100 ms polls take the timer
        // from 1000 to -100 before the loop ends.
        int timer = timeout < 0 ? -timeout : timeout;
        while (timer >= 0) {
            if (this.stdout.ready()) {
                String line;
                line = this.stdout.readLine();
                // SU_SHELL_OK: is 12 characters, so only a marker followed by a status ends the
                // read; anything else counts as output.
                if (!line.startsWith("SU_SHELL_OK") || line.length() <= 12) {
                    if (omit_dummy && command != null) {
                        command.contains(" dummy");
                    }
                    if (listener != null) {
                        listener.onOutput(line);
                    }
                    output.add(line);
                } else {
                    if (output.size() > 0) {
                        Integer.parseInt(line.substring(12));
                    }
                    break;
                }
            } else {
                // While idle, sends a bare newline when no command was given or output has already
                // begun.
                if (command == null || output.size() != 0) {
                    this.stdin.write(NEWLINE_BYTES, 0, 1);
                }
                SystemClock.sleep(100L);
                if (timeout != 0) {
                    timer -= 100;
                }
            }
        }
        if (timer <= 0 && timeout > 0) {
            throw new IOException("Time-out");
        }
        if (output.size() != 0 && output.get(output.size() - 1).equals("")) {
            output.remove(output.size() - 1);
        }
        // Stderr lines are appended after stdout, skipping empty ones, and only those ready at
        // this moment are read.
        while (this.stderr.ready()) {
            String line2 = this.stderr.readLine();
            if (line2 != null && line2.length() != 0) {
                if (listener != null) {
                    listener.onOutput(line2);
                }
                output.add(line2);
            }
        }
        this.busy = false;
    }
}
