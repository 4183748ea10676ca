/*
 * Receives H.264 NAL units from the call's RTP path, keeps the latest SPS and PPS, and uses them
 * to configure a VideoDecoder that renders onto the remote view's Surface or TextureView. The
 * calls must come in order: initialize, then startDecoding (which creates the decoder), then
 * repeated queueNalUnit, then stopDecoding and uninitialize. queueNalUnit stores parameter sets
 * and reads the picture size from the SPS with a bit reader. It configures or restarts the decoder
 * on each IDR frame and feeds every frame with a microsecond timestamp taken from the 90 kHz RTP
 * clock. State, parameter-set buffers and the decoder are all changed under lockObj.
 */
package audio;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import java.util.Arrays;

/**
 * Decodes received H.264 call video (RTP).
 */
public class CallRecord {
	
	/**
	 * Set by the constructor to the most recently built object.
	 */
	private static CallRecord instance = null;

    /**
     * Handed in by initialize and set to null by uninitialize.
     */
    private MainController mainController = null;
    /**
     * Receives the decoded size, the frame-rate figure and the start/update callbacks, and
     * supplies the output surface.
     */
    private VideoController2 videoController = null;
    /**
     * Created by startDecoding and dropped by stopDecoding, so it is null outside a started
     * session.
     */
    private VideoDecoder decoder = null;

    private final static int CMN_OK = 1;
    private final static int CMN_NG = -1;

    /**
     * Lifecycle states; STATE_INITIALIZING is only seen inside initialize's locked block.
     */
    private final static int STATE_UNINITIALIZED = 0;
    private final static int STATE_INITIALIZING  = 1;
    private final static int STATE_INITIALIZED   = 2;
    private int state = STATE_UNINITIALIZED;
    /**
     * True between startDecoding and stopDecoding; while it is false, queueNalUnit drops every
     * unit.
     */
    private boolean started = false;
    /**
     * Set once the decoder has been given SPS/PPS; until then no frame is queued.
     */
    private boolean decConfigured = false;
    
    iMeRuLogger logger = iMeRuLogger.getLogger("VideoRtpRecvSocket");
    /**
     * Guards the state, the started flag, the decoder and the SPS/PPS buffers across the calling
     * threads.
     */
    final Object lockObj = new Object();
    Context context;
    /**
     * Default picture size; parseSps overwrites both on every IDR that comes with a new SPS and
     * PPS.
     */
    public int WIDTH = 320;
    public int HEIGHT = 240;

    public CallRecord() {
    	instance = this;
    }

    /**
     * Whole second of elapsedRealtime that frameCount is counting for.
     */
    long lastSecond = 0;
    int frameCount = 0;
    long startTime = 0;
    long totalBytes = 0;
    /**
     * Previous RTP timestamp; a smaller new value counts as one wrap in numWraps.
     */
    long lastTimestamp = 0;
    long numWraps = 0;

	/**
	 * Returns CMN_NG unless the object is uninitialized, so a second initialize without
	 * uninitialize fails.
	 */
	public int initialize(MainController mainController, Context context, VideoController2 videoController) {
        logger.t("initialize start");
        synchronized (lockObj) {
            // state chk
            if (state != STATE_UNINITIALIZED) {
                logger.e("Initialize state[" + state + "] error");
                return CMN_NG;
            }
            state = STATE_INITIALIZING;

            this.mainController = mainController;
            this.context = context;
            this.videoController = videoController;

            // Clears the byte count and the stored parameter sets so data from an earlier session
            // cannot be used to configure the decoder.
            lastSeq = 0;
            totalBytes = 0;
            startTime = 0;
            Arrays.fill(spsBuf, (byte) 0x00);
            spsLen = 0;
            Arrays.fill(ppsBuf, (byte) 0x00);
            ppsLen = 0;

            // Decoding stays off until startDecoding is called.
            started = false;

            state = STATE_INITIALIZED;
        }
        logger.t("initialize end");
        return CMN_OK;
    }

    /**
     * Bit-reader state shared by readBit, readBits and the Exp-Golomb readers; parseSps points it
     * at a buffer.
     */
    int bitLen = 0;
    int bitIdx = 0;
    byte[] bitBuf = null;

