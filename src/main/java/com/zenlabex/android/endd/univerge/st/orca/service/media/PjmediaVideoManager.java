/*
 * Static bridge that lets the native media layer pull encoded video from the VideoController2
 * singleton and push received video into it. It also passes on encoder and RTP settings, keyframe
 * requests and loss rates. Each method tolerates a null singleton: the getters then return 0 and
 * the setters report PJ_SUCCESS.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.media;

import audio.VideoController2;

public class PjmediaVideoManager {
    public static final int PJ_ERROR = -1;
    public static final int PJ_SUCCESS = 0;
    public static final int PJ_TRUE = 0;
    /**
     * Here PJ_TRUE is 0 and PJ_FALSE is 1, the reverse of PjmediaAudioManager; setDecodeData
     * treats a controller result of PJ_FALSE (1) as success.
     */
    public static final int PJ_FALSE = 1;
    public static final int PJ_ERROR_SIP_UPDATE = -2;

    public static int getEncodeData(byte[] data) {
        // Stays 0 when there is no controller, so the caller sees an empty frame.
        int length = 0;
        VideoController2 svc = VideoController2.getInstance();
        if(svc != null) {
            length = svc.getEncodeData(data);
        }
        return length;
    }

    public static long getEncodeDataTimestamp() {
        VideoController2 svc = VideoController2.getInstance();
        return svc != null ? svc.getEncodeTimestamp() : 0;

    }
    public static int setDecodeData(byte[] data, int length, long timestamp, int nalUnitType) {
        VideoController2 svc = VideoController2.getInstance();
        if(svc != null) {
            // The mask keeps only the low 32 bits of the timestamp as a non-negative long, so -1
            // becomes 4294967295. Results map as follows: 1 gives PJ_SUCCESS, -2 gives
            // PJ_ERROR_SIP_UPDATE, and any other value, including 0, gives PJ_ERROR.
            int ret = svc.setDecodeData(data, length, 0xFFFFFFFFL & timestamp, nalUnitType);
            if(ret != PJ_FALSE) {
                if(ret == PJ_ERROR_SIP_UPDATE) {
                    return PJ_ERROR_SIP_UPDATE;
                } else {
                    return PJ_ERROR;
                }
            }
        }
        return PJ_SUCCESS;
    }
    public static int setEncodeProfileLevel(int profileLevel) {
        VideoController2 svc = VideoController2.getInstance();
        if(svc != null) {
            svc.setEncodeProfileLevel(profileLevel);
        }
        return PJ_SUCCESS;
    }
    public static int setRtpPacket(int bufferSize, int noOfPacket) {
        VideoController2 svc = VideoController2.getInstance();
        if(svc != null) {
            svc.setRtpPacket(bufferSize, noOfPacket);
        }
        return PJ_SUCCESS;
    }
    public static int notifyKeyframeRequest() {
        VideoController2 svc = VideoController2.getInstance();
        if(svc != null) {
            svc.notifyKeyframeRequest();
        }
        return PJ_SUCCESS;
    }
    public static int notifyPacketLost(int packetLostRate) {
        VideoController2 svc = VideoController2.getInstance();
        if(svc != null) {
            svc.notifyPacketLost(packetLostRate);
        }
        return PJ_SUCCESS;
    }
}
