/*
 * Thread that, when it runs, passes its owner and the buffer's text as read at that moment to
 * CpuController.runCommand.
 */
package unnamed;

public class StringBuilderThread extends Thread {
    public final CpuController owner;
    public final StringBuilder buffer;

    public StringBuilderThread(final CpuController owner, final StringBuilder buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        super.run();
        CpuController.runCommand(this.owner, this.buffer.toString());
    }
}