    /**
     * Reads bits most significant first. For example, bitIdx 10 gives ofs 1 and bit 3, so the byte
     * is shifted right by 5 and the third-highest bit of byte 1 is returned.
     */
    public int readBit() {
        // Past the end of the buffer every read returns 0, so a truncated SPS reads as zero bits.
        if (bitIdx >= bitLen * 8)
            return 0;
        int ofs = bitIdx / 8;
        int bit = 1 + bitIdx % 8;
        bitIdx++;
        return ((bitBuf[ofs]) >> (8 - bit)) & 0x01;
    }

    /**
     * Builds a value of cnt bits, first bit highest. Reading 1,0,1 with cnt 3 gives 5.
     */
    public int readBits(int cnt) {
        int ret = 0;
        for (int i = 0; i < cnt; i++) {
            ret = ret | (readBit() << (cnt - i - 1));
        }
        return ret;
    }

    /**
     * Counts zero bits up to the first 1, which the loop condition consumes. It then reads that
     * many more bits. For the bits 00111 there are two zeros, codeLenNum is 4, and 3 +
     * readBits(2)=3 gives 6.
     */
    public int readUnsignedExpGolomb() {
        int leadingZeroBits = 0;
        while (readBit() == 0 && leadingZeroBits < 32) {
            leadingZeroBits++;
        }
        int codeLenNum = 1 << leadingZeroBits;
        int codeLenNumMinus1 = codeLenNum - 1;
        int codeNum;
        codeNum = codeLenNumMinus1 + readBits(leadingZeroBits);
        return codeNum;
    }

    /**
     * Maps unsigned codes to signed values: 1 gives 1, 2 gives -1, 3 gives 2, and 6 gives -3.
     */
    int readSignedExpGolomb() {
        int value = readUnsignedExpGolomb();
        if (value % 2 == 0)
            return -(value / 2);
        else
            return (value + 1) / 2;
    }

    /**
     * Walks the SPS fields in order and discards most of them. Each field is read only to move the
     * bit position forward, and the fields are logged. The results are the WIDTH and HEIGHT
     * fields.
     */
    public void parseSps(byte[] buf, int len) {
        bitBuf = buf;
        bitLen = len;
        bitIdx = 0;

        // The first four bytes of the buffer are skipped before the NAL header byte.
        int nal_unit_header_bit = readBits(32);

        int nal_unit_header_SPS = readBits(8);

        int profile_idc = readBits(8);

        int constraint_set0_flag = readBit();

        int constraint_set1_flag = readBit();

        int constraint_set2_flag = readBit();

        int constraint_set3_flag = readBit();

        int constraint_set4_flag = readBit();

        int constraint_set5_flag = readBit();

        int reserved_zero_bit = readBits(2);

        int level_idc = readBits(8);

        int seq_parameter_set_id = readUnsignedExpGolomb();

        int log2_max_frame_num_minus4 = 0;

        int pic_order_cnt_type = 0;

        // Only these profile_idc values carry the chroma, bit-depth and scaling-matrix fields. For
        // other profiles the reader goes straight to log2_max_frame_num_minus4.
        if (profile_idc == 100 || profile_idc == 110 || profile_idc == 122 || profile_idc == 244 || profile_idc == 44
                || profile_idc == 83 || profile_idc == 86 || profile_idc == 118) {

            int chroma_format_idc = readUnsignedExpGolomb();

            if (chroma_format_idc == 3) {
                int separate_colour_plane_flag = readBit();
            }
            int bit_depth_luma_minus8 = readUnsignedExpGolomb();

            int bit_depth_chroma_minus8 = readUnsignedExpGolomb();

            int qpprime_y_zero_transform_bypass_flag = readBit();

            int seq_scaling_matrix_present_flag = readBit();

            if (seq_scaling_matrix_present_flag != 0) {

                // Eight scaling lists: the first six have 16 entries and the last two have 64.
                for (int j = 0; j < 8; j++) {

                    int seq_scaling_list_present_flag = readBit();

                    if (seq_scaling_list_present_flag != 0) {

                        int sizeOfScalingList = (j < 6) ? 16 : 64;

                        int lastScale = 8;

                        int nextScale = 8;
                        for (int scalingListIdx = 0; scalingListIdx < sizeOfScalingList; scalingListIdx++) {
                            if (nextScale != 0) {
                                int delta_scale = readSignedExpGolomb();
                                // Adding 256 before the modulo keeps the result in 0..255. For
                                // example, lastScale 8 with a delta of -3 gives 261 % 256 = 5.
                                nextScale = lastScale + delta_scale + 256;
                                nextScale %= 256;
                            }
                            // Once nextScale reaches 0, no more deltas are read and the rest of
                            // the list repeats lastScale.
                            lastScale = (nextScale == 0) ? lastScale : nextScale;
                        }
                    }
                }
            }
        }

        log2_max_frame_num_minus4 = readUnsignedExpGolomb();

        pic_order_cnt_type = readUnsignedExpGolomb();

        int log2_max_pic_order_cnt_lsb_minus4 = 0;
        // Only types 0 and 1 carry extra fields; any other type reads nothing here.
        if (pic_order_cnt_type == 0) {
            log2_max_pic_order_cnt_lsb_minus4 = readUnsignedExpGolomb();
        }
        else if (pic_order_cnt_type == 1) {
            int delta_pic_order_always_zero_flag = readBit();
            int offset_for_non_ref_pic = readSignedExpGolomb();
            int offset_for_top_to_bottom_field = readSignedExpGolomb();
            int num_ref_frames_in_pic_order_cnt_cycle = readUnsignedExpGolomb();
            // Each offset_for_ref_frame is read only to advance the bit position.
            for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
                int offset_for_ref_frame = readSignedExpGolomb();
            }
        }

