/*
 * A recorder stub that reports no duration, ignores interval changes and is never recording.
 */
package unnamed;

public final class NullStateCallback extends RecorderInterface.Stub {

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public void setInterval(int interval) {
		// ignore 
	}

	@Override
	public boolean isRecording() {
		return false;
	}
}
