/*
 * Stores each user's profile set in the shared content provider and moves single profiles in and
 * out of it as standalone XML. loadAllocatedXml picks the current user's row and takes the profile
 * marked allocated. It keeps a service_url_org copy of its service_url, rewrites marked URL text
 * in service_url, and prefixes the id with the Base64 user id. registerProfile reverses this on
 * incoming XML: it restores service_url from service_url_org, splits the tagged id, then replaces
 * or adds the profile in that user's row, keeping a replaced profile's allocated mark. New rows
 * are inserted without flags after other users' profiles are pruned.
 */
package profilesync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import xmlutil.XmlUtils;

public class ProfileStore {
	private Context context;
	/**
	 * Selects child profile elements whose allocated attribute is the string true, evaluated
	 * against the set's first node.
	 */
	private static final String allocatedProfileXPath =
			String.format("%s[@%s=\"true\"]",
					XmlElement.PROFILE.toString(),
					XmlAttribute.ALLOCATED.toString());

	/**
	 * One profile row; flags is the bit set read from the provider's flag column.
	 */
	public static class ProfileEntry {
		/**
		 * Sentinel from findEntry for a user without a row; equals is not overridden, so it is
		 * compared by identity.
		 */
		public static final ProfileEntry EMPTY = new ProfileEntry(null, null, 0L);

		private String userId;
		private String data;
		private long   flags;

		public ProfileEntry(String userId, String data, long flags) {
			this.userId = userId;
			this.data = data;
			this.flags = flags;
		}

		public String getData() {
			return data;
		}

		public String getUserId() {
			return userId;
		}

		public boolean isCurrentUser() {
			// USER_CURRENT is bit 0, so any odd flags value marks the current user.
			return (SharedDbProvider.UserFlag.USER_CURRENT.getBit() & flags) != 0L;
		}
	}

	public ProfileStore(Context context) {
		this.context = context;
	}

	private static boolean copyServiceUrlToOrg(Element parent) {
		XPath x = XPathFactory.newInstance().newXPath();

		Element serviceUrl = null, serviceUrlOrg = null;
		try {
			// Deep-clones the first service_url child and renames the clone to service_url_org
			// before appending it, so the later rewrite of service_url leaves the copy untouched;
			// false only when the XPath expression fails.
			serviceUrl = (Element)x.evaluate(
					XmlElement.SERVICE_URL.toString(),
					parent,
					XPathConstants.NODE);
			serviceUrlOrg = (Element)serviceUrl.cloneNode(true);
			serviceUrl.getOwnerDocument().renameNode(
					serviceUrlOrg, null,
					XmlElement.SERVICE_URL_ORG.toString());
		} catch (XPathExpressionException e) {
			return false;
		}

		parent.appendChild(serviceUrlOrg);

		return true;
	}

	// Turns "$ktpurl$...$ktpurl$" text values into ktpview-ext links.
	private static boolean rewriteKtpUrls(Element element) {
		XPath x = XPathFactory.newInstance().newXPath();

		NodeList textNodes = null;
		try {
			textNodes = (NodeList)x.evaluate(
					"*/text()",
					element,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			return false;
		}

		for (int i = 0; i < textNodes.getLength(); ++i) {
			Text node = (Text)textNodes.item(i);
			String text = node.getNodeValue();
			// Only text wrapped in the marker at both ends is rewritten, and every marker inside
			// it is then stripped. Example: marker, a b, marker becomes a b, encoded as a+b after
			// the fixed localhost prefix; a lone marker yields an empty url value.
			if (text.startsWith("$ktpurl$") && text.endsWith("$ktpurl$")) {
				String rest =  text.replace("$ktpurl$", "");
				String url;
				try {
					url = "ktpview-ext://localhost/?url=" + URLEncoder.encode(rest, "utf-8");
				} catch (UnsupportedEncodingException e) {
					return false;
				}
				node.setNodeValue(url);
			}
		}

		return true;
	}

	// Prefixes the id attribute with the Base64-encoded user id.
	private static boolean tagWithUserId(String userId, Element parent) {
		String originalId = parent.getAttribute(XmlAttribute.ID.toString());
		// Without an id there is nothing to tag, and loadAllocatedXml then returns null.
		if (originalId.equals("")) return false;

		// getBytes uses the platform default charset, and NO_WRAP keeps the encoding on one line.
		// Example: user ab and id p1 give YWI=:p1, which registerProfile later splits through
		// splitTaggedId.
		String newId = Base64.encodeToString(userId.getBytes(), Base64.NO_WRAP) + ":" + originalId;
		parent.setAttribute(XmlAttribute.ID.toString(), newId);

		return true;
	}

	private boolean deleteProfile(String userId) {
		if (!SharedDbProvider.isProviderInstalled(context)) return false;

		// Matches both user id and kind, so only the profile row goes; true only when exactly one
		// row was removed.
		String where = SharedDbProvider.Column.USERID.getColumnName() + " = ? "
				+ "AND " + SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] args = new String[] {
				userId, SharedDbProvider.RecordKind.PROFILE.getKindName()
		};
		int n = context.getContentResolver().delete(
				SharedDbProvider.CONTENT_URI, where, args);
		if (n != 1) return false;

		return true;
	}

