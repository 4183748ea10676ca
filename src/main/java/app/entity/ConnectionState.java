package app.entity;

/**
 * Plain holder; addressEditable and nameEditable both default to 1.
 */
public class ConnectionState {
	public transient String address = "";
	public transient String name = "";
	public transient boolean inUse = false;
	public transient int addressEditable = 1;
	public transient int nameEditable = 1;
}
