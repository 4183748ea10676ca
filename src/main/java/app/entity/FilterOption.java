package app.entity;

/**
 * Plain holder with defaults of an empty name, offset 0 and scale 1.
 */
public class FilterOption {
	public String name = "";
	public int enable = 0;
	public int editable = 1;
}
