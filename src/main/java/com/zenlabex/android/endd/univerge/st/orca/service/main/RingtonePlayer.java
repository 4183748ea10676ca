/*
 * Plays ringtones on one shared MediaPlayer. The sound comes from RingtoneManager's cursor, from
 * sorted internal audio files when ModelInfo.isSharpTone() is true, from the default ringtone or
 * notification URI, from an app asset, or from a URI string. initPlayer must run first: it creates
 * the RingtoneManager and the lock that playback and stopRingtone synchronize on, and
 * resetRingtone clears both. Each start method first stops any existing player, then under the
 * lock creates, sources, prepares and starts a new one. playFlag is 1 only after a started
 * preview, so previewRingtone may replace a preview but not a ringing tone.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/****************************************************************************
 *
 * ClassName : RingtonePlayer
 * Description : 着信音制御.
 *
 ****************************************************************************/
public class RingtonePlayer {

    // メンバ
    /** MainControllerのインスタンス */
    private MainController controller = null;

    // ログ設定
    /** ログ */
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /** 着信音の一覧情報取得 */
    RingtoneManager ringtoneManager = null;

    /** 着信音再生オブジェクト */
    MediaPlayer mediaPlayer = null;

    /** 着信音再生判断用フラグ(再生中判断用) */
    int playFlag = 0;

    /** ロック用 */
    Object lock = null;

    /** スレッド */
    Thread workerThread = null;

    /** 着信音リリース待ち */
    int releaseWaitMs = 100;

    /** 着信音選択時に設定された着信音名 */
    String selectedName = null;
    /** 再生する着信音名 */
    String pendingName = null;

    /**
     * コンストラクタ
     *
     * @param controller
     */
    public RingtonePlayer(MainController controller) {
        // The controller supplies the ContentResolver and application context used for every query
        // and data source.
        this.controller = controller;
    }

    /**
     * One internal audio file: its title and the file path taken from the media store's DATA
     * column.
     */
    static class RingtoneEntry {
        String title = null;
        String path = null;
    }

    /**
     * Orders entries by title in case-sensitive lexicographic order; a null title would throw a
     * NullPointerException.
     */
    class RingtoneTitleComparator implements Comparator<RingtoneEntry> {

        @Override
        public int compare(RingtoneEntry lhs, RingtoneEntry rhs) {
            return lhs.title.compareTo(rhs.title);
        }
    }

