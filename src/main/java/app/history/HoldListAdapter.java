/*
 * Renders one row per held or waiting call from a list of MessageDetail objects, choosing texts,
 * colours, icons and which buttons show from each item's flags. getView copies the flags into
 * locals and then follows one of three paths: a conference row that returns early, a group-call
 * row, or a single-call row split by held state. Each path wires its buttons to HoldActionListener
 * callbacks carrying the item's call ids. getCount reports itemCount, which changes only inside
 * notifyDataSetChanged and notifyDataSetInvalidated, so a caller must call one of them after
 * changing the list.
 */
package app.history;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.contact.ContactUtil;
import app.entity.MessageDetail;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

/**
 * ホールド一覧表示アダプタークラス
 */
public class HoldListAdapter extends ArrayAdapter<MessageDetail> {

    /**
     * Context
     */
    private Context context = null;

    /**
     * 通話データ
     */
    private ArrayList<MessageDetail> items = new ArrayList<>();

    /**
     * 保存用通話データ
     */
    private ArrayList<MessageDetail> backupItems = null;

    /**
     * コールバック
     */
    private HoldActionListener listener;

    /**
     * ログ出力インスタンス
     */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * リソース
     */
    private Resources resources = null;

    /**
     * 表示アイテム数
     */
    int itemCount = 0;

    /**
     * コンストラクタ
     */
    public HoldListAdapter(Context context, ArrayList<MessageDetail> datas) {

        // The same list is given to ArrayAdapter and kept in items, so edits made through getItems
        // reach both; resource 0 is used because getView inflates listview_hold itself.
        super(context, 0, datas);

        this.context = context;
        this.items = datas;
        // Resources are cached for the colours and strings chosen in every bind.
        this.resources = context.getResources();
    }

    /**
     * Synchronized on the adapter, so only one thread binds at a time; because rows are recycled,
     * each path below sets the views it relies on rather than trusting earlier state.
     */
    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        logger.t("getView");

        View view = convertView;

