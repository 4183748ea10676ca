/*
 * Converts profiles and common settings between the database and an XML configuration, in both
 * directions. On export, buildConfig asks DatabaseController for the editable item names, keeps
 * those that map to a SettingKey, and serialises items, dial plans and shortcuts; exportToFile
 * then writes that text to a file, to a Uri or to KPUtil. On import, load reads and parses the
 * text, checks for existing profiles, saves the common items, creates missing profiles through
 * AppConfig and hands each profile element to importProfile, counting imported, skipped and failed
 * entries in the ImportResult. dbController must be set before any import or export, and
 * profileManager before an import, since both fields start null.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.net.Uri;

import com.zenlabex.android.endd.univerge.st.orca.service.common.KPUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import xmlutil.XmlUtils;

/**
 * Configuration file of the profiles and common settings: an XML document of the stored values,
 * each in an &lt;item name="..."&gt; named by its setting (the SettingKey name without its
 * leading '_'). The common settings sit in &lt;common&gt;, each profile in &lt;profile id="n"&gt;
 * with its dial plans (&lt;dialPlan&gt; with &lt;rule&gt; children) and shortcuts
 * (&lt;shortcut&gt;).
 */
public class ProfileConfigBuilder {
	/**
	 * Import and export share these element and attribute names, so renaming one stops files
	 * written with the old name from being read.
	 */
	private static final String ROOT = "config";
	private static final String COMMON = "common";
	private static final String PROFILE = "profile";
	private static final String DIAL_PLAN = "dialPlan";
	private static final String RULE = "rule";
	private static final String SHORTCUT = "shortcut";
	private static final String ITEM = "item";

	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	private DatabaseController dbController = null;

	/** Creates the profiles a file names that do not exist yet. */
	private AppConfig profileManager = null;

	public void setDatabaseController(DatabaseController dbController) {
		this.dbController = dbController;
	}

	public void setProfileManager(AppConfig profileManager) {
		this.profileManager = profileManager;
	}

	/**
	 * Imports a configuration from a file path (an asset name when it is not absolute), a content
	 * Uri or the XML text itself. With mode 0 a profile that already exists stops the import and
	 * its id is reported in result.targetName, so the caller can ask before importing again with
	 * mode 1, which overwrites it. historyType is recorded with the import history: 1 to 3 are
	 * the terminal's own configuration, anything else an import by the user.
	 */
	public void load(String filename, Uri uri, String xml, Context context, ProfileData[] profiles,
			ConfigData settings, int mode, ImportResult result, int historyType) {
		// The code starts as failure, and only a run with no errors sets it to 1 at the end, so
		// early returns and partial imports both leave 0.
		result.resultCode = 0;
		// Names the source for the history and the messages: the filename, else the Uri text, else
		// an empty string when only XML text is given.
		result.sourceName = filename != null ? filename : (uri != null ? uri.toString() : "");
		String text = xml;
		if (text == null) {
			// Supplied text takes precedence; the file or Uri is read only when xml is null.
			text = readSource(context, filename, uri);
		}
		if (text == null) {
			result.message = "read error";
			result.errorCount = 1;
			return;
		}
		Document document = XmlUtils.parseDocument(XmlUtils.normalizeXml(text));
		// A parse failure, or a root element other than config, ends the import before anything is
		// saved.
		if (document == null || !ROOT.equals(document.getDocumentElement().getNodeName())) {
			result.message = "format error";
			result.errorCount = 1;
			return;
		}
		Element root = document.getDocumentElement();

		// Without overwriting, an existing profile is reported before anything is written.
		if (mode != 1) {
			for (Element profile : children(root, PROFILE)) {
				int id = parseInt(profile.getAttribute("id"), 0);
				if (id != 0 && findProfile(profiles, id) != null) {
					result.targetName = Integer.toString(id);
					result.message = "profile exists";
					return;
				}
			}
		}

		// Common items are written one at a time. An unknown name is skipped and a failed save is
		// counted, and neither stops the remaining items.
		for (Element common : children(root, COMMON)) {
			for (Element item : children(common, ITEM)) {
				int code = itemCode(item.getAttribute("name"));
				if (code == 0) {
					result.skippedCount++;
				} else if (dbController.saveCommonItem(code, item.getTextContent())) {
					result.importedCount++;
				} else {
					result.errorCount++;
				}
			}
		}

		ArrayList<Integer> ids = new ArrayList<>();
		for (Element profile : children(root, PROFILE)) {
			int id = parseInt(profile.getAttribute("id"), 0);
			// A profile with no id, or with an id not present yet, is created through AppConfig
			// with the file's id. The list is then reloaded, so a later element with the same id
			// finds the new profile and is imported into it instead of creating another.
			if (id == 0 || findProfile(profiles, id) == null) {
				id = profileManager.addProfile(0, null, id);
				profiles = dbController.getAllProfiles();
			}
			// A creation that returns 0 counts as one error and skips the contents of that
			// element.
			if (id == 0) {
				result.errorCount++;
				continue;
			}
			ids.add(id);
			importProfile(profile, id, result);
		}
		// ids lists every profile written, in file order, including profiles that were
		// overwritten.
		result.ids = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			result.ids[i] = ids.get(i);
		}

