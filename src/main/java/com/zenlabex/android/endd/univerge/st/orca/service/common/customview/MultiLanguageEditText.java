/*
 * Keeps an EditText's text direction in step with its content and keeps its caret just after the
 * latest edit. Every constructor ends in init, which sets locale layout direction, gravity
 * alignment and first-strong direction, then attaches one TextWatcher. That watcher adjusts
 * direction and caret on each change and forwards each of its three callbacks to the listener from
 * setListener when one is set.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

/** 多言語対応エディットテキスト */
public class MultiLanguageEditText extends EditText {
    /** イベントリスナー */
    private MultiLanguageEditTextListener mListener = null;

    /** 選択のインデックス */
    private int mIndex = 0;

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public MultiLanguageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after super in every constructor, so each instance attaches exactly one watcher.
        init();
    }

    /**
     * 初期化
     */
    private void init() {
        //Layout方向をロケールに合わせる
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        //テキスト配置を1=TEXT_ALIGNMENT_GRAVITYに設定
        setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        //テキスト方向を1=TEXT_DIRECTION_FIRST_STRONG=テキスト自動判定に設定
        setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The caret target that afterTextChanged reads, just past the inserted text.
                // Typing at the end of "ab" gives start 2 plus after 1, so 3. Deleting index 2 of
                // "abc" gives 2 plus 0, so 2.
                mIndex = start + after;

                if (null != mListener) {
                    mListener.beforeTextChanged(charSequence, start, count, after);
                }
            }

            // Empty text, and text that StringHelper.isRtlString flags, both get first-strong
            // direction; other non-empty text is forced LTR. The caret jump to the end made here
            // is undone by afterTextChanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //入力チェック
                if (s == null || s.length() == 0) {
                    //入力ない場合はテキスト自動判定
                    setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                } else {
                    //アラビア語判定
                    if (StringHelper.isRtlString(s.toString())) {
                        //Rtl時
                        //テキスト方向を1=TEXT_DIRECTION_FIRST_STRONG=テキスト自動判定に設定
                        setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                    } else {
                        //以外
                        //テキスト方向を3=TEXT_DIRECTION_LTR=LTR左側から表示に設定
                        setTextDirection(View.TEXT_DIRECTION_LTR);
                    }

                    //選択を最後に設定します
                    setSelection(s.length());
                }

                if (null != mListener) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            // The forwarded callback runs before the caret moves to mIndex. Inserting x at index 1
            // of "abc" puts the caret at 4 in onTextChanged, then back at 2 here.
            @Override
            public void afterTextChanged(Editable s) {
                if (null != mListener) {
                    mListener.afterTextChanged(s);
                }

                //選択を変更箇所の後ろに設定します
                setSelection(mIndex);
            }
        });
    }

    /**
     * イベントリスナー設定
     *
     * @param listener イベントリスナ－
     */
    public void setListener(MultiLanguageEditTextListener listener) {
        // Replaces any earlier listener; null stops forwarding while direction and caret handling
        // go on.
        mListener = listener;
    }

    /** 多言語対応エディットテキストイベントリスナー */
    public interface MultiLanguageEditTextListener {
        /**
         * 文言変更前イベント
         *
         * @param charSequence 変更テキスト
         * @param start        変更の開始位置
         * @param count        置き換えられる文字数
         * @param after        挿入される文字数
         */
        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

        /**
         * 文言変更イベント
         *
         * @param s      変更テキスト
         * @param start  変更の開始位置
         * @param before 置き換えられた文字数
         * @param count  挿入された文字数
         */
        void onTextChanged(CharSequence s, int start, int before, int count);

        /**
         * 文言変更後イベント
         *
         * @param s 変更テキスト
         */
        void afterTextChanged(Editable s);
    }

    /**
     * constructor
     *
     * @param context
     */
    public MultiLanguageEditText(Context context) {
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
    public MultiLanguageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
