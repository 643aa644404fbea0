/*
 * Wraps a started Process together with its three standard streams, taken once in the constructor.
 * close destroys the process and clears the reference, then tries to close every stream, ignoring
 * errors so one failure does not stop the rest.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class ShellProcess {
    public Process      process;
    public OutputStream stdin;
    public InputStream  stdout;
    public InputStream  stderr;

    public ShellProcess(Process p) {
        process = p;
        stdin = process.getOutputStream();
        stdout = process.getInputStream();
        stderr = process.getErrorStream();
    }

    public void close() {
        if (process != null) {
            try {
                process.destroy();
            } catch (Throwable e) {
                // ignore
            }
            // With process cleared, a repeated close skips destroy but still tries the streams
            // again.
            process = null;
        }
        try {
            stdout.close();
        } catch (Exception e) {
            // ignore
        }
        try {
            stdin.close();
        } catch (Exception e) {
            // ignore
        }
        try {
            stderr.close();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        stdin = null;
        stdout = null;
        stderr = null;
    }
}
