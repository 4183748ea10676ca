package app.entity;

/**
 * Plain holder with defaults of an empty name, offset 0 and scale 1.
 */
public class SortOption {
	public String number = "";
	public int enable = 0;
	public int editable = 1;
}
