/*
 * Preference that shows a three-step quality seek bar with a title and a value text, colored blue
 * or gray by enabled state. The public API takes and reports values 1 to 3, while the bar and
 * mSeekValue use 0 to 2: setSeekValue converts inward and onStopTrackingTouch converts outward.
 * Values reach the views only in onBindView or updateValueText, so setters take effect on the next
 * bind. setEnabled recolors views that are already bound. When the user releases the bar, the new
 * value is posted to the main looper and delivered to the registered listener.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class VideoManualSettingSeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    private int mSeekValue;             // Seek Value (0 - 2)

    /**
     * Holds this preference so the posted Runnable can pass it to the listener.
     */
    Preference mQualityPreference = null;
    TextView mQualityValueView = null;
    TextView mQualityTitleView = null;
    private String mQualityTitle = null;
    private String mValueSummary = null;
    /**
     * Mirrors the last setEnabled value so that onBindView can color freshly bound views.
     */
    boolean enabled = false;
    Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSeekCompleteListener mSeekListener = null;

    public VideoManualSettingSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_video_manual_setting_seekbar);
        initialize();
    }

    /**
     * Initialize
     */
    private void initialize() {
        mSeekValue = 0;   // 0 - 2

        mQualityPreference = this;
        mQualityTitle = getContext().getString(R.string.video_simple_settings_quality);
    }

    /**
     * Blue when enabled, gray otherwise. Views that are not yet bound are skipped, and
     * notifyChanged asks the list to bind the preference again.
     */
    private void updateTextColor(boolean isEnable) {
        int color;

        if(isEnable){
            color = getContext().getResources().getColor(R.color.orca_text_color_blue);

        } else {
            color = getContext().getResources().getColor(R.color.orca_text_color_gray);
        }

        if(mQualityValueView  != null){
            mQualityValueView.setTextColor(color);
        }

        if(mQualityTitleView != null){
            mQualityTitleView.setTextColor(color);
        }

        notifyChanged();
    }

    public void updateValueText() {
        if(mQualityValueView  != null){
            mQualityValueView.setText(mValueSummary);
        }
    }

    public void setSeekListener(OnSeekCompleteListener l)
    {
        this.mSeekListener = l;
    }

    public void setValueSummary(String summary)
    {
        mValueSummary = summary;
    }

    public void setQualityTitle(String title){
        mQualityTitle = title;
    }


    /**
     * Set seek position
     * @param value seek position (1 - 3)
     */
    public void setSeekValue(int value){
        // Example: 3 becomes 2 and is stored. 0 or 4 become -1 or 3 and leave mSeekValue
        // unchanged, while the log still prints the value as given.
        value--; // 1 - 3 → 0 - 2
        if (value >= 0 && value <= 2) {
            mSeekValue = value;
        }
        logger.logTrace("setVideoManualSettingValue() value[" + (value + 1) + "] -> mSeekValue[" + mSeekValue + "]");
    }

    /**
     * View Bind.
     * @param view View
     */
    @Override
    protected void onBindView(View view) {

        logger.logTrace("onBindView() mSeekValue[" + mSeekValue + "]");

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.preference_video_manual_title_quality_seek);
        if(seekBar != null) {
            // Progress is set before max; a SeekBar's default max is 100, so a progress of 0 to 2
            // is not clamped.
            seekBar.setProgress(mSeekValue);    // Value: 0 - 2
            seekBar.setMax(2);                  // Max: 0 - 2
            seekBar.setOnSeekBarChangeListener(this);   // Set listener
        }

        mQualityValueView = (TextView) view.findViewById(R.id.preference_video_manual_title_quality_val);
        mQualityTitleView = (TextView) view.findViewById(R.id.preference_video_manual_title_quality);
        mQualityTitleView.setText(mQualityTitle);

        updateValueText();
        // Views are new on each bind, so the stored enabled flag is applied again here.
        updateTextColor(enabled);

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
        // Reads the default from the XML attribute, 0 when absent; this value is not copied into
        // mSeekValue here.
        int defaultValue = a.getInteger(index, 0);
        return defaultValue;
    }

    /**
     * Handles progress.
     *
     * @param seekBar SeekBar
     * @param progress progress of seek
     * @param fromUser changed by the user
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        logger.logTrace("onProgressChanged() progress [" + progress + "]");
    }

    /**
     * Start Tracking touch.
     * @param seekBar SeekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        logger.logTrace("onStartTrackingTouch()");
    }

    /**
     * Stop Tracking touch.
     * @param seekBar SeekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Example: releasing the bar at progress 2 stores 2 and reports 3 to the listener.
        int progress = seekBar.getProgress(); // 0 - 2
        final int value = progress + 1;

        logger.logTrace("onStopTrackingTouch() mQuality[" + mSeekValue + "] -> [" + progress + "]");
        mSeekValue = progress; // 0 - 2

        // Delivery is posted, so the listener runs after this callback returns; with no listener
        // set, the change stays local to this preference.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekListener != null) {
                    logger.logTrace("onVideoManualSettingSeekComplete() ...");

                    mSeekListener.onSeekComplete(mQualityPreference, value);
                    logger.logTrace("onVideoManualSettingSeekComplete() !!!");
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored before recoloring, so later binds use the same color.
        super.setEnabled(enabled);
        this.enabled = enabled;
        updateTextColor(enabled);
    }

    public interface OnSeekCompleteListener {

        /**
         * Call it if the seek is finished
         * @param preference Preference
         * @param newValue seek position (1 - 3)
         */
        boolean onSeekComplete(Preference preference, int newValue);
    }
}
