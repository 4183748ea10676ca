package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

/**
 * Two seek bars, speaker and mic, that share one listener. Each bar's index 0 to 40 maps to -20 to
 * +20 dB.
 */
public class VolumeControllSeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    private int mVolumeSpeker;      // Speker volume (index 0 to 40, -20 to 20)
    private int mVolumeMic;         // Mic volume (index 0 to 40, -20 to 20)
    TextView mLevelSpeaker = null;
    TextView mLevelMic = null;
    private String mVolumeTitle = null;
    private OnVolumeChangedListener mSeekListener = null;

    /**
     * Constructor
     * @param context Context
     * @param attrs Attributes
     */
    public VolumeControllSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_volumecontroll_seekbar);
        initialize();
    }

    /**
     * Initialize
     */
    private void initialize() {
        // Index 20 means 0 dB.
        mVolumeSpeker = 20;     // Default value -20 to 20 (index 0 to 40)
        mVolumeMic = 20;        // Same above
        mVolumeTitle = getContext().getString(R.string.volume_default);
    }


    /**
     * Convert a seek bar value
     * @param progress Progress value
     */
    private int progressToVolume(int progress) {
        // Index to dB. For example, 0 gives -20, 20 gives 0 and 40 gives 20.
        int vol = progress - 20;
        logger.logTrace("progressToVol() progress[" + progress + "] -> vol[" + vol + "]");

        return vol;
    }

    /**
     * Convert value for the seek bar
     * @param vol Volume value
     */
    private int volumeToProgress(int vol) {
        // dB to index. For example, -5 gives 15. It does no range check, so callers must validate
        // the result.
        int progress = vol + 20;
        logger.logTrace("progressToVol() vol[" + vol + "] -> progress[" + progress + "]");
        return progress;
    }

    /**
     * Update level text
     */
    private void updateLevelText(TextView levelView, int volume) {
        // The second argument is a seek index, not a dB value. It is converted here.
        int vol = progressToVolume(volume);

        String levelTxt;

        // Only positive values get a plus sign. 0 and negative values, such as "-3", use the
        // number's own sign.
        if(vol>0) {
            levelTxt = getContext().getString(R.string.plus) + vol + getContext().getString(R.string.db);
        } else {
            levelTxt = vol + getContext().getString(R.string.db);
        }

        levelView.setText(levelTxt);
    }

    /**
     * Set the volume listener
     * @param l Listener
     */
    public void setVolumeListener(OnVolumeChangedListener l) {
        mSeekListener = l;
    }

    /**
     * Set volume title
     * @param text Title
     */
    public void setVolumeTitle(String text) {
        mVolumeTitle = text;
    }

    /**
     * Settings a volume
     * @param volSpeaker Volume speaker
     * @param volMic Volume mic
     */
    public void setVolumes(int volSpeaker, int volMic) {
        // Out-of-range dB values, outside -20 to 20, are ignored, and each channel keeps its old
        // index.
        int value = volumeToProgress(volSpeaker);
        if (value >= 0 && value <= 40) {
            mVolumeSpeker = value;
        }

        value = volumeToProgress(volMic);
        if (value >= 0 && value <= 40) {
            mVolumeMic = value;
        }

        logger.logTrace("setVolume() speaker[" + volSpeaker + "] -> mVolumeSpeker[" + mVolumeSpeker + "]"
                + " mic[" + volMic + "] mVolumeMic[" + mVolumeMic + "]");
    }

    /**
     * View Bind.
     * @param view View
     */
    @Override
    protected void onBindView(View view) {
        logger.logTrace("onBindView() mVolumeSpeker[" + mVolumeSpeker + "] mVolumeMic[" + mVolumeMic + "]");

        // For Speker
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.preference_volume_speaker);
        if(seekBar != null) {
            // Setting progress before the max works because the default max of 100 is above 40.
            seekBar.setProgress(mVolumeSpeker);     // -20 to 20 (index 0 to 40)
            seekBar.setMax(40);
            seekBar.setOnSeekBarChangeListener(this);   // Set listener
        }

        // For Mic
        seekBar = (SeekBar) view.findViewById(R.id.preference_volume_mic);
        if(seekBar != null) {
            seekBar.setProgress(mVolumeMic);        // -20 to 20 (index 0 to 40)
            seekBar.setMax(40);
            seekBar.setOnSeekBarChangeListener(this);   // Set listener
        }

        // Update Level Text
        mLevelSpeaker = (TextView) view.findViewById(R.id.preference_volume_level);
        // There is no null check. The level views must exist in the layout or updateLevelText will
        // throw.
        updateLevelText(mLevelSpeaker, mVolumeSpeker);

        mLevelMic = (TextView) view.findViewById(R.id.preference_volume_level_mic);
        updateLevelText(mLevelMic, mVolumeMic);

        TextView seekTitle = (TextView) view.findViewById(R.id.seek_title);
        // The title view must also be present, because it is not null-checked.
        seekTitle.setText(mVolumeTitle);

        super.onBindView(view);
    }

    /**
     * Initialize default value.
     * @param a attributes
     * @param index index
     * @return default
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        int defaultValue;

        // Same index scale as the seek bars, so the default 20 is 0 dB.
        defaultValue = a.getInteger(index, 20); // Default index 20 (0 dB)
        return defaultValue;
    }

    /**
     * Handles progress.
     * @param seekBar SeekBar
     * @param progress progress of seek
     * @param fromUser changed by the user
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        logger.logTrace("VolumeControllSeekBarPreference:: onProgressChanged() progress [" + progress + "]");

        // One listener serves both bars, so the view id tells which level text to update live
        // during the drag.
        int id = seekBar.getId();
        switch (id) {
            case R.id.preference_volume_speaker: {
                updateLevelText(mLevelSpeaker, progress);
                break;
            }

            case R.id.preference_volume_mic: {
                updateLevelText(mLevelMic, progress);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Start Tracking touch.
     * @param seekBar SeekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        logger.logTrace("VolumeControllSeekBarPreference:: onStartTrackingTouch()");
    }

    /**
     * Stop Tracking touch.
     * @param seekBar SeekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int id = seekBar.getId();
        // The dB value is computed before the switch, so it is also reported when the id matches
        // neither bar.
        int vol = progressToVolume(progress);
        switch (id) {
            case R.id.preference_volume_speaker: {
                logger.logTrace("VolumeControllSeekBarPreference:: onStopTrackingTouch() Speaker [" + progress + "]");

                updateLevelText(mLevelSpeaker, progress);
                logger.logTrace("progressToVol() mVolumeSpeker[" + mVolumeSpeker + "] -> [" + vol + "]");
                mVolumeSpeker = progress;
                break;
            }

            case R.id.preference_volume_mic: {
                logger.logTrace("VolumeControllSeekBarPreference:: onStopTrackingTouch() Mic [" + progress + "]");

                updateLevelText(mLevelMic, progress);
                logger.logTrace("progressToVol() mVolumeMic[" + mVolumeMic + "] -> [" + vol + "]");
                mVolumeMic = progress;
                break;
            }

            default:
                break;
        }

        // Fires for any bar with this listener, after the stored index has been updated. The id
        // lets the receiver tell speaker from mic.
        if (mSeekListener != null)
            mSeekListener.onVolumeChanged(this, id, vol);
    }

    /**
     * vol is in dB, -20 to 20. The return value is ignored here.
     */
    public interface OnVolumeChangedListener {

        /**
         * Call it if the seek is finished
         * @param preference Preference
         * @param id id of the changed seek bar
         * @param vol volume (-20 to 20)
         */
        boolean onVolumeChanged(Preference preference, int id, int vol);
    }
}