        int max_num_ref_frames = readUnsignedExpGolomb();

        int gaps_in_frame_num_value_allowed_flag = readBit();

        int pic_width_in_mbs_minus1 = readUnsignedExpGolomb();

        int pic_height_in_map_units_minus1 = readUnsignedExpGolomb();

        int frame_mbs_only_flag = readBit();
        // Field-coded streams carry one extra flag, which also changes the height formula below.
        if (frame_mbs_only_flag == 0) {
            int mb_adaptive_frame_field_flag = readBit();
        }

        int direct_8x8_inference_flag = readBit();

        int frame_cropping_flag = readBit();

        int frame_crop_left_offset = 0;
        int frame_crop_right_offset = 0;
        int frame_crop_top_offset = 0;
        int frame_crop_bottom_offset = 0;
        if (frame_cropping_flag != 0) {

            frame_crop_left_offset = readUnsignedExpGolomb();

            frame_crop_right_offset = readUnsignedExpGolomb();

            frame_crop_top_offset = readUnsignedExpGolomb();

            frame_crop_bottom_offset = readUnsignedExpGolomb();
        }

        // Parsing stops after this flag; the VUI fields are not read.
        int vui_parameters_present_flag = readBit();

        // Short profile label used only in the log line; unknown profile_idc values leave it
        // empty.
        String profile = "";
        switch (profile_idc) {
            case 44:
                profile = "C44I";
                break;
            case 66:
                if (constraint_set1_flag == 1)
                    profile = "CB";
                else
                    profile = "B";
                break;
            case 77:
                profile = "M";
                break;
            case 88:
                profile = "E";
                break;
            case 100:
                profile = "H";
                break;
            case 110:
                if (constraint_set3_flag == 0)
                    profile = "H10";
                else
                    profile = "H10I";
                break;
            case 122:
                if (constraint_set3_flag == 0)
                    profile = "H42";
                else
                    profile = "H42I";
                break;
            case 244:
                if (constraint_set3_flag == 0)
                    profile = "H44";
                else
                    profile = "H44I";
                break;
            default:
        }

