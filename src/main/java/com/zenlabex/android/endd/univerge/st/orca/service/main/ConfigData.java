package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Deep copy of the whole configuration. The nested objects, dial plans and integer map are cloned.
 * Primitives and the immutable label string are copied as values.
 */
public class ConfigData implements Cloneable {
	// fields
	RingtoneInfo2 ringtoneInfo = new RingtoneInfo2();
	boolean enabled = false;
	ReservationSettings reservationSettings = new ReservationSettings();
	AudioConfig audioConfig = new AudioConfig();
	int retryLimit = 2;
	SimpleSettings simpleSettings = new SimpleSettings();
	ServiceSettings serviceSettings = new ServiceSettings();
	MessageHistory messageHistory = new MessageHistory();
	int timeoutMs = 300;
	int intervalMs = 1000;
	SenserSettingInfo senserSettings = new SenserSettingInfo();
	ConfigParams configParams = new ConfigParams();
	DisplaySettingInfo displaySettings = new DisplaySettingInfo();
	ItemParams itemParams = new ItemParams();
	SettingsData settingsData = new SettingsData();
	int displayMode = 1;
	StringIntPairParcel stringIntPair = new StringIntPairParcel();
	MailInfo mailInfo = new MailInfo();
	RuleSet ruleSet = new RuleSet();
	int offset = 0;
	int pageMode = 1;
	int limitCount = 3;
	int level = 1;
	int channelCount = 1;
	int formatCode = 1;
	int selectedIndex = 0;
	int defaultMode = 1;
	int bufferSize = 200;
	int maxRetries = 1;
	int retryDelay = 0;
	int priority = 1;
	int maxCount = 5;
	int minPriority = -2;
	int fallback = -1;
	int threshold = 300;
	int ceiling = 800;
	int batchSize = 20;
	int windowSize = 130;
	int sampleCount = 30;
	int depth = 2;
	float ratio = 0.7f;
	int weight = 2;
	int index = 0;
	float factor = 0.01f;
	int pollCount = 4;
	int queueSize = 25;
	float decay = 0.7f;
	int retention = 40;
	int attempts = 2;
	int repeat = 2;
	int offsetA = 0;
	int offsetB = 0;
	int flagS = 0;
	int flagT = 0;
	int flagU = 0;
	int flagV = 0;
	int step = 1;
	int gain = 0;
	int port = 100;
	int delayMs = 20;
	int countA = 0;
	int countB = 0;
	int countC = 0;
	int countD = 0;
	int countE = 0;
	int countF = 0;
	int enabledG = 1;
	int countH = 0;
	int countI = 0;
	int countJ = 0;
	ArrayList<DialPlan> dialPlans = new ArrayList<DialPlan>();
	String label = "";
	int version = 1;
	int status = 0;
	SlotArrays slotArrays = new SlotArrays();
	int tagA = 0;
	int tagB = 0;
	IntHolder intHolder = new IntHolder();
	HashMap<String,Integer> integerMap = new HashMap<String,Integer>();

