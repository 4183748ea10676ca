/*
 * Binds rows of editable addresses. The adapter's own items are integer ids, while each row's text
 * is read by position from the list that AddressActionListener.getAddresses returns, whose entries
 * hold an id at index 0 and the address at index 1. getView fills the EditText and picks the
 * trailing icon, tagging it TAG_DELETE when the row has text and TAG_CONTACT when it is empty.
 * Losing focus writes the edited text back into that shared list and updates the icon. Tapping the
 * icon deletes the row or asks for a contact, passing the row's id and position to the listener.
 */
package app.history;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.List;

/**
 * アドレスリストアダプタークラス
 */
public class AddressListAdapter extends ArrayAdapter<Integer> {

    /**
     * ログ出力インスタンス
     */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * コンストラクタ
     */
    public AddressListAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using the
        // ArrayAdapter default view creation.
        super(context, 0);
    }

    /**
     * Every bind, focus change and tap goes through this listener, so it has to be set before the
     * list is shown; the address list it returns is read and changed in place.
     */
    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    /**
     * コールバック
     */
    private AddressActionListener listener = null;

    /**
     * ListView制御用ViewHolderクラス
     */
    static class AddressViewHolder {
        /**
         * Holds the edited text; its tag is set to the row's phoneImage so the focus listener can
         * reach the icon from the EditText alone.
         */
        EditText addressText = null;
        /**
         * Trailing icon whose String tag, TAG_DELETE or TAG_CONTACT, tells the click listener
         * which action to run.
         */
        ImageView phoneImage = null;
    }

    /**
     * Rows are matched by position: the adapter item at a position gives the id passed to both
     * callbacks, and getAddresses must return entries at the same positions, each as {id,
     * address}.
     */
    public interface AddressActionListener {
        void selectContact(int id, int position);

        void deleteAddress(int id, int position);
        List<String[]> getAddresses();
    }

    /**
     * getView() ListViewのviewを返却する
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        AddressViewHolder holder;

        // レイアウト初期生成
        if (null == view) {

            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listview_im_create_address_item, null);

            holder = new AddressViewHolder();
            holder.addressText = view.findViewById(R.id.imcreate_addressitem_addresstext);
            holder.phoneImage = view.findViewById(R.id.imcreate_addressitem_phoneimage);
            view.setTag(holder);

        } else {
            // A recycled row carries the holder stored when it was inflated, so the findViewById
            // lookups are skipped.
            holder = (AddressViewHolder)view.getTag();
        }

        try {
            List<String[]> addressList = listener.getAddresses();
            String addressText = null;

            // A position past the end of the address list leaves the text null, so the row shows
            // empty with the phonebook icon; for entries {"5","100"} and {"6",""}, row 0 shows 100
            // with the delete icon and row 1 shows the phonebook icon.
            if(addressList != null && position < addressList.size()) {
                addressText = addressList.get(position)[1];
            }
            holder.addressText.setText(addressText);
            if (addressText != null && !addressText.isEmpty()) {
                holder.phoneImage.setImageResource(R.drawable.im_ui_button_address_delete_image);
                holder.phoneImage.setTag("TAG_DELETE");
            } else {
                holder.phoneImage.setImageResource(R.drawable.im_ui_button_phonebook_image);
                holder.phoneImage.setTag("TAG_CONTACT");
            }

        } catch (Exception e) {
            logger.e(e);
        }

        // Set on every bind because a recycled row may carry another tag; the focus listener casts
        // this tag to ImageView.
        holder.addressText.setTag(holder.phoneImage);
        // Listeners are replaced on each bind so they capture the current position rather than the
        // one the recycled row first showed.
        holder.addressText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                logger.t("onFocusChange() hasFocus[" + hasFocus + "] [" +((EditText)v).getText().toString() + "]");
                // Only losing focus commits the text; gaining focus just logs.
                if (!hasFocus) {
                    try {
                        List<String[]> addressList = listener.getAddresses();

                        // The entry is replaced with a new array that keeps the id at index 0, and
                        // an empty edit stores "" and switches back to the contact icon.
                        if(addressList.size() > 0 && position < addressList.size()) {
                            String id = addressList.get(position)[0];
                            String addressText = addressList.get(position)[1];

                            String editText = ((EditText) v).getText().toString();
                            logger.t("onFocusChange() addressList.size()[" + addressList.size() + "] id[" + id + "] TEXT[" + addressText + "] EditText[" + editText + "]");

                            if (editText.isEmpty()) {
                                addressList.set(position, new String[]{String.valueOf(id), ""});
                                ((ImageView) v.getTag()).setImageResource(R.drawable.im_ui_button_phonebook_image);
                                ((ImageView) v.getTag()).setTag("TAG_CONTACT");
                            } else {
                                addressList.set(position, new String[]{String.valueOf(id), editText});
                                ((ImageView) v.getTag()).setImageResource(R.drawable.im_ui_button_address_delete_image);
                                ((ImageView) v.getTag()).setTag("TAG_DELETE");
                            }
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    }
                }
                logger.t("onFocusChange() End.");
            }
        });

        // Final copy so the click listener can reach this bind's holder.
        final AddressViewHolder viewHolder = holder;
        holder.phoneImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logger.t("onClick() Start.");

                // ボタンの無効化
                viewHolder.phoneImage.setEnabled(false);

                // ハンドラーを生成
                final Handler handler = new Handler(Looper.getMainLooper());
                // The icon is disabled for 500 ms to ignore repeated taps; the main-looper handler
                // re-enables it even if the action below throws.
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // ボタンの有効化
                        viewHolder.phoneImage.setEnabled(true);
                    }
                }, 500);

                try {
                    if ("TAG_DELETE".equals(view.getTag())) {
                        // Clearing focus first fires onFocusChange with hasFocus false, so unsaved
                        // text is written to the list before the row is deleted.
                        viewHolder.addressText.clearFocus();
                        listener.deleteAddress(getItem(position), position);
                    } else {
                        // Any other tag, including TAG_CONTACT, asks the listener to pick a
                        // contact for this row.
                        listener.selectContact(getItem(position), position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logger.t("onClick() End.");
            }
        });

        return view;
    }
}