        logger.t("ParseSps profile:" + profile + " profile_idc:" + profile_idc + " profile-iop:" + constraint_set0_flag + constraint_set1_flag + constraint_set2_flag
                + constraint_set3_flag + constraint_set4_flag + constraint_set5_flag + reserved_zero_bit + " level_idc:" + level_idc + " pic_order_cnt_type:" + pic_order_cnt_type);
        logger.i("ParseSps seq_parameter_set_id:" + seq_parameter_set_id + " log2_max_frame_num_minus4:" + log2_max_frame_num_minus4 + " log2_max_pic_order_cnt_lsb_minus4:"
                + log2_max_pic_order_cnt_lsb_minus4 + " max_num_ref_frames:" + max_num_ref_frames + " gaps_in_frame_num_value_allowed_flag:" + gaps_in_frame_num_value_allowed_flag
                + " pic_width_in_mbs_minus1:" + pic_width_in_mbs_minus1 + " pic_height_in_map_units_minus1:" + pic_height_in_map_units_minus1 + " frame_mbs_only_flag:" + frame_mbs_only_flag
                + " direct_8x8_inference_flag:" + direct_8x8_inference_flag + " frame_cropping_flag:" + frame_cropping_flag + " frame_crop_left_offset:" + frame_crop_left_offset
                + " frame_crop_right_offset:" + frame_crop_right_offset + " frame_crop_top_offset:" + frame_crop_top_offset + " frame_crop_bottom_offset:" + frame_crop_bottom_offset
                + " vui_parameters_present_flag:" + vui_parameters_present_flag);
        // Width is macroblocks times 16, less two pixels per crop unit on each side. For example,
        // pic_width_in_mbs_minus1 19 with no cropping gives 20*16 = 320.
        WIDTH = (pic_width_in_mbs_minus1 + 1) * 16 - frame_crop_right_offset * 2 - frame_crop_left_offset * 2;
        // When frame_mbs_only_flag is 0, map units are field rows, so the factor (2 - flag)
        // doubles them. For example, 67 map units minus one with flag 1 and a bottom crop of 4
        // gives 68*16 - 8 = 1080.
        HEIGHT = ((2 - frame_mbs_only_flag) * (pic_height_in_map_units_minus1 + 1) * 16) - frame_crop_bottom_offset * 2 - frame_crop_top_offset * 2;
    }

    private int lastSeq = 0;
    /**
     * Each holds one parameter set only when it is under 100 bytes; the length field 0 means
     * nothing is stored.
     */
    byte[] spsBuf = new byte[100];
    byte[] ppsBuf = new byte[100];
    int spsLen = 0;
    int ppsLen = 0;
    /**
     * Set by setPacketLost. It makes queueNalUnit drop frames until an IDR arrives that comes with
     * a fresh SPS and PPS.
     */
    boolean packetLost = false;

    /**
     * The return value is CMN_OK when a unit is queued, stored or dropped because of the
     * lifecycle, and -1 when it is dropped for lack of configuration or after loss. For type 5
     * with both sets stored, the decoder is configured or restarted first.
     */
    public int queueNalUnit(byte[] buf, int len, long time, int nal_unit_type) {
        synchronized (lockObj) {
            // Units arriving outside a started session are discarded, but the return value is
            // still CMN_OK.
            if (state != STATE_INITIALIZED) {
                logger.e("Initialize state[" + state + "] error");
                return CMN_OK;
            }
            if (started == false) {
                logger.e("isStart state fail");
                return CMN_OK;
            }

            boolean newSequence = false;
            // A new SPS clears any stored PPS, so a PPS must follow its SPS before the next IDR
            // can use them. An SPS or PPS of 100 bytes or more is not stored and goes on down the
            // frame path.
            if (nal_unit_type == 7 && len < 100) { // SPS
                System.arraycopy(buf, 0, spsBuf, 0, len);
                spsLen = len;

                Arrays.fill(ppsBuf, (byte) 0x00);
                ppsLen = 0;
                return CMN_OK;
            }
            else if (nal_unit_type == 8 && len < 100) { // PPS
                System.arraycopy(buf, 0, ppsBuf, 0, len);
                ppsLen = len;
                return CMN_OK;
            }
            else if (nal_unit_type == 5) {
                // First IDR of a session: both parameter sets must already be stored, or the frame
                // is rejected.
                if (decConfigured == false) {
                    if (spsLen == 0 || ppsLen == 0) {
                        return -1;
                    }
                    lastTimestamp = 0;
                    numWraps = 0;

                    decoder.reset();
                    // The codec configuration is the SPS followed directly by the PPS.
                    byte[] parseBuf = new byte[spsLen + ppsLen];
                    System.arraycopy(spsBuf, 0, parseBuf, 0, spsLen);
                    System.arraycopy(ppsBuf, 0, parseBuf, spsLen, ppsLen);
                    logBuffer(parseBuf, spsLen + ppsLen, 0);

                    parseSps(spsBuf, spsLen);
                    // A zero or negative size from the SPS discards both sets, so a later SPS/PPS
                    // pair is needed.
                    if (WIDTH <= 0 || HEIGHT <= 0) {
                        logger.e("ParseSps invalid size WIDTH:" + WIDTH + " HEIGHT:" + HEIGHT);
                        spsLen = 0;
                        ppsLen = 0;
                        return -1;
                    }
                    // Logged only; for 320x240 it is 32000/240 = 133.
                    int decodeRatio = WIDTH * 100 / HEIGHT;
                    logger.t("ParseSps remoteWidth:" + videoController.remoteViewWidth + " remoteHeight:" + videoController.remoteViewHeight + " WIDTH:" + WIDTH + " HEIGHT:" + HEIGHT + " decodeRatio:" + decodeRatio);
                    videoController.decodeWidth = WIDTH;
                    videoController.decodeHeight = HEIGHT;
                    // Reapplies the current zoom so the view matches the newly stored decode size.
                    videoController.setRemoteZoom(videoController.getZoom());

                    // The output goes to the SurfaceHolder's surface when remoteUseSurface is set,
                    // otherwise to a Surface wrapped around the TextureView's texture.
                    if (videoController.remoteUseSurface == true) {
                        decoder.configure(videoController.remoteSurfaceHolder.getSurface(), videoController.decodeWidth, videoController.decodeHeight, parseBuf, 0, spsLen + ppsLen);
                    }
                    else {
                        decoder.configure(new Surface(videoController.remoteTextureView.getSurfaceTexture()), videoController.decodeWidth, videoController.decodeHeight, parseBuf, 0, spsLen + ppsLen);
                    }
                    decConfigured = true;
                    // Clearing the lengths means a later IDR reconfigures only if a new SPS and
                    // PPS arrive before it.
                    spsLen = 0;
                    ppsLen = 0;

                    startTime = SystemClock.elapsedRealtime();
                    logger.t("decoding start");
                    packetLost = false;
                    videoController.onStartDecode();
                }
                else {
                    // Already configured: a new SPS/PPS pair is checked against the current size,
                    // and the decoder is restarted only if the size changed.
                    if (spsLen > 0 && ppsLen > 0) {
                        parseSps(spsBuf, spsLen);
                        if (WIDTH <= 0 || HEIGHT <= 0) {
                            logger.e("ParseSps invalid size WIDTH:" + WIDTH + " HEIGHT:" + HEIGHT);
                            spsLen = 0;
                            ppsLen = 0;
                            return -1;
                        }
                        if (WIDTH != videoController.decodeWidth || HEIGHT != videoController.decodeHeight) {
                            // The decoder is stopped and reset before it is configured again, and
                            // the timestamp wrap count restarts from zero.
                            decoder.stop();
                            logger.t("decoding stop (restart)");
                            lastTimestamp = 0;
                            numWraps = 0;

                            decoder.reset();
                            byte[] parseBuf = new byte[spsLen + ppsLen];
                            System.arraycopy(spsBuf, 0, parseBuf, 0, spsLen);
                            System.arraycopy(ppsBuf, 0, parseBuf, spsLen, ppsLen);
                            logBuffer(parseBuf, spsLen + ppsLen, 0);

                            int decodeRatio = WIDTH * 100 / HEIGHT;
                            logger.t("ParseSps remoteWidth:" + videoController.remoteViewWidth + " remoteHeight:" + videoController.remoteViewHeight + " WIDTH:" + WIDTH + " HEIGHT:" + HEIGHT + " decodeRatio:" + decodeRatio);
                            videoController.decodeWidth = WIDTH;
                            videoController.decodeHeight = HEIGHT;
                            videoController.setRemoteZoom(videoController.getZoom());

                            if (videoController.remoteUseSurface == true) {
                                decoder.configure(videoController.remoteSurfaceHolder.getSurface(), videoController.decodeWidth, videoController.decodeHeight, parseBuf, 0, spsLen + ppsLen);
                            }
                            else {
                                decoder.configure(new Surface(videoController.remoteTextureView.getSurfaceTexture()), videoController.decodeWidth, videoController.decodeHeight, parseBuf, 0, spsLen + ppsLen);
                            }
                            decConfigured = true;
                            spsLen = 0;
                            ppsLen = 0;
                            logger.t("decoding start");
                        }
                        else {
                            // Same size: the stored sets are kept and the decoder carries on
                            // unchanged.
                            logger.i("decoding update");
                        }
                        // Only an IDR with a fresh SPS/PPS clears the loss flag; an IDR without
                        // them leaves frames blocked.
                        packetLost = false;
                        videoController.onUpdateDecode();
                    }
                }
                // Marks this frame for the decoder as the start of a new sequence (flag 1 in
                // queueInput).
                newSequence = true;
            }

            // Non-IDR frames before the first configuration, and frames after a loss, are dropped
            // here.
            if (decConfigured == false) {
                return -1;
            }
            if (packetLost == true) {
                return -1;
            }

            // Counts this frame toward the per-second figure published to videoController.
            updateFrameStats(true);

            totalBytes += len;

            // A timestamp smaller than the previous one is taken as a 32-bit wrap.
            if (lastTimestamp > time) {
                numWraps++;
            }
            lastTimestamp = time;
            // 90 kHz RTP timestamp (with wrap count) converted to microseconds
            long timeU = (numWraps * 0xFFFFFFFFL + time) * 1000L / 90000L * 1000L;
            // timeU is cut to whole milliseconds before it is scaled. For example, time 90000
            // gives 1,000,000 us, while time 45 gives 45000/90000 = 0.
            decoder.queueInput(buf, 0, len, timeU, newSequence == true ? 1 : 0);
        }
        return CMN_OK;
    }

    /**
     * Logs the length and the first 30 bytes at most as unpadded hex, so 0x0A prints as "a". The
     * label a only tags the line.
     */
    public void logBuffer(byte[] d, int len, int a) {
        StringBuilder sb = new StringBuilder();
        sb.append("dec [" + a + "][" + len + "] ");
        if (len > 30)
            len = 30;
        for (int idx = 0; idx < len; ++idx) {
            sb.append(Integer.toHexString((d[idx] & 0xFF)));
            sb.append(" ");
        }
        logger.i(sb.toString());
    }

    /**
     * Called when packets are missing. Both stored parameter sets are discarded, so recovery needs
     * a new SPS, then a PPS, then an IDR.
     */
    public void setPacketLost() {
        logger.t("setPacketLostFlag");
        synchronized (lockObj) {
            packetLost = true;
            Arrays.fill(spsBuf, (byte) 0x00);
            spsLen = 0;
            Arrays.fill(ppsBuf, (byte) 0x00);
            ppsLen = 0;
        }
    }

    /**
     * Creates the decoder on the first start only; a second start while already started returns
     * CMN_OK without changes.
     */
    public int startDecoding() {
        logger.t("start start");
        synchronized (lockObj) {
            // State Check
            if (state != STATE_INITIALIZED) {
                logger.e("Initialize state[" + state + "] error");
                return CMN_NG;
            }
            if (started) {
                logger.e("isStart state fail");
                return CMN_OK;
            }
            if (decoder == null) {
                decoder = new VideoDecoder();
            }
            started = true;
        }
        logger.t("start end");
        return CMN_OK;
    }

    /**
     * Stops and releases the decoder and clears decConfigured, so the next session configures
     * again from a fresh SPS/PPS and IDR.
     */
    public int stopDecoding() {
        logger.t("stop start");
        synchronized (lockObj) {
            // State Check
            if (state != STATE_INITIALIZED) {
                logger.e("Initialize state[" + state + "] error");
                return CMN_NG;
            }
            if (started == false) {
                logger.e("isStart state fail");
                return CMN_OK;
            }
            if (decoder != null) {
                decoder.stop();
                decoder = null;
                decConfigured = false;
            }
            started = false;
        }
        logger.t("stop end");
        return CMN_OK;
    }

    /**
     * Clears the links to the controllers and returns the object to the uninitialized state so
     * initialize can run again.
     */
    public int uninitialize() {
        logger.t("uninitialize start");
        synchronized (lockObj) {
            if (state != STATE_INITIALIZED) {
                logger.e("Initialize state[" + state + "] error");
                return CMN_NG;
            }
            started = false;

            mainController = null;
            context = null;
            videoController = null;
            state = STATE_UNINITIALIZED;
        }
        // The session length counts from the first decoder configuration and is clamped to at
        // least 1 second so the rate division cannot divide by zero.
        long t = (SystemClock.elapsedRealtime() - startTime) / 1000L;
        if (t == 0)
            t = 1;
        logger.t("uninitialize end. data:" + totalBytes + " time(sec):" + t + " bps:" + (totalBytes / t));
        return CMN_OK;
    }

    /**
     * Counts frames per wall-clock second and publishes the finished second's count to
     * sendFrameCount. isOut false only advances the second without counting a frame.
     */
    public void updateFrameStats(boolean isOut) {
        long curTime = SystemClock.elapsedRealtime() / 1000;

        if (isOut) {
            // For example, three frames in second 100 and then a frame in second 101 publish 3 and
            // restart the count at 1.
            if (lastSecond == curTime) {
                ++frameCount;
            }
            else {
                lastSecond = curTime;
                videoController.sendFrameCount = frameCount;
                frameCount = 1;
            }
        }
        else {
            // Without a frame, a new second publishes the count and restarts it at 0.
            if (lastSecond != curTime) {
                lastSecond = curTime;
                videoController.sendFrameCount = frameCount;
                frameCount = 0;
            }
        }
    }
}
