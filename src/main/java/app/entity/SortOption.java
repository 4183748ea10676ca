package app.entity;

/**
 * Plain holder with defaults of an empty number, enable 0 and editable 1.
 */
public class SortOption {
	public String number = "";
	public int enable = 0;
	public int editable = 1;
}