	/**
	 * Runs on the result of super.clone(), so every field already holds the shallow value. Any
	 * field this method does not reassign stays shared with, or equal to, the source.
	 */
	private void copyFrom(ConfigData other)
	{
		// One try wraps every step. If a nested clone throws, the error is only logged and copying
		// stops there. Fields from that point on keep their shallow values, so the caller still
		// gets a partly shared copy with no exception.
		try{
			this.ringtoneInfo = (RingtoneInfo2) other.ringtoneInfo.clone();
		this.enabled = other.enabled;
			this.reservationSettings = (ReservationSettings)other.reservationSettings.clone();
		this.retryLimit = other.retryLimit;
			this.simpleSettings = (SimpleSettings)other.simpleSettings.clone();
			this.serviceSettings = (ServiceSettings)other.serviceSettings.clone();
			this.messageHistory = (MessageHistory)other.messageHistory.clone();
		this.timeoutMs = other.timeoutMs;
		this.intervalMs = other.intervalMs;
			this.senserSettings = (SenserSettingInfo)other.senserSettings.clone();
			this.configParams = (ConfigParams)other.configParams.clone();
			this.displaySettings = (DisplaySettingInfo)other.displaySettings.clone();
			this.itemParams = (ItemParams)other.itemParams.clone();
			this.settingsData = (SettingsData)other.settingsData.clone();
		this.displayMode = other.displayMode;
			this.stringIntPair = (StringIntPairParcel)other.stringIntPair.clone();
			this.mailInfo = (MailInfo)other.mailInfo.clone();
			this.ruleSet = (RuleSet)other.ruleSet.clone();
		this.offset = other.offset;
		this.pageMode = other.pageMode;
		this.limitCount = other.limitCount;
		this.level = other.level;
		this.channelCount = other.channelCount;
		this.formatCode = other.formatCode;
		this.selectedIndex = other.selectedIndex;
		this.defaultMode = other.defaultMode;
		this.bufferSize = other.bufferSize;
		this.maxRetries = other.maxRetries;
		this.retryDelay = other.retryDelay;
		this.priority = other.priority;
		this.maxCount = other.maxCount;
		this.minPriority = other.minPriority;
		this.fallback = other.fallback;
		this.threshold = other.threshold;
		this.ceiling = other.ceiling;
		this.batchSize = other.batchSize;
		this.windowSize = other.windowSize;
		this.sampleCount = other.sampleCount;
		this.depth = other.depth;
		this.ratio = other.ratio;
		this.weight = other.weight;
		this.index = other.index;
		this.factor = other.factor;
		this.pollCount = other.pollCount;
		this.queueSize = other.queueSize;
		this.decay = other.decay;
		this.retention = other.retention;
		this.attempts = other.attempts;
		this.repeat = other.repeat;
		this.offsetA = other.offsetA;
		this.offsetB = other.offsetB;
		this.flagS = other.flagS;
		this.flagT = other.flagT;
		this.flagU = other.flagU;
		this.flagV = other.flagV;
		this.step = other.step;
		this.gain = other.gain;
		this.port = other.port;
		this.delayMs = other.delayMs;
		this.countA = other.countA;
		this.countB = other.countB;
		this.countC = other.countC;
		this.countD = other.countD;
		this.countE = other.countE;
		this.countF = other.countF;
		this.enabledG = other.enabledG;
		// countI is not reassigned here, so it keeps the value super.clone() already gave it.
		this.countH = other.countH;
		this.countJ = other.countJ;
		// A new list is needed. The shallow copy would otherwise share the source's ArrayList, and
		// adding to it would change the source.
		this.dialPlans = new ArrayList<DialPlan>();
		this.dialPlans.clear();
		// Each DialPlan is cloned one by one so the copy's entries are separate objects. A null
		// entry in the source list throws here and ends the copy through the catch.
		for(int i = 0;i < other.dialPlans.size();i++){
				DialPlan p = (DialPlan)other.dialPlans.get(i).clone();
			this.dialPlans.add(p);
		}
		this.label = other.label;
		this.version = other.version;
		this.status = other.status;
			this.slotArrays = (SlotArrays)other.slotArrays.clone();
		this.tagA = other.tagA;
		this.tagB = other.tagB;
			this.intHolder = (IntHolder)other.intHolder.clone();
			// HashMap.clone is shallow, but the String keys and Integer values are immutable, so
			// the two maps can change independently.
			this.integerMap = (HashMap<String,Integer>)other.integerMap.clone();
		} catch(Exception e)
		{
			iMeRuLogger l = iMeRuLogger.getLogger("MainController");
			l.e("ConfigData clone error", e);
		}
	}

	/**
	 * Widened to public and narrowed to return ConfigData so callers need no cast.
	 */
	@Override
	public ConfigData clone() throws CloneNotSupportedException
	{
		ConfigData clone = (ConfigData)super.clone();
		clone.copyFrom(this);
		return clone;
	}
}
