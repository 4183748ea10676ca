/*
 * Keeps a per-user XML history in the shared content provider: each user id owns one row of the
 * history kind, and its data is a sequence of profile elements whose child entries are keyed by
 * id. saveProfile finds the user's row through loadEntries, parses it, finds or creates the
 * profile element for the given id, and merges the incoming entries into it with mergeById.
 * mergeById then trims that profile to its fifty newest entries by trigger time. A user without a
 * row gets a fresh profile element inserted after stale rows are pruned; otherwise the whole set
 * is re-serialized and updated in place. Each provider call returns early when isProviderInstalled
 * reports the provider missing.
 */
package profilesync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlutil.XmlUtils;

public class HistoryStore {
	/**
	 * Used both for the content resolver and for the provider install check.
	 */
	private Context context;

	/**
	 * One history row: the user id and its XML data after the normalizeXml pass in loadEntries.
	 */
	public static class HistoryEntry {
		/**
		 * Sentinel that findEntry returns when no row exists; equals is not overridden, so callers
		 * detect it by identity.
		 */
		public static final HistoryEntry EMPTY = new HistoryEntry(null, null);

		private String userId;
		private String data;

		public HistoryEntry(String userId, String data) {
			this.userId = userId;
			this.data = data;
		}

		public String getData() {
			return data;
		}
	}

	public HistoryStore(Context context) {
		this.context = context;
	}

	// Replaces children of base that share an id with a tip, then appends the tips.
	private void mergeById(Element base, NodeList tips) {
		// Incoming entries and the profile's current children, each keyed by id attribute; nodes
		// without an id are skipped, and for a repeated id the later node wins. Every node must be
		// an Element, since indexById casts each one.
		Map<String, Element> tipCat = indexById(tips);
		Map<String, Element> baseCat = indexById(base.getChildNodes());

		// Each tip first removes any child with the same id and then appends a deep copy, so a
		// replaced entry moves to the end instead of keeping its position.
		for (Map.Entry<String, Element> tip : tipCat.entrySet()) {
			Element added = baseCat.get(tip.getKey());
			if (added != null) {
				Node parent = added.getParentNode();
				parent.removeChild(added);
			}
			// importNode is required because tips belong to the document built by buildNodes, and
			// DOM refuses to append nodes across documents.
			added = (Element)base.getOwnerDocument().importNode(tip.getValue(), true);
			base.appendChild(added);
		}

		// Trimming runs after all appends, so the fifty-entry cap also counts the new tips.
		trimToLimit(base.getChildNodes());
	}

	private Map<String, Element> indexById(NodeList nodes) {
		Element element;
		String id;
		Map<String, Element> catalog = new HashMap<>();

		for (int i = 0; i < nodes.getLength(); ++i) {
			element = (Element)nodes.item(i);
			id = element.getAttribute(XmlAttribute.ID.toString());
			// getAttribute returns an empty string rather than null for a missing attribute, so
			// this check catches absent ids.
			if (id.equals("")) continue;

			catalog.put(id, element);
		}
		return catalog;
	}

	private NodeList buildNodes(String[] xmls) {
		// Joins all fragments into one string and parses them together, so the returned nodes
		// share one document; null when parsing fails.
		StringBuilder b = new StringBuilder();
		for (String xml : xmls) {
			b.append(xml);
		}

		Document d = XmlUtils.parseFragments(XmlUtils.normalizeXml(b.toString()));
		if (d == null) return null;

		// The entries are the children of the parsed document's first node.
		return d.getFirstChild().getChildNodes();
	}

	private Element createProfileElement(String rootElement, String id) {
		// Builds a profile element with the given id as the root of a new document, so toXmlString
		// can serialize it alone; null when no DocumentBuilder is available.
		DocumentBuilder b = XmlUtils.newDocumentBuilder();
		if (b == null) return null;

		Document d = b.newDocument();
		Element e = d.createElement(rootElement);
		e.setAttribute(XmlAttribute.ID.toString(), id);
		d.appendChild(e);
		return e;
	}