    /**
     * Returns internal audio files under the system ringtones directory, sorted by title, or null
     * when the query yields no cursor. Callers must check for null; an empty list means nothing
     * matched.
     */
    private ArrayList<RingtoneEntry> loadRingtoneEntries() {
        ArrayList<RingtoneEntry> ret = null;
        ret = new ArrayList<RingtoneEntry>();

        ContentResolver contentResolver = controller.getContentResolver();

        String[] columns = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA
        };

        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            ret = null;
        } else {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body is skipped.
            cursor.moveToFirst();
            int titleColumnIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int dataColumnIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(dataColumnIdx);
                // Only rows whose DATA path lies in this directory are kept; all other internal
                // audio is skipped.
                if (path.startsWith("/system/media/audio/ringtones/")) {
                    RingtoneEntry entry = new RingtoneEntry();
                    entry.title = cursor.getString(titleColumnIdx);
                    entry.path = cursor.getString(dataColumnIdx);
                    ret.add(entry);
                }
                cursor.moveToNext();
            }
            cursor.close();

            RingtoneTitleComparator cmp = new RingtoneTitleComparator();
            // Sorting fixes the order of the extra entries in getRingtoneList, and which entry the
            // play methods match first when two titles are equal.
            Collections.sort(ret, cmp);
        }
        return ret;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * 着信音リストの取得
     *
     * @return RingtoneList[] 着信音リスト
     */
    public RingtoneList[] getRingtoneList() {
        // Builds the selectable list: slot 0 is the default entry with an empty name, then one
        // entry per RingtoneManager cursor row, then the sorted extra files on SharpTone models.
        // Example: 3 cursor rows and 2 extra files give length 6, with cursor titles at indices 1
        // to 3 and extra titles at 4 and 5; each entry's listSize holds its own index.
        // ringtoneManager must already be set by initPlayer.
        boolean isSharpToneModel = ModelInfo.isSharpTone();
        ArrayList<RingtoneEntry> array = null;
        if (isSharpToneModel) {
            array = loadRingtoneEntries();
        }
        Cursor cursor = ringtoneManager.getCursor();
        int len = cursor.getCount() + 1;
        if (isSharpToneModel) {
            if (null != array) {
                len += array.size();
            }
        }

        RingtoneList[] ringtoneList = new RingtoneList[len];
        int i = 0;

        // 既定の着信音を先頭に入れる
        ringtoneList[i] = new RingtoneList();
        ringtoneList[i].listSize = 0;
        ringtoneList[i].listName = "";
        ++i;

        // Column 1 is RingtoneManager.TITLE_COLUMN_INDEX, the title of each row.
        while (cursor.moveToNext()) {
            ringtoneList[i] = new RingtoneList();
            ringtoneList[i].listSize = i;
            ringtoneList[i].listName = cursor.getString(1);
            ++i;
        }
        if (isSharpToneModel) {
            if (null != array) {
                for (RingtoneEntry item : array) {
                    ringtoneList[i] = new RingtoneList();
                    ringtoneList[i].listSize = i;
                    ringtoneList[i].listName = item.title;
                    ++i;
                }
            }
        }
        return ringtoneList;
    }

    /**
     * 着信音初期化
     *
     * @return int 着信音設定結果
     */
    public int initPlayer() {
        // Creates the RingtoneManager only once but replaces the lock object on every call; always
        // returns 1.
        int retVal = 1;
        if (ringtoneManager == null) {
            ringtoneManager = new RingtoneManager(controller.getApplicationContext());
        }
        lock = new Object();
        return retVal;
    }

    /**
     * stopRingtone sleeps this many milliseconds between stop and release; zero or a negative
     * value skips the wait.
     */
    public int setReleaseWait(int waitMillis) {
        releaseWaitMs = waitMillis;
        return 1;
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    public void setPendingName(String name) {
        pendingName = name;
    }

    /**
     * Plays once, without looping. When StringHelper.isNotNullAndNone(name) is false it plays the
     * default notification sound; otherwise it plays the asset groupCallRingTone/<name>.mp3, so
     * the name chime opens groupCallRingTone/chime.mp3. Returns -1 when the source cannot be set
     * or prepared, and 1 otherwise.
     */
    public int startGroupCallRingtone(String name) {
        logger.logTrace("startGroupCallRingtone name[" + name + "]");

        // Any current player is stopped and released first, so the block below normally builds a
        // new MediaPlayer.
        if (mediaPlayer != null) {
            stopRingtone();
        }

        synchronized (lock) {
            // MediaPlayer生成
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            // 着信音データの用意
            Uri ringtoneUri = null;
            try {
                if (!StringHelper.isNotNullAndNone(name)) {
                    int type = RingtoneManager.TYPE_NOTIFICATION;
                    ringtoneUri = RingtoneManager.getDefaultUri(type);
                    mediaPlayer.setDataSource(controller.getApplicationContext(), ringtoneUri);
                } else {
                    AssetFileDescriptor afd = controller.getApplicationContext().getAssets().openFd("groupCallRingTone/" + name + ".mp3");
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // MediaPlayer allows the descriptor to be closed once setDataSource has
                    // returned.
                    afd.close();
                }
            } catch (Exception e) {
                logger.logErrorWithCause("ringtone data set error [" + e.getMessage() + "]", e);
                // On failure the unprepared player stays in the field; the next start or stop goes
                // through stopRingtone, which stops and releases it and logs any stop() error.
                return -1;
            }

            // AudioAttributesを設定
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .build());
            // Audio attributes are applied before prepare(); prepare() is synchronous, so start()
            // below runs on a ready player.
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                logger.logErrorWithCause("ringtone prepare error [" + e.getMessage() + "]", e);
                return -1;
            }
            mediaPlayer.setLooping(false);
            mediaPlayer.seekTo(0);

            mediaPlayer.start();
            logger.logTrace("ringtone start. [" + name + "]");
        }
        // playFlag 0 marks a non-preview tone, which previewRingtone will not interrupt.
        playFlag = 0;
        return 1;
    }

    /**
     * 着信音開始
     *
     * @param name           着信音名
     * @param forcePlay      強制再生判定
     * @param audioPathParam オーディオパス
     * @return int 着信音設定結果
     */
    public int startRingtone(String name, boolean forcePlay, int audioPathParam) {
        // URI mode is off, so name is treated as a title to look up and never parsed as a URI.
        return playRingtone(name, forcePlay, audioPathParam, false);
    }

    /**
     * 着信音再生
     *
     * @param name           着信音名
     * @param forcePlay      強制再生判定
     * @param audioPathParam オーディオパス
     * @param starturiParam  uri設定
     * @return int 着信音設定結果
     */
    public int playRingtone(String name, boolean forcePlay, int audioPathParam, boolean starturiParam) {

        if (mediaPlayer != null) {
            stopRingtone();
        }

        // 着信音再生準備と再生
        int retVal = 1;

        // A null name reuses the stored pendingName; name or the stored value must be non-null,
        // because its length is read next.
        if (null != name) {
            pendingName = name;
        }
        int ringtoneIdx = -1;

        boolean isSharpToneModel = ModelInfo.isSharpTone();
        ArrayList<RingtoneEntry> array = null;
        String path = null;
        // A title search runs only for a non-empty name, outside URI mode, that is not the
        // default-ringtone label 既定の着信音. Otherwise ringtoneIdx stays -1 and path stays null, which
        // selects the default ringtone or the parsed URI.
        if (0 < pendingName.length()) {
            if (!starturiParam && !pendingName.equals("既定の着信音")) {
                Cursor cursor = ringtoneManager.getCursor();
                // i counts cursor rows from 0 as they are read, the position getRingtoneUri
                // expects; the first matching title wins.
                int i = 0;
                while (cursor.moveToNext()) {
                    if (pendingName.equals(cursor.getString(1))) {
                        ringtoneIdx = i;
                        break;
                    }
                    ++i;
                }
                // This search runs even after a cursor match, and a path found here later takes
                // priority over the cursor URI.
                if (isSharpToneModel) {
                    array = loadRingtoneEntries();
                    if (null != array) {
                        for (RingtoneEntry item : array) {
                            if (pendingName.equals(item.title)) {
                                path = item.path;
                                break;
                            }
                        }
                    }
                }
                // If nothing matched, forcePlay makes the method return the negative code without
                // playing; without it, the default ringtone plays and the same code is still
                // returned.
                if (ringtoneIdx < 0 && null == path) {
                    retVal = -2147481855;
                    if (forcePlay) {
                        return -2147481855;
                    }
                }
            }
        }

        synchronized (lock) {
            // MediaPlayer生成
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            // 着信音データの用意
            Uri ringtoneUri = null;
            // In URI mode the current pendingName is parsed, so a null name reuses the stored one.
            if (starturiParam) {
                // 取得したuriを設定
                ringtoneUri = Uri.parse(pendingName);
            } else if (ringtoneIdx < 0) {
                // デフォルト着信音を取得
                int type = RingtoneManager.TYPE_RINGTONE;
                ringtoneUri = RingtoneManager.getDefaultUri(type);
            } else {
                // 着信音urlを取得
                ringtoneUri = ringtoneManager.getRingtoneUri(ringtoneIdx);
            }

            try {
                // A file path from the extra list wins over any URI.
                if (null == path) {
                    mediaPlayer.setDataSource(controller.getApplicationContext(), ringtoneUri);
                } else {
                    mediaPlayer.setDataSource(path);
                }
            } catch (Exception e) {
                logger.logErrorWithCause("ringtone data set error [" + e.getMessage() + "]", e);
                return -1;
            }

            // audioPathParam 1 routes playback through the voice-call stream with speech content;
            // any other value, such as 0, uses the ring stream.
            if (audioPathParam != 1) {
                logger.logTrace("startRingtone set stream type. (ring)");
                // AudioAttributesを設定
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_RING)
                                .build());
            } else {
                logger.logTrace("startRingtone set stream type. (voice call)");
                // AudioAttributesを設定
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                                .build());
            }
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                logger.logErrorWithCause("ringtone prepare error [" + e.getMessage() + "]", e);
                return -1;
            }
            // Loops until stopRingtone, unlike the single play in startGroupCallRingtone.
            mediaPlayer.setLooping(true);
            mediaPlayer.seekTo(0);

            mediaPlayer.start();
            logger.logTrace("ringtone start. [" + pendingName + "]");
        }
        playFlag = 0;
        // Returns 1 on success, or the not-found code when the default ringtone was played
        // instead.
        return retVal;
    }

    /**
     * 着信音再生
     *
     * @param name    着信音名
     * @param loop    ループ判定
     * @param preview プレビュー判定
     * @return int 着信音の長さ
     */
    public int previewRingtone(final String name, boolean loop, boolean preview) {
        // 着信音再生準備と再生
        int duration = 0;

        // An existing player with playFlag 0 is a ringing tone, so the call returns 0 and leaves
        // it playing; only an earlier preview with playFlag 1 is stopped and replaced.
        if (mediaPlayer != null) {
            if (playFlag == 0) {
                return 0;
            }
            stopRingtone();
        }

        int ringtoneIdx = -1;

        boolean isSharpToneModel = ModelInfo.isSharpTone();
        ArrayList<RingtoneEntry> array = null;
        String path = null;
        // name must be non-null, and unlike in playRingtone it is not stored in pendingName. An
        // empty name, the default-ringtone label or an unknown title all fall back to the default
        // ringtone.
        if (0 < name.length()) {
            if (!name.equals("既定の着信音")) {
                Cursor cursor = ringtoneManager.getCursor();
                int i = 0;
                while (cursor.moveToNext()) {
                    if (name.equals(cursor.getString(1))) {
                        ringtoneIdx = i;
                        break;
                    }
                    ++i;
                }

                if (isSharpToneModel) {
                    array = loadRingtoneEntries();
                    if (null != array) {
                        for (RingtoneEntry item : array) {
                            if (name.equals(item.title)) {
                                path = item.path;
                                break;
                            }
                        }
                    }
                }
            }
        }

        synchronized (lock) {
            // MediaPlayer生成
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            // 着信音データの用意
            Uri ringtoneUri = null;
            if (ringtoneIdx < 0) {
                // デフォルト着信音を取得
                int type = RingtoneManager.TYPE_RINGTONE;
                ringtoneUri = RingtoneManager.getDefaultUri(type);
            } else {
                // 着信音urlを取得
                ringtoneUri = ringtoneManager.getRingtoneUri(ringtoneIdx);
            }

            try {
                if (null == path) {
                    mediaPlayer.setDataSource(controller.getApplicationContext(), ringtoneUri);
                } else {
                    mediaPlayer.setDataSource(path);
                }
            } catch (Exception e) {
                logger.logErrorWithCause("ringtone data set error [" + e.getMessage() + "]", e);
                return -1;
            }

            // AudioAttributesを設定
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .build());
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                logger.logErrorWithCause("ringtone prepare error [" + e.getMessage() + "]", e);
                return -1;
            }

            if (loop == false) {
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.setLooping(true);
            }

            // Duration is in milliseconds after prepare, or -1 when MediaPlayer has none. With
            // preview false the player is released right away, so a 30-second file returns 30000
            // without sounding.
            duration = mediaPlayer.getDuration();

            if (preview) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                // Marks this as a preview so the next previewRingtone call may replace it.
                playFlag = 1;
                logger.logTrace("ringtone start. [" + name + "]");
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return duration;
    }

    /**
     * 着信音停止
     *
     * @return int 着信音設定結果
     */
    public int stopRingtone() {

        // lock must be non-null, so this works only between initPlayer and resetRingtone. A stop()
        // failure is logged and release is still attempted; selectedName is cleared only when
        // stop() succeeds.
        synchronized (lock) {
            if (null != mediaPlayer) {
                try {
                    mediaPlayer.stop();
                    logger.logTrace("ringtone stop");
                    selectedName = null;
                    // pendingNameは使い回しが効く
                } catch (Exception e) {
                    logger.logErrorWithCause("ringtone stop error", e);
                }
                if (0 < releaseWaitMs) {
                    try {
                        // The sleep holds the lock, so any start or preview waiting on it is
                        // delayed by releaseWaitMs.
                        Thread.sleep(releaseWaitMs);
                    } catch (Exception e) {
                        logger.logErrorWithCause("ringtone release wait error", e);
                    }
                    logger.logInfo("ringtone release wait end");
                }
                try {
                    mediaPlayer.release();
                    logger.logInfo("ringtone release");
                    // mediaPlayer becomes null only after release() returns normally; if release()
                    // throws, the field keeps the old player.
                    mediaPlayer = null;
                } catch (Exception e) {
                    logger.logErrorWithCause("ringtone release error", e);
                }
            }
        }
        return 1;
    }

    /**
     * 着信音リセット
     *
     * @return int 着信音設定結果
     */
    public int resetRingtone() {
        // Stops playback, then clears the lock, the manager and both names; initPlayer must be
        // called again before any playback or stop. playFlag is left unchanged.
        if (mediaPlayer != null) {
            stopRingtone();
        }
        lock = null;
        ringtoneManager = null;
        selectedName = null;
        pendingName = null;
        return 1;
    }
}
