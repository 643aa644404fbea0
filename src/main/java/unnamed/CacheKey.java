/*
 * Two keys are equal when host and port match; user is ignored by both equals and hashCode.
 */
package unnamed;

public class CacheKey {

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CacheKey))
			return false;
		CacheKey key = (CacheKey) o;
		return (host.equals(key.host) && port == key.port);

	}

	@Override
	public int hashCode() {
		// Requires host to be non-null.
		return 31 * host.hashCode() + port;
	}

	public String user;

	public String host;

	public int port;

}