	private void deleteHistory(String userId) {
		if (!SharedDbProvider.isProviderInstalled(context)) return;

		// Matching on both user id and kind leaves the same user's profile row in the shared table
		// untouched.
		String where = SharedDbProvider.Column.USERID.getColumnName() + " = ? "
				+ "AND " + SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] args = new String[] {
				userId, SharedDbProvider.RecordKind.HISTORY.getKindName()
		};
		context.getContentResolver().delete(
				SharedDbProvider.CONTENT_URI, where, args);
	}

	private HistoryEntry findEntry(String userId) {
		// Three outcomes: an exception for a null userId, null when the provider is missing or the
		// query fails, EMPTY when the user has no history row, otherwise that row.
		if (userId == null) {
			throw new NullPointerException("userId is null");
		}
		Map<String, HistoryEntry> entries = loadEntries();
		if (entries == null) return null;

		HistoryEntry entry = HistoryEntry.EMPTY;
		if (entries.containsKey(userId)) {
			entry = entries.get(userId);
		}
		return entry;
	}

	private boolean insertHistory(String userId, String data) {
		// False when the provider is missing, an argument is null, or the resolver returns no URI
		// for the new row.
		if (!SharedDbProvider.isProviderInstalled(context)) return false;
		if ((userId == null) || (data == null)) return false;

		ContentValues cv = new ContentValues();
		cv.put(SharedDbProvider.Column.USERID.getColumnName(), userId);
		cv.put(SharedDbProvider.Column.KIND.getColumnName(),
				SharedDbProvider.RecordKind.HISTORY.getKindName());
		cv.put(SharedDbProvider.Column.DATA.getColumnName(), data);
		Uri u = context.getContentResolver().insert(SharedDbProvider.CONTENT_URI, cv);
		if (u == null) return false;

		return true;
	}

	// Keeps only the LIMIT newest entries by trigger time.
	private NodeList trimToLimit(NodeList nodes) {
		final int LIMIT = 50;

		int length = nodes.getLength();
		// Fifty or fewer children are returned untouched. Example: with 53 entries, the list is
		// sorted newest first and the three at indexes 50 to 52 are detached.
		if (length <= LIMIT) return nodes;

		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); ++i) {
			list.add((Element)nodes.item(i));
		}
		// Entries without exactly one trigger_time, or with unparsable text, sort as time zero and
		// are removed first.
		Collections.sort(list, new TriggerTimeComparator());

		for (int i = LIMIT; i < list.size(); ++i) {
			Element element = list.get(i);
			element.getParentNode().removeChild(element);
		}

		// list.get(0) is the newest entry and is never removed, so its parent is still the trimmed
		// element whose live child list is returned.
		return list.get(0).getParentNode().getChildNodes();
	}

	// Deletes histories of users that are not the current user, leaving at least one.
	private boolean pruneStaleEntries() {
		Map<String, HistoryEntry> histCat;
		Map<String, ProfileStore.ProfileEntry> profCat;
		int size;

		histCat = loadEntries();
		if (histCat == null) return true;

		profCat = new ProfileStore(context).loadEntries();
		if (profCat == null) return true;

		// size is the number of deletions allowed, one less than the row count, so at least one
		// history row survives. Example: three rows give size 2; a single row gives 0, and nothing
		// is deleted.
		size = histCat.size() - 1;
		if (size <= 0) return true;

		for (Map.Entry<String, HistoryEntry> entry : histCat.entrySet()) {
			String hkey = entry.getKey();
			ProfileStore.ProfileEntry pentry = profCat.get(hkey);
			// A history is stale when its user has no profile row or that profile lacks the
			// current-user flag; rows are visited in query order, so that order decides which
			// stale rows survive the limit.
			if ((pentry == null) || !pentry.isCurrentUser()) {
				deleteHistory(hkey);
				if (--size == 0) return true;
			}
		}

		// Reached when fewer stale rows exist than allowed. Example: three rows with one stale
		// drop size from 2 to 1, and the method returns false.
		return false;
	}

	private boolean updateHistory(String userId, String data) {
		if (!SharedDbProvider.isProviderInstalled(context)) return false;

		ContentValues cv = new ContentValues();
		cv.put(SharedDbProvider.Column.USERID.getColumnName(), userId);
		cv.put(SharedDbProvider.Column.KIND.getColumnName(),
				SharedDbProvider.RecordKind.HISTORY.getKindName());
		cv.put(SharedDbProvider.Column.DATA.getColumnName(), data);
		String where = SharedDbProvider.Column.USERID.getColumnName() + "= ? "
				+ "AND " + SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] whereArgs = new String[] {
				userId, SharedDbProvider.RecordKind.HISTORY.getKindName()
		};
		// Only the data actually changes, because user id and kind repeat the where values;
		// exactly one updated row counts as success, so a missing row gives false instead of an
		// insert.
		int n = context.getContentResolver().update(
				SharedDbProvider.CONTENT_URI, cv, where, whereArgs);
		if (n != 1) return false;

		return true;
	}

	public Map<String, HistoryEntry> loadEntries() {
		if (!SharedDbProvider.isProviderInstalled(context)) return null;

		// Reads every history-kind row into a map keyed by user id in cursor order, where a
		// repeated user id keeps the last row; null when the provider is missing or no cursor
		// comes back.
		String[] projection = new String[] {
				SharedDbProvider.Column.USERID.getColumnName(),
				SharedDbProvider.Column.DATA.getColumnName()
		};
		String where = SharedDbProvider.Column.KIND.getColumnName() + " = ?";
		String[] whereArgs = new String[] { SharedDbProvider.RecordKind.HISTORY.getKindName() };
		Cursor c = context.getContentResolver().query(
				SharedDbProvider.CONTENT_URI,
				projection, where, whereArgs, null);
		if (c == null) return null;

		Map<String, HistoryEntry> entries = new LinkedHashMap<String, HistoryEntry>();
		while (c.moveToNext()) {
			// Column indexes 0 and 1 follow the projection order: user id, then data.
			String userId = c.getString(0);
			String data = XmlUtils.normalizeXml(c.getString(1));
			entries.put(userId, new HistoryEntry(userId, data));
		}
		c.close();

		return entries;
	}

	public boolean saveProfile(String userIdPlusId, String[] xmls) {
		String[] userIdAndId = null;
		String userId, id;
		HistoryEntry entry;
		NodeList profileNodes;
		Document historyDocument = null;
		Element anchor;

		// XmlUtils.splitTaggedId returns the user id first and the profile id second.
		userIdAndId = XmlUtils.splitTaggedId(userIdPlusId);
		userId = userIdAndId[0];
		id = userIdAndId[1];

		entry = findEntry(userId);
		// null means the provider could not be read, so nothing is written.
		if (entry == null) return false;

		// First save for this user: there is nothing to parse, so a new profile element becomes
		// the whole stored data.
		if (entry.equals(HistoryEntry.EMPTY)) {
			anchor = createProfileElement(
					XmlElement.PROFILE.toString(), id);
			if (anchor == null) return false;
			
			// Pruning runs before the insert, so the new user's row is not yet counted or deleted;
			// its result does not stop the save.
			pruneStaleEntries();

			profileNodes = buildNodes(xmls);
			if (profileNodes == null) return false;
			mergeById(anchor, profileNodes);
			return insertHistory(userId, XmlUtils.toXmlString(anchor));			
		}

		// Stored data may hold several profile elements, parsed together as fragments under one
		// first node.
		historyDocument = XmlUtils.parseFragments(entry.getData());
		if (historyDocument == null) return false;

		anchor = historyDocument.getElementById(id);
		if (anchor == null) {
			// The newly created element is attached under the first node, so its merged nodes
			// appear in the serialized output below.
			anchor = historyDocument.createElement(XmlElement.PROFILE.toString());
			anchor.setAttribute(XmlAttribute.ID.toString(), id);
			historyDocument.getFirstChild().appendChild(anchor);
		}

		profileNodes = buildNodes(xmls);
		if (profileNodes == null) return false;
		mergeById(anchor, profileNodes);

		StringBuilder b = new StringBuilder();
		// Each child of the first node is serialized and concatenated, which gives the fragment
		// form this method parses on the next save; each child must be an Element for the cast.
		NodeList histories = historyDocument.getFirstChild().getChildNodes();
		for (int i = 0; i < histories.getLength(); ++i) {
			Element history = (Element)histories.item(i);
			b.append(XmlUtils.toXmlString(history));
		}
		return updateHistory(userId, b.toString());
	}

	// Orders elements by trigger time, newest first.
	private static class TriggerTimeComparator implements Comparator<Element> {
		/**
		 * The pattern is year/month/day hour:minute:second in the default locale; trimToLimit
		 * creates a new comparator, and so a new formatter, for each sort.
		 */
		private final SimpleDateFormat dateFormat =
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

		private long getTriggerTime(Element element) {
			long triggerTime = 0L;

			// getElementsByTagName searches all descendants, so a nested trigger_time counts too;
			// zero or several matches yield 0.
			NodeList nodes = element.getElementsByTagName(XmlElement.TRIGGER_TIME.toString());
			if (nodes.getLength() != 1) return triggerTime;

			Element triggerTimeElement = (Element)nodes.item(0);
			try {
				Date date = dateFormat.parse(triggerTimeElement.getTextContent());
				triggerTime = date.getTime();
			} catch (DOMException | ParseException e) {;}

			return triggerTime;
		}

		@Override
		public int compare(Element lhs, Element rhs) {
			long lt = getTriggerTime(lhs);
			long rt = getTriggerTime(rhs);

			// Reversed order: a later time sorts first, so index 0 holds the newest entry.
			if (lt < rt) return 1;
			else if (lt == rt) return 0;
			return -1;
		}
	}
}
