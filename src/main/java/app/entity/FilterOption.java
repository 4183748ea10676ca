package app.entity;

/**
 * Plain holder with defaults of an empty name, enable 0 and editable 1.
 */
public class FilterOption {
	public String name = "";
	public int enable = 0;
	public int editable = 1;
}
