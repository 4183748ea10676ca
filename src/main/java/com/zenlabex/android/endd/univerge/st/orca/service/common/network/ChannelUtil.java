/*
 * Maps a radio centre frequency to its channel number with one lookup, for the 2.4 GHz and 5 GHz
 * channel plans. The CH_ and FREQUENCY_ constants pair up in declaration order, and getChannel
 * reads from them in a single switch. It returns 0 for anything unlisted. There is no state, so
 * the result depends only on the argument.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.network;

public class ChannelUtil {
	/**
	 * Channel numbers that getChannel returns. They run 1 to 14, then jump to 36–64 and 100–136
	 * because only those 5 GHz channels are listed, so a frequency for a channel such as 68 or 96
	 * maps to nothing.
	 */
	public static final int CH_1 = 1;
	public static final int CH_2 = 2;
	public static final int CH_3 = 3;
	public static final int CH_4 = 4;
	public static final int CH_5 = 5;
	public static final int CH_6 = 6;
	public static final int CH_7 = 7;
	public static final int CH_8 = 8;
	public static final int CH_9 = 9;
	public static final int CH_10 = 10;
	public static final int CH_11 = 11;
	public static final int CH_12 = 12;
	public static final int CH_13 = 13;
	public static final int CH_14 = 14;
	public static final int CH_36 = 36;
	public static final int CH_40 = 40;
	public static final int CH_44 = 44;
	public static final int CH_48 = 48;
	public static final int CH_52 = 52;
	public static final int CH_56 = 56;
	public static final int CH_60 = 60;
	public static final int CH_64 = 64;
	public static final int CH_100 = 100;
	public static final int CH_104 = 104;
	public static final int CH_108 = 108;
	public static final int CH_112 = 112;
	public static final int CH_116 = 116;
	public static final int CH_120 = 120;
	public static final int CH_124 = 124;
	public static final int CH_128 = 128;
	public static final int CH_132 = 132;
	public static final int CH_136 = 136;
	/**
	 * Frequencies paired one-to-one with the CH_ constants above in the same order. In the 2.4 GHz
	 * group they step by 5, except 2484, which sits 12 above 2472. In the 5 GHz group they step by
	 * 20 while the channel steps by 4, e.g. 5180→36 and 5200→40.
	 */
	public static final int FREQUENCY_2412 = 2412;
	public static final int FREQUENCY_2417 = 2417;
	public static final int FREQUENCY_2422 = 2422;
	public static final int FREQUENCY_2427 = 2427;
	public static final int FREQUENCY_2432 = 2432;
	public static final int FREQUENCY_2437 = 2437;
	public static final int FREQUENCY_2442 = 2442;
	public static final int FREQUENCY_2447 = 2447;
	public static final int FREQUENCY_2452 = 2452;
	public static final int FREQUENCY_2457 = 2457;
	public static final int FREQUENCY_2462 = 2462;
	public static final int FREQUENCY_2467 = 2467;
	public static final int FREQUENCY_2472 = 2472;
	public static final int FREQUENCY_2484 = 2484;
	public static final int FREQUENCY_5180 = 5180;
	public static final int FREQUENCY_5200 = 5200;
	public static final int FREQUENCY_5220 = 5220;
	public static final int FREQUENCY_5240 = 5240;
	public static final int FREQUENCY_5260 = 5260;
	public static final int FREQUENCY_5280 = 5280;
	public static final int FREQUENCY_5300 = 5300;
	public static final int FREQUENCY_5320 = 5320;
	public static final int FREQUENCY_5500 = 5500;
	public static final int FREQUENCY_5520 = 5520;
	public static final int FREQUENCY_5540 = 5540;
	public static final int FREQUENCY_5560 = 5560;
	public static final int FREQUENCY_5580 = 5580;
	public static final int FREQUENCY_5600 = 5600;
	public static final int FREQUENCY_5620 = 5620;
	public static final int FREQUENCY_5640 = 5640;
	public static final int FREQUENCY_5660 = 5660;
	public static final int FREQUENCY_5680 = 5680;
	public static final int FREQUENCY_5700 = 5700;

	/**
	 * getChannel only accepts exact matches and does no range arithmetic. For example, 2437 gives
	 * 6, but 2440 falls to the default and gives 0, as does any value between listed ones.
	 */
	public static int getChannel(int frequency){
		int ret;
		// Short-circuits everything below the lowest listed frequency. The switch default would
		// also yield 0 for these values, so the guard changes no result.
		if (frequency < FREQUENCY_2412) {
			ret = 0;
		}else{
			switch (frequency) {
				case FREQUENCY_2412:
					ret = CH_1;
					break;
				case FREQUENCY_2417:
					ret = CH_2;
					break;
				case FREQUENCY_2422:
					ret = CH_3;
					break;
				case FREQUENCY_2427:
					ret = CH_4;
					break;
				case FREQUENCY_2432:
					ret = CH_5;
					break;
				case FREQUENCY_2437:
					ret = CH_6;
					break;
				case FREQUENCY_2442:
					ret = CH_7;
					break;
				case FREQUENCY_2447:
					ret = CH_8;
					break;
				case FREQUENCY_2452:
					ret = CH_9;
					break;
				case FREQUENCY_2457:
					ret = CH_10;
					break;
				case FREQUENCY_2462:
					ret = CH_11;
					break;
				case FREQUENCY_2467:
					ret = CH_12;
					break;
				case FREQUENCY_2472:
					ret = CH_13;
					break;
				case FREQUENCY_2484:
					ret = CH_14;
					break;
				case FREQUENCY_5180:
					ret = CH_36;
					break;
				case FREQUENCY_5200:
					ret = CH_40;
					break;
				case FREQUENCY_5220:
					ret = CH_44;
					break;
				case FREQUENCY_5240:
					ret = CH_48;
					break;
				case FREQUENCY_5260:
					ret = CH_52;
					break;
				case FREQUENCY_5280:
					ret = CH_56;
					break;
				case FREQUENCY_5300:
					ret = CH_60;
					break;
				case FREQUENCY_5320:
					ret = CH_64;
					break;
				case FREQUENCY_5500:
					ret = CH_100;
					break;
				case FREQUENCY_5520:
					ret = CH_104;
					break;
				case FREQUENCY_5540:
					ret = CH_108;
					break;
				case FREQUENCY_5560:
					ret = CH_112;
					break;
				case FREQUENCY_5580:
					ret = CH_116;
					break;
				case FREQUENCY_5600:
					ret = CH_120;
					break;
				case FREQUENCY_5620:
					ret = CH_124;
					break;
				case FREQUENCY_5640:
					ret = CH_128;
					break;
				case FREQUENCY_5660:
					ret = CH_132;
					break;
				case FREQUENCY_5680:
					ret = CH_136;
					break;
				case FREQUENCY_5700:
					// Channel 140 is written as a literal because there is no CH_140 constant;
					// 5700 is the highest frequency this method recognises.
					ret = 140;
					break;
				// Covers gaps and values above the table, e.g. 5340, 5720 or anything past 5700,
				// so callers must treat 0 as "unknown" rather than as a channel.
				default:
					ret = 0;
					break;
			}
		}
		return ret;
	}

}
