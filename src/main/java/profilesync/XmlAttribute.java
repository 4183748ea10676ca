/*
 * Attribute names whose toString gives the literal used in DOM and XPath lookups.
 */
package profilesync;

public enum XmlAttribute {
	ALLOCATED("allocated"),
	ID("id");

	private final String value;

	private XmlAttribute(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
