package app.entity;

/**
 * Plain holder; retries and timeoutSec both default to 1.
 */
public class ConnectionState {
	public transient String host = "";
	public transient String path = "";
	public transient boolean connected = false;
	public transient int retries = 1;
	public transient int timeoutSec = 1;
}
