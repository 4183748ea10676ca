package app.entity;

/**
 * Plain holder with defaults of an empty name, offset 0 and scale 1.
 */
public class SortOption {
	public String name = "";
	public int offset = 0;
	public int scale = 1;
}