	private ProfileEntry findEntry(String userId) {
		// Three outcomes: an exception for a null userId, null when the provider is missing or the
		// query fails, EMPTY when the user has no profile row, otherwise that row.
		if (userId == null)
			throw new NullPointerException("userId is null");

		Map<String, ProfileEntry> entries = loadEntries();
		if (entries == null) return null;

		ProfileEntry entry = ProfileEntry.EMPTY;
		if (entries.containsKey(userId)) {
			entry = entries.get(userId);
		}
		return entry;
	}

	private boolean insertProfile(String userId, String data) {
		// Passes 0, so rows created here never carry the current-user bit.
		return insertProfileWithFlags(userId, data, 0L);
	}

	private boolean insertProfileWithFlags(String userId, String data, long flags) {
		if (!SharedDbProvider.isProviderInstalled(context)) return false;

		ContentValues cv = new ContentValues();
		cv.put(SharedDbProvider.Column.USERID.getColumnName(), userId);
		cv.put(SharedDbProvider.Column.KIND.getColumnName(),
				SharedDbProvider.RecordKind.PROFILE.getKindName());
		cv.put(SharedDbProvider.Column.DATA.getColumnName(), data);
		cv.put(SharedDbProvider.Column.FLAG.getColumnName(), flags);
		Uri u = context.getContentResolver().insert(SharedDbProvider.CONTENT_URI, cv);
		if (u == null) return false;

		return true;
	}

	private boolean insertProfileXml(String userId, Element aId) {
		// Serializes the element alone, so the new row's data holds exactly one profile.
		return insertProfile(userId, XmlUtils.toXmlString(aId));
	}

	// Deletes profiles of users that are not the current user, leaving at least one.
	private boolean pruneUnallocated() {
		return pruneUnallocated(null);
	}

	// As above, but the row of keepUserId, if any, is also kept.
	private boolean pruneUnallocated(String keepUserId) {
		Map<String, ProfileEntry> profCat;
		int size;

		profCat = loadEntries();
		if (profCat == null) return true;

		// size is the deletion allowance: one less than the row count, minus one more when a kept
		// row exists without the current flag, because that row is skipped too. Example: rows A
		// current, K kept, B, C give 4 - 1 - 1 = 2, so B and C are deleted and true is returned.
		size = profCat.size() - 1;
		ProfileEntry kept = keepUserId == null ? null : profCat.get(keepUserId);
		if (kept != null && !kept.isCurrentUser()) --size;
		if (size <= 0) return true;

		for (Map.Entry<String, ProfileEntry> entry : profCat.entrySet()) {
			// Current-user rows and the kept user's row are never deleted.
			if (entry.getValue().isCurrentUser()
					|| (keepUserId != null && keepUserId.equals(entry.getKey()))) continue;
			deleteProfile(entry.getKey());
			if (--size == 0) return true;
		}

		// Reached when more rows are skipped than the allowance assumed. Example: two current-user
		// rows and one other give size 2 and one deletion, then false, which makes registerProfile
		// fail.
		return false;
	}