        HoldViewHolder holder;
        // First use of a row: all sixteen child views are looked up once and stored in a holder.
        if (null == view) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.listview_hold, null);

            final ImageView photoView = view.findViewById(R.id.contact_photo_imageview);
            final TextView displayNameView = view.findViewById(R.id.contact_displayname_textview);
            final TextView telephoneView = view.findViewById(R.id.contact_telephone_number_textview);
            final ImageView unholdButton = view.findViewById(R.id.call_unhold);
            final ImageView dropButton = view.findViewById(R.id.call_drop);
            final TextView dropText = view.findViewById(R.id.call_drop_text);
            final TextView unholdText = view.findViewById(R.id.call_unhold_text);
            final ImageView photoMask = view.findViewById(R.id.contact_photo_imageview_mask);
            final ConstraintLayout dropArea = view.findViewById(R.id.hold_list_drop_Area);
            final View lockDividerEnd = view.findViewById(R.id.hold_list_lock_divider_end);
            final TextView pilotNameView = view.findViewById(R.id.hold_list_pilotname_textview);
            final ConstraintLayout rootArea = view.findViewById(R.id.hold_list_root_area);
            final View lockDivider = view.findViewById(R.id.hold_list_lock_divider);
            final ConstraintLayout lockedArea = view.findViewById(R.id.call_locked_area);
            final ConstraintLayout unholdArea = view.findViewById(R.id.hold_list_unhold_Area);
            final ImageView pilotIcon = view.findViewById(R.id.hold_list_pilot_icon);

            holder = new HoldViewHolder();
            holder.photoView = photoView;
            holder.displayNameView = displayNameView;
            holder.telephoneView = telephoneView;
            holder.unholdButton = unholdButton;
            holder.dropButton = dropButton;
            holder.dropText = dropText;
            holder.unholdText = unholdText;
            holder.photoMask = photoMask;
            holder.dropArea = dropArea;
            holder.lockDividerEnd = lockDividerEnd;
            holder.pilotNameView = pilotNameView;
            holder.rootArea = rootArea;
            holder.lockDivider = lockDivider;
            holder.lockedArea = lockedArea;
            holder.unholdArea = unholdArea;
            holder.pilotIcon = pilotIcon;
            // The holder is kept as the view's tag, and recycled rows read it back in the else
            // branch.
            view.setTag(holder);

        } else {
            holder = (HoldViewHolder)view.getTag();
        }

        MessageDetail item;
        String url;
        String displayName;
        boolean conference;
        String subPhotoUri;
        boolean hold;
        boolean groupCall;
        boolean locked;
        String token;
        boolean shared;
        boolean anonymous;
        boolean pick;
        boolean rejectVoice;
        boolean nurseCall;
        boolean nurseCallHold;

        try {
            // アイテム取得
            item = items.get(position);
            // A null entry leaves the row exactly as it was last bound.
            if (item == null) {
                return view;
            }

            // 取得したデータを一度変数に
            conference = item.conference;
            // The locals come from fields with other names: hold from incoming, anonymous from
            // selected, pick from groupLocked, and below nurseCall from visible and nurseCallHold
            // from hidden.
            subPhotoUri = item.photoUri;
            hold = item.incoming;
            locked = item.locked;
            groupCall = item.groupCall;
            anonymous = item.selected;
            pick = item.groupLocked;
            shared = item.shared;
            // rejectVoice is true when callKey is null or empty, per
            // StringHelper.isNotNullAndNone; it drives the locked look and the hidden unhold area
            // below.
            if (StringHelper.isNotNullAndNone(item.callKey)) {
                rejectVoice = false;
            } else {
                rejectVoice = true;
            }
            nurseCall = item.visible;
            nurseCallHold = item.hidden;

            // 解除ボタンは種別によって画像を切り替える
            if (nurseCall) {
                holder.unholdButton.setImageResource(R.drawable.hold_list_button_unhold_background_layout);
            } else {
                holder.unholdButton.setImageResource(R.drawable.hold_list_button_groupcall_background_layout);
            }

            // 解除ボタンの有効/無効制御
            if ((nurseCall) && (!nurseCallHold) && (!locked)) {
                // The button is enabled only when nurseCall is set, nurseCallHold is clear and the
                // call is not locked; for example, nurseCall true with locked true disables it and
                // greys the label.
                holder.unholdButton.setEnabled(true);
                holder.unholdText.setTextColor(resources.getColor(R.color.hold_list_text_color));
            } else {
                holder.unholdButton.setEnabled(false);
                holder.unholdText.setTextColor(resources.getColor(R.color.orca_disable_button_text_color));
            }

            // トークナビサービス名を取得
            token = item.token;
            // groupCall drives the pilot line here and later selects the group path.
            if (groupCall) {
                // トークナビサービス名
                if (StringHelper.isNotNullAndNone(token)) {
                    // A non-null, non-empty token is shown as the service name; otherwise the
                    // default pilot name string is used.
                    holder.pilotNameView.setText(token);
                } else {
                    holder.pilotNameView.setText(resources.getString(R.string.group_call_default_pilotname));
                }
                holder.pilotNameView.setVisibility(View.VISIBLE);
                holder.pilotIcon.setVisibility(View.VISIBLE);
            } else {
                // 個別着信
                holder.pilotNameView.setVisibility(View.GONE);
                // Single calls hide both the pilot name and its icon so a recycled group-call row
                // does not keep them.
                holder.pilotIcon.setVisibility(View.GONE);
            }

            // ロックを有効化しているかを判断
            if (pick) {
                // ロックを有効化している場合 表示中のロックを表示
                holder.lockDivider.setVisibility(View.VISIBLE);
            } else {
                // ロックOFF
                holder.lockDivider.setVisibility(View.GONE);
            }

            // Conference rows set every part they need in this branch and return, so the photo
            // loading, name rules and group or single paths below never run for them.
            if (conference) {
                //
                // 囲話データの場合
                //
                holder.unholdArea.setVisibility(View.VISIBLE);
                // The locked area is hidden for conferences whatever locked or rejectVoice hold.
                holder.lockedArea.setVisibility(View.GONE);
                // 背景色を切り替える
                holder.rootArea.setBackgroundResource(R.color.orca_white);
                holder.lockDividerEnd.setVisibility(View.GONE);

                // 固定で囲話画像を設定する
                holder.photoView.setImageResource(R.drawable.hold_list_image_conference_vector);
                // アイコンマスク
                holder.photoMask.setImageResource(R.drawable.hold_list_image_mask_red);

                // 囲話文字列を表示する
                holder.displayNameView.setText(R.string.status_conference_hold);

                // 囲話メンバーを設定する
                String checkUrl = item.url;
                String checkDisplayName = item.displayName;
                String checkToken = item.linkedUrl;
                String checkToneUri = item.linkedDisplayName;
                // With url "100", linkedUrl "Alice", displayName "200" and empty linkedDisplayName, the text is
                // "[Alice:200]": each pair shows its second value when non-empty, else the first.
                String text = "[" +
                        getViewName2(checkUrl,checkToken) + ":" +
                        getViewName2(checkDisplayName,checkToneUri) +
                        "]";
                holder.telephoneView.setText(text);
                holder.telephoneView.setVisibility(View.VISIBLE);

                // 解除ボタン
                holder.unholdText.setText(R.string.hold_list_view_button_text_unhold);
                // Both buttons use the item's callId and linkedCallId, captured as finals for the
                // listeners.
                final String finalUrl = item.callId;
                final String finalToken = item.linkedCallId;
                holder.unholdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            logger.t("unhold");
                            // The tone is stopped before the listener is called; the conference
                            // drop handler below does not stop it.
                            GroupCallManager.stopTone();
                            listener.unholdConference(finalUrl, finalToken);
                        }
                    }
                });

                // 解除/ドロップボタン
                holder.dropButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            logger.t("Drop");
                            listener.dropConference(finalUrl, finalToken);
                        }
                    }
                });

                // ドロップボタン無効
                holder.dropArea.setVisibility(View.GONE);
                return view;
            }

            // アイコンの取得
            boolean hasImage = false;
            // Only a non-null, non-empty photo URI is loaded; a load failure is logged and treated
            // like a missing bitmap.
            if (StringHelper.isNotNullAndNone(subPhotoUri)) {
                // URIが設定されているとき
                // 画像取得
                Bitmap bitmap = null;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    bitmap = ContactUtil.loadBitmapFromUri(resolver, subPhotoUri);
                } catch (Exception e) {
                    logger.e("Error", e);
                }

                if (null != bitmap) {
                    holder.photoView.setImageBitmap(bitmap);
                    hasImage = true;
                }
            }
            // Thumbnailとして写真が取得できなかった場合、代替画像を表示する
            if (!hasImage) {
                // Set whenever no bitmap was obtained, so a recycled row never keeps another
                // caller's photo.
                holder.photoView.setImageResource(R.drawable.no_image_small_image);            }

            // URLと表示名の取得
            url = item.getUrl();
            displayName = item.getDisplayName();

            // Name rules are tried in order: anonymous group call, operator group call, a known
            // name, then the bare url; the first match decides.
            if ((groupCall) && (StringHelper.isGroupCallAnonymous(url))) {
                // 匿名着信のとき
                holder.displayNameView.setText(resources.getString(R.string.history_anonymous));
                holder.telephoneView.setVisibility(View.GONE);
            }
            else if ((groupCall) && ((StringHelper.isGroupCallOperator(url)) ||
                    (StringHelper.isGroupCallOperator(displayName)))) {
                // オペレーター着信のとき
                holder.displayNameView.setText(url);
                // The url is shown as the name even when only displayName passed the operator
                // test.
                holder.telephoneView.setVisibility(View.GONE);
            } else if (StringHelper.isNotNullAndNone(displayName)) {
                // 名前が登録されているとき
                holder.displayNameView.setText(displayName);
                holder.telephoneView.setText(url);
                holder.telephoneView.setVisibility(View.VISIBLE);
            } else {
                // 名前が登録されていないとき
                holder.displayNameView.setText(url);
                holder.telephoneView.setVisibility(View.GONE);
            }

            // 解除ボタンの種別
            if (groupCall) {
                // グループ着信時
                // グループ着信時ドロップボタン無効
                holder.dropArea.setVisibility(View.GONE);

                // 解除ボタン テキスト
                holder.unholdText.setText(R.string.hold_list_view_button_text_answer);

                // 解除ボタンクリック
                final String callId = item.callKey;
                // The answer tap looks up the stored group call by callKey; when getGroupCall
                // returns null the tap only stops the tone.
                holder.unholdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            GroupCallManager.stopTone();
                            PushMessage pushMessage = GroupCallManager.getGroupCall(context, callId);
                            if (pushMessage != null) {
                                listener.answerGroupCall(pushMessage, callId);
                            }
                        }
                    }
                });

                // 背景色を切り替える
                if (anonymous) {
                    // 匿名の場合
                    if (rejectVoice) {
                        // 許可しない場合、黒背景/非活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.hold_list_select_mask_color);
                        // Background and mask form a two-by-two table of anonymous by rejectVoice,
                        // and anonymous rows use the select variants of both.
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask_select);
                    } else {
                        // 許可する場合、青背景/非活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.orca_list_selected_color);
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask_blue_select);
                    }
                } else {
                    // 匿名以外
                    if (rejectVoice) {
                        // 許可しない場合、黒背景/活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.hold_list_mask_color);
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask);
                    } else {
                        // 許可する場合、白背景/活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.orca_white);
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask_blue);
                    }
                }

                // ボタンの表示非表示制御
                if (rejectVoice) {
                    // ボタン非表示
                    holder.unholdArea.setVisibility(View.INVISIBLE);
                    // ロック表示
                    holder.lockedArea.setVisibility(View.VISIBLE);
                } else {
                    // Without rejectVoice the answer button shows only for nurseCall rows;
                    // INVISIBLE keeps its space in the layout, unlike GONE.
                    if (!nurseCall) {
                        // ボタン非表示
                        holder.unholdArea.setVisibility(View.INVISIBLE);
                    } else {
                        // ボタン表示
                        holder.unholdArea.setVisibility(View.VISIBLE);
                    }
                    // ロック非表示
                    holder.lockedArea.setVisibility(View.GONE);
                }

                // 共有着信であれば、最下部に帯を表示する。
                if (shared) {
                    // shared can show the bottom band only on group-call rows; conference and
                    // single rows always hide it.
                    holder.lockDividerEnd.setVisibility(View.VISIBLE);
                } else {
                    holder.lockDividerEnd.setVisibility(View.GONE);
                }

            } else {
                // ロック帯を非表示
                holder.lockDividerEnd.setVisibility(View.GONE);
                // 個別着信
                if (hold) {
                    // 個別着信ホールド時
                    // 個別着信ホールド時 解除ボタンのテキストを応答とする
                    holder.unholdText.setText(R.string.hold_list_view_button_text_answer);
                    // 背景色を切り替える
                    if (rejectVoice) {
                        // 許可しない場合、黒背景/活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.hold_list_mask_color);
                        // A held single call with rejectVoice hides both button areas and shows
                        // the lock, so neither answer nor drop can be tapped.
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask);
                        // ボタンを表示しない
                        holder.unholdArea.setVisibility(View.INVISIBLE);
                        // ドロップボタンを表示しない
                        holder.dropArea.setVisibility(View.GONE);
                        // ロック表示
                        holder.lockedArea.setVisibility(View.VISIBLE);
                    } else {
                        // 許可する場合、白背景/活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.orca_white);
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask_blue);
                        // ボタンを表示する
                        if (!nurseCall) {
                            // ボタン非表示
                            holder.unholdArea.setVisibility(View.INVISIBLE);
                        } else {
                            // ボタン表示
                            holder.unholdArea.setVisibility(View.VISIBLE);
                        }

                        // ロック非表示
                        holder.lockedArea.setVisibility(View.GONE);

                        // 個別着信側ナースコールロック付きのドロップ処理
                        String displayname = item.xRingerInfo;
                        // Held single calls whose xRingerInfo starts with this prefix never show the
                        // drop area.
                        if((displayname != null) && (displayname.startsWith("Nurse-Call-Ringer"))) {
                            // ナースコールパターン
                            holder.dropArea.setVisibility(View.GONE);
                        } else {
                            // ドロップボタン有効
                            holder.dropArea.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // 個別着信解除時
                    // 個別着信解除時 解除ボタンのテキストを解除とする
                    holder.unholdText.setText(R.string.hold_list_view_button_text_unhold);
                    // 背景色を切り替える
                    if (rejectVoice) {
                        // 許可しない場合、黒背景/活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.hold_list_mask_color);
                        // Unheld single calls use the red mask in both cases and never show the
                        // drop area.
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_red_mask);
                        // ボタンを表示しない
                        holder.unholdArea.setVisibility(View.INVISIBLE);
                        // ドロップボタン無効
                        holder.dropArea.setVisibility(View.GONE);
                        // ロック表示
                        holder.lockedArea.setVisibility(View.VISIBLE);
                    } else {
                        // 許可する場合、白背景/活性ボタン
                        holder.rootArea.setBackgroundResource(R.color.orca_white);
                        holder.photoMask.setImageResource(R.drawable.hold_list_image_mask_red);
                        // ボタンを表示する
                        if (!nurseCall) {
                            // ボタン非表示
                            holder.unholdArea.setVisibility(View.INVISIBLE);
                        } else {
                            // ボタン表示
                            holder.unholdArea.setVisibility(View.VISIBLE);
                        }

                        // ドロップボタンを非表示
                        holder.dropArea.setVisibility(View.GONE);
                        // ロック非表示
                        holder.lockedArea.setVisibility(View.GONE);
                    }
                }

                // callId is captured once and used by the answer, unhold and drop listeners below.
                final String finalUrl = item.callId;
                // 解除ボタンクリック
                if (hold) {

                    // ホールド時
                    holder.unholdButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                logger.t("answer");
                                GroupCallManager.stopTone();
                                // Held single calls answer instead of unholding, matching the
                                // answer label set above.
                                listener.answer(finalUrl);
                            }
                        }
                    });

                } else {
                    // An unheld locked call gets no new unhold listener here; its button was
                    // already disabled above because locked is set.
                    if(!locked) {
                        // 解除時、ロック状態の解除ボタン以外は有効
                        holder.unholdButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener != null){
                                    logger.t("unhold");
                                    GroupCallManager.stopTone();
                                    listener.unhold(finalUrl);
                                }
                            }
                        });
                    }
                }

                // ドロップボタンクリック
                holder.dropButton.setOnClickListener(new View.OnClickListener() {
                    // Drop forwards callId only and does not stop the tone.
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            logger.t("Drop");
                            listener.drop(finalUrl);
                        }
                    }
                });

            }

        } catch (Exception ex) {
            // Any exception ends binding for this row after logging, so views after the failing
            // step keep their earlier state.
            logger.e("Error", ex);
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // itemCount is refreshed before super so the ListView, which asks getCount during the
        // refresh, sees the new size; after adding two items through getItems, the count keeps its
        // old value until this runs.
        itemCount = items.size();
        super.notifyDataSetChanged();
        logger.t("notifyDataSetChanged()");
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Same snapshot on invalidation, keeping getCount in step with items.
        itemCount = items.size();
        super.notifyDataSetInvalidated();
        logger.t("notifyDataSetInvalidated()");
    }

    @Override
    public int getCount() {
        // Returns the snapshot rather than items.size(); it starts at 0, so a new adapter shows no
        // rows until a notify call.
        return itemCount;
    }

    /**
     * 表示名の取得
     * 表示名が未設定の場合、url
     */
    private String getViewName2(String url, String displayName) {

        logger.t("getViewName() Start. number[" + url + "] displayName[" + displayName + "]");

        // Starts from the first argument and replaces it only when the second is non-null and
        // non-empty; getViewName2("100", "") returns 100 and getViewName2("100", "Front Desk")
        // returns Front Desk.
        String name = url;

        boolean isDisplayName = StringHelper.isNotNullAndNone(displayName);
        if (isDisplayName) {
            name = displayName;
        }

        logger.t("getViewName() [" + name + "]");

        return name;
    }


    public ArrayList<MessageDetail> getItems() {
        // Returns the live list itself; changes to it need a notify call before getCount reflects
        // them.
        return items;
    }

    public void setListener(HoldActionListener listener) {
        // A null listener is allowed: every button handler checks it first and then does nothing.
        this.listener = listener;
    }

    /**
     * コールバック
     */
    public interface HoldActionListener {

        /**
         * 解除ボタンクリック
         * @param callId
         */
        void unhold(String callId);

        /**
         * 囲話の解除ボタンクリック
         * @param callId
         * @param linkedCallId
         */
        void unholdConference(String callId, String linkedCallId);

        /**
         * Drop button of a conference row, given the same callId and linkedCallId as
         * unholdConference.
         */
        void dropConference(String callId, String linkedCallId);

        /**
         * ドロップボタンクリック
         * @param callId
         */
        void drop(String callId);

        /**
         * グループ着信の応答ボタンクリック
         * @param pushMessage
         * @param callId
         */
        void answerGroupCall(PushMessage pushMessage, String callId);

        /**
         * 応答ボタンクリック
         * @param callId
         */
        void answer(String callId);

    }

    /**
     * ViewHolder
     */
    static class HoldViewHolder {

        /**
         * Views found once per inflated row; getView rebinds them on each call.
         */
        ImageView photoView = null;
        TextView displayNameView = null;
        TextView telephoneView = null;
        ImageView unholdButton = null;
        ImageView dropButton = null;
        TextView dropText = null;
        TextView unholdText = null;
        ImageView photoMask = null;
        /**
         * Holds the drop button; hiding this area is what removes drop from a row.
         */
        ConstraintLayout dropArea = null;
        /**
         * Bottom band, shown only for shared group calls.
         */
        View lockDividerEnd = null;
        TextView pilotNameView = null;
        ConstraintLayout rootArea = null;
        /**
         * Band shown when the item's groupLocked flag is set.
         */
        View lockDivider = null;
        /**
         * Lock indicator shown in place of the buttons when rejectVoice is set on non-conference
         * rows.
         */
        ConstraintLayout lockedArea = null;
        /**
         * Holds the unhold or answer button; set INVISIBLE rather than GONE when hidden on
         * non-conference rows.
         */
        ConstraintLayout unholdArea = null;
        ImageView pilotIcon = null;

    }

}
