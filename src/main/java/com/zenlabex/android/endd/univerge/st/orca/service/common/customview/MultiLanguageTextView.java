/*
 * Chooses a TextView's alignment and direction from its tag. A "start" or "end" tag pins
 * view-start or view-end alignment and keeps setText from touching direction. Any other tag, or
 * none, gets gravity alignment with locale direction, which setText switches to LTR for non-empty
 * text that StringHelper.isRtlString does not flag.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

/** 多言語対応テキスト */
public class MultiLanguageTextView extends TextView {

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public MultiLanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初期化
     */
    private void init() {
        // Read right after super, so for an inflated view the tag comes from the XML tag
        // attribute. A tag set later in code does not re-run this choice.
        String tag = (String) getTag();
        if (StringHelper.isNotNullAndNone(tag)) {
            if (tag.equals("start")) {
                //テキスト配置を5=text_alignment:viewStart
                setTextAlignment( View.TEXT_ALIGNMENT_VIEW_START);
                // Returning here skips the locale direction below, so tagged views keep the
                // direction they inherit.
                return;
            } else if (tag.equals("end")) {
                //テキスト配置を6=text_alignment:viewEnd
                setTextAlignment( View.TEXT_ALIGNMENT_VIEW_END);
                return;
            }
        }

        //テキスト配置を1=text_alignment:gravity
        setTextAlignment( View.TEXT_ALIGNMENT_GRAVITY);
        //テキスト方向を5=ロケールに合わせる
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    /**
     * setText
     *
     * @param text 文言
     * @param type BufferType
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Runs first so the text is shown even when the direction logic below returns early. Empty
        // or flagged text leaves the direction as it was, so once a non-RTL text has set LTR,
        // nothing here returns it to the locale direction.
        super.setText(text, type);

        String tag = (String) getTag();
        if (StringHelper.isNotNullAndNone(tag)) {
            if (tag.equals("start") || tag.equals("end")) {
                return;
            }
        }

        //入力チェック
        if (text != null && text.length() > 0) {
            //アラビア語判定
            if (!StringHelper.isRtlString(text.toString())) {
                //LTR左側から表示にする
                setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    /**
     * constructor
     *
     * @param context
     */
    public MultiLanguageTextView(Context context) {
        super(context);
        init();
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MultiLanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