	private boolean updateProfile(String userId, String data) {
		if (!SharedDbProvider.isProviderInstalled(context)) return false;

		ContentValues cv = new ContentValues();
		cv.put(SharedDbProvider.Column.USERID.getColumnName(), userId);
		cv.put(SharedDbProvider.Column.KIND.getColumnName(),
				SharedDbProvider.RecordKind.PROFILE.getKindName());
		cv.put(SharedDbProvider.Column.DATA.getColumnName(), data);
		String where = SharedDbProvider.Column.USERID.getColumnName() + "= ? "
				+ "AND " + SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] whereArgs = new String[] {
				userId, SharedDbProvider.RecordKind.PROFILE.getKindName()
		};
		// Only the data changes, as user id and kind repeat the where values; success needs
		// exactly one updated row.
		int n = context.getContentResolver().update(
				SharedDbProvider.CONTENT_URI, cv, where, whereArgs);
		if (n != 1) return false;

		return true;
	}

	public Map<String, ProfileEntry> loadEntries() {
		if (!SharedDbProvider.isProviderInstalled(context)) return null;

		// Same query as the history store but for profile rows, with the flag read as a long from
		// column 2.
		String[] projection = new String[] {
				SharedDbProvider.Column.USERID.getColumnName(),
				SharedDbProvider.Column.DATA.getColumnName(),
				SharedDbProvider.Column.FLAG.getColumnName()
		};
		String where = SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] whereArgs = new String[] {
				SharedDbProvider.RecordKind.PROFILE.getKindName()
		};
		Cursor c = context.getContentResolver().query(
				SharedDbProvider.CONTENT_URI,
				projection, where, whereArgs, null);
		if (c == null) return null;

		Map<String, ProfileEntry> entries = new LinkedHashMap<String, ProfileEntry>();
		while (c.moveToNext()) {
			String userId = c.getString(0);
			String data = XmlUtils.normalizeXml(c.getString(1));
			long   flags = c.getLong(2);
			entries.put(userId, new ProfileEntry(userId, data, flags));
		}
		c.close();

		return entries;
	}

	public String loadAllocatedXml() {
		if (!SharedDbProvider.isProviderInstalled(context)) return null;

		String[] projection = new String[] {
				SharedDbProvider.Column.USERID.getColumnName(),
				SharedDbProvider.Column.DATA.getColumnName(),
				SharedDbProvider.Column.FLAG.getColumnName()
		};
		String where = SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] whereArgs = new String[] {
				SharedDbProvider.RecordKind.PROFILE.getKindName()
		};
		Cursor c = context.getContentResolver().query(
				SharedDbProvider.CONTENT_URI,
				projection, where, whereArgs, null);
		// null when the provider is missing, the query fails, or no profile rows exist.
		if (c == null) return null;
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		List<ProfileEntry> entries = new ArrayList<ProfileEntry>();
		while (c.moveToNext()) {
			String userId = c.getString(0);
			// Data is used as stored, without the normalizeXml pass that loadEntries applies.
			String data = c.getString(1);
			long   flags = c.getLong(2);
			entries.add(new ProfileEntry(userId, data, flags));
		}
		c.close();

		ProfileEntry profileEntry = null;
		// The first row with the current-user flag wins; without one, nothing is exported.
		for (ProfileEntry entry : entries) {
			if (entry.isCurrentUser()) {
				profileEntry = entry;
				break;
			}
		}
		if (profileEntry == null) return null;

		Node d = XmlUtils.parseFragments(profileEntry.getData());
		if (d == null) return null;

		Element allocatedProfile = null;
		XPath x = XPathFactory.newInstance().newXPath();
		try {
			// Only the first matching profile in document order is exported.
			allocatedProfile = (Element)x.evaluate(
					allocatedProfileXPath,
					d.getFirstChild(),
					XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			return null;
		}
		if (allocatedProfile == null) return null;

		// The mark is removed only in this parsed copy; the stored row keeps it, and
		// registerProfile carries it over from there.
		allocatedProfile.removeAttribute(XmlAttribute.ALLOCATED.toString());

		if (!copyServiceUrlToOrg(allocatedProfile)) return null;

		Element serviceUrl = null;
		try {
			// service_url is looked up again so the rewrite touches it and not the service_url_org
			// copy appended just before.
			serviceUrl = (Element)x.evaluate(
					XmlElement.SERVICE_URL.toString(),
					allocatedProfile,
					XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			return null;
		}

		if (!rewriteKtpUrls(serviceUrl)) return null;

		if (!tagWithUserId(profileEntry.getUserId(), allocatedProfile)) return null;

		return XmlUtils.toXmlString(allocatedProfile);
	}

	public boolean registerProfile(String xml) {
		// Incoming XML is one document whose first node is the profile being registered.
		Document d = XmlUtils.parseDocument(XmlUtils.normalizeXml(xml));
		if (d == null) return false;

		Element registeringProfile = (Element)d.getFirstChild();
		// getElementsByTagName searches all descendants, and item(0) is null when none exist, so a
		// profile lacking either URL element is rejected.
		Element serviceUrlOrg = (Element)registeringProfile.getElementsByTagName(
				XmlElement.SERVICE_URL_ORG.toString()
				).item(0);
		if (serviceUrlOrg == null) return false;

		Element serviceUrl = (Element)registeringProfile.getElementsByTagName(
				XmlElement.SERVICE_URL.toString()
				).item(0);
		if (serviceUrl == null) return false;

		// The rewritten service_url is dropped and the saved original takes its name back, undoing
		// loadAllocatedXml.
		serviceUrl.getParentNode().removeChild(serviceUrl);
		d.renameNode(serviceUrlOrg, null, XmlElement.SERVICE_URL.toString());

		String userIdPlusId = registeringProfile.getAttribute(XmlAttribute.ID.toString());
		if (userIdPlusId.equals("")) return false;
		String[] userIdAndId = XmlUtils.splitTaggedId(userIdPlusId);
		String userId = userIdAndId[0];
		String id = userIdAndId[1];
		// The stored profile keeps the plain id; the user part only selects the row.
		registeringProfile.setAttribute(XmlAttribute.ID.toString(), id);

		ProfileEntry entry = findEntry(userId);
		if (entry == null) return false;

		// No row yet: other users are pruned, then this profile is stored alone with no flags.
		if (entry.equals(ProfileEntry.EMPTY)) {
			if (!pruneUnallocated()) return false;
			return insertProfileXml(userId, registeringProfile);
		}

		Document currentProfileSet = XmlUtils.parseFragments(entry.getData());
		if (currentProfileSet == null) return false;

		Element profileToReplace = currentProfileSet.getElementById(id);
		if (profileToReplace == null) {
			// A new profile for an existing user: pruning keeps this user's row, then the profile
			// joins the set.
			if (!pruneUnallocated(userId)) return false;

			currentProfileSet.adoptNode(registeringProfile);
			currentProfileSet.getFirstChild().appendChild(registeringProfile);
		} else {
			Node parent = profileToReplace.getParentNode();
			parent.removeChild(profileToReplace);

			// Boolean.parseBoolean accepts true in any letter case; the stored profile's allocated
			// mark is copied onto its replacement.
			if (Boolean.parseBoolean(
					profileToReplace.getAttribute(XmlAttribute.ALLOCATED.toString()))) {
				registeringProfile.setAttribute(XmlAttribute.ALLOCATED.toString(), "true");
			}

			// adoptNode moves the element into the stored set's document; the replacement goes to
			// the end of the set, not to the old position.
			currentProfileSet.adoptNode(registeringProfile);
			currentProfileSet.getFirstChild().appendChild(registeringProfile);
		}

		StringBuilder b = new StringBuilder();
		// Every profile of the set is serialized back into the row, which must update exactly one
		// row.
		NodeList profileList = currentProfileSet.getFirstChild().getChildNodes();
		for (int i = 0; i < profileList.getLength(); ++i) {
			Element originalProfile = (Element)profileList.item(i);
			b.append(XmlUtils.toXmlString(originalProfile));
		}
		return updateProfile(userId, b.toString());
	}
}
