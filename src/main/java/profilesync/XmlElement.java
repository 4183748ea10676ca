package profilesync;

/**
 * XML tag names; toString gives the literal used with getElementsByTagName, createElement,
 * renameNode and XPath.
 */
public enum XmlElement {
	HISTORY("history"),
	INFO("info"),
	KIND("kind"),
	PROFILE("profile"),
	SERVICE_URL("service_url"),
	SERVICE_URL_ORG("service_url_org"),
	TRIGGER_TIME("trigger_time"),
	USER("user");

	private final String value;

	private XmlElement(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