		// History is written only for an import with no errors. For example, historyType 2 records
		// kind 1, while 0 or 5 records kind 0.
		if (result.errorCount == 0) {
			result.resultCode = 1;
			int kind = (1 <= historyType && historyType <= 3) ? 1 : 0;
			dbController.addImportHistory(result.sourceName, kind, historyType);
		}
	}

	/** Imports a configuration given by path or text, overwriting the profiles it names. */
	public void importConfig(String path, String text, Context context, ProfileData[] profiles,
			ConfigData settings, ImportResult result) {
		// Mode 1 skips the existence check, and history type 0 records kind 0.
		load(path, null, text, context, profiles, settings, 1, result, 0);
	}

	/** The configuration of the given profiles, with the common settings when settings is given. */
	public String buildConfig(ProfileData[] profiles, ConfigData settings) {
		try {
			Document document = XmlUtils.newDocumentBuilder().newDocument();
			Element root = document.createElement(ROOT);
			document.appendChild(root);
			// Only this null check reads settings; the common values themselves come from the
			// database.
			if (settings != null) {
				Element common = document.createElement(COMMON);
				root.appendChild(common);
				// The TreeSet sorts the item names, so the same data always exports in the same
				// order; names without a SettingKey are dropped.
				for (String name : new TreeSet<>(dbController.loadItemEditableMap(0, 1).keySet())) {
					int code = itemCode(name);
					if (code != 0) {
						appendText(common, name, dbController.getCommonItemValue(code));
					}
				}
			}
			for (ProfileData data : profiles) {
				root.appendChild(buildProfile(document, data));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The default Transformer copies the tree unchanged and declares UTF-8, which matches
			// the decoding below.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.e("buildConfig error", e);
			return null;
		}
	}

	/**
	 * Writes the configuration of the profiles to the file path or the Uri; with neither it is
	 * handed to KP. Returns false when nothing could be written.
	 */
	public boolean exportToFile(Context context, ProfileData[] profiles, ConfigData settings,
			String path, Uri uri, int type) {
		String data = buildConfig(profiles, settings);
		if (data == null) {
			return false;
		}
		// With neither a path nor a Uri, the text goes to KPUtil.setProfile and its result is
		// returned.
		if (path == null && uri == null) {
			return KPUtil.setProfile(context, data);
		}
		// A non-empty path wins over the Uri, and try-with-resources closes the stream even when
		// the write fails.
		try (OutputStream out = (path != null && path.length() > 0)
				? new FileOutputStream(path)
				: context.getContentResolver().openOutputStream(uri)) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (Exception e) {
			logger.e("export error", e);
			return false;
		}
	}

	private Element buildProfile(Document document, ProfileData data) {
		Element profile = document.createElement(PROFILE);
		profile.setAttribute("id", Integer.toString(data.profileId));
		// Profile items are filtered by itemCode and sorted the same way as the common ones, with
		// each value read for this profile.
		HashMap<String, Integer> items = dbController.loadItemEditableMap(data.profileId, 2);
		for (String name : new TreeSet<>(items.keySet())) {
			int code = itemCode(name);
			if (code != 0) {
				appendText(profile, name, dbController.getProfileItemValue(data.profileId, code));
			}
		}
		// Each plan and rule keeps its ids and flags as attributes, so importProfile can restore
		// them, with the defaults applied only when an attribute is absent.
		for (DialPlan plan : data.dialPlans) {
			Element planElement = document.createElement(DIAL_PLAN);
			planElement.setAttribute("id", Integer.toString(plan.planId));
			planElement.setAttribute("name", plan.planName);
			planElement.setAttribute("editable", Integer.toString(plan.editable));
			for (DialPlanRule rule : plan.rules) {
				Element ruleElement = document.createElement(RULE);
				ruleElement.setAttribute("id", Integer.toString(rule.ruleId));
				ruleElement.setAttribute("name", rule.ruleName);
				ruleElement.setAttribute("editable", Integer.toString(rule.editable));
				ruleElement.setAttribute("enable", Integer.toString(rule.enable));
				ruleElement.setAttribute("pattern", rule.pattern);
				ruleElement.setAttribute("prefixAdd", rule.prefixAdd);
				ruleElement.setAttribute("prefixDel", rule.prefixDel);
				planElement.appendChild(ruleElement);
			}
			profile.appendChild(planElement);
		}
		// A null shortcut array adds no shortcut elements; each shortcut's uri is stored as its
		// accessCode attribute.
		ProfileEntry[] shortcuts = dbController.getShortcuts(data.profileId);
		if (shortcuts != null) {
			for (ProfileEntry shortcut : shortcuts) {
				Element element = document.createElement(SHORTCUT);
				element.setAttribute("name", shortcut.name);
				element.setAttribute("accessCode", shortcut.uri);
				profile.appendChild(element);
			}
		}
		return profile;
	}

	private void importProfile(Element profile, int id, ImportResult result) {
		ArrayList<DialPlan> plans = new ArrayList<>();
		// All direct element children are walked in document order; names other than dialPlan,
		// shortcut and item are ignored without being counted.
		for (Element item : children(profile, null)) {
			String name = item.getNodeName();
			if (DIAL_PLAN.equals(name)) {
				DialPlan plan = new DialPlan();
				// DOM getAttribute returns an empty string for a missing attribute, which parseInt
				// turns into the fallback. So a third plan without an id gets 3, and missing
				// editable or enable flags default to 1.
				plan.planId = parseInt(item.getAttribute("id"), plans.size() + 1);
				plan.planName = item.getAttribute("name");
				plan.editable = parseInt(item.getAttribute("editable"), 1);
				for (Element ruleElement : children(item, RULE)) {
					DialPlanRule rule = new DialPlanRule();
					rule.planId = plan.planId;
					rule.ruleId = parseInt(ruleElement.getAttribute("id"), plan.rules.size() + 1);
					rule.ruleName = ruleElement.getAttribute("name");
					rule.editable = parseInt(ruleElement.getAttribute("editable"), 1);
					rule.enable = parseInt(ruleElement.getAttribute("enable"), 1);
					rule.pattern = ruleElement.getAttribute("pattern");
					rule.prefixAdd = ruleElement.getAttribute("prefixAdd");
					rule.prefixDel = ruleElement.getAttribute("prefixDel");
					plan.rules.add(rule);
				}
				plans.add(plan);
			} else if (SHORTCUT.equals(name)) {
				ProfileEntry shortcut = new ProfileEntry();
				shortcut.name = item.getAttribute("name");
				shortcut.uri = item.getAttribute("accessCode");
				// Shortcuts are saved at once, one by one, while dial plans are collected and
				// written together below.
				if (dbController.saveShortcut(id, shortcut)) {
					result.importedCount++;
				} else {
					result.errorCount++;
				}
			} else if (ITEM.equals(name)) {
				int code = itemCode(item.getAttribute("name"));
				if (code == 0) {
					result.skippedCount++;
				} else if (dbController.saveProfileItem(id, code, item.getTextContent())) {
					result.importedCount++;
				} else {
					result.errorCount++;
				}
			}
		}
		// Dial plans are replaced only when the element has at least one; otherwise the profile
		// keeps its existing plans. A failed replacement counts as a single error, and a
		// successful one adds one to importedCount for each plan.
		if (!plans.isEmpty()) {
			try {
				dbController.replaceDialPlans(id, plans);
				result.importedCount += plans.size();
			} catch (ServiceException e) {
				logger.e("dial plan import error [" + e.getMessage() + "]");
				result.errorCount++;
			}
		}
	}

	private String readSource(Context context, String filename, Uri uri) {
		// A non-empty filename is read as a file when it starts with '/', otherwise as an asset;
		// the Uri is opened only when there is no filename.
		try (InputStream in = (filename != null && filename.length() > 0)
				? (filename.startsWith("/") ? new FileInputStream(filename) : context.getAssets().open(filename))
				: context.getContentResolver().openInputStream(uri)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			// InputStream.read returns -1 at the end of the stream, which ends the loop.
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
			// The bytes are decoded as UTF-8, whatever encoding the XML itself declares.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.e("config read error [" + filename + "][" + uri + "]", e);
			return null;
		}
	}

	/** The item id of an item name, or 0 for a name that is no setting. */
	private static int itemCode(String name) {
		try {
			// The enum constant name is the item name with '_' in front: name "abc" looks up _abc,
			// and a name with no such constant gives 0.
			return SettingKey.valueOf("_" + name).getCode();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	private static ProfileData findProfile(ProfileData[] profiles, int id) {
		if (profiles != null) {
			for (ProfileData data : profiles) {
				if (data.profileId == id) {
					return data;
				}
			}
		}
		return null;
	}

	private static ArrayList<Element> children(Element parent, String name) {
		ArrayList<Element> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		// Only direct children are returned, never deeper descendants. Text and comment nodes are
		// skipped, and a null name accepts every element.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getNodeName()))) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static void appendText(Element parent, String name, String value) {
		// Each value becomes an item element, with the setting name in its name attribute and the
		// value as its text, which is the shape load and importProfile read back.
		Element element = parent.getOwnerDocument().createElement(ITEM);
		element.setAttribute("name", name);
		element.setTextContent(value);
		parent.appendChild(element);
	}

	private static int parseInt(String value, int fallback) {
		try {
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
			// so each of these returns the fallback.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
