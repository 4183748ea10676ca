/*
 * Runs a dial pad screen. attach finds twelve key views and one EditText in the Activity, makes
 * each key click append its character, sets the field to phone input without the soft keyboard,
 * and restores text saved through GuiPreferenceHelper. A TextWatcher reports each inserted
 * character to the DtmfListener and to GuiPreferenceHelper, and moves text inserted mid-string to
 * the end. Two action-mode callbacks cut the long-press menus down to copy and select all, or
 * paste and select all, and paste drops ',' and '+'. The menu callbacks call the listener
 * directly, so setListener must come before any menu can open.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;

import com.zenlabex.android.endd.univerge.st.st500.R;

public class DtmfController {
	private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

	public interface DtmfListener {
		void onDigitInput(View v, String buttonsText);
		void onEditMenuOpened();
	}

	private DtmfListener listener;

	private boolean isGt890Model = false;

	private EditText dialpadEditText = null;

	/**
	 * Maps a key view id to the one-character string it types, for example R.id.keyStar gives "*";
	 * any other id gives null, which the click listener treats as no input.
	 */
	private String keyToDigit(int keyId) {
		if (keyId == R.id.keyOne) {
			return "1";
		} else if (keyId == R.id.keyTwo) {
			return "2";
		} else if (keyId == R.id.keyThree) {
			return "3";
		} else if (keyId == R.id.keyFour) {
			return "4";
		} else if (keyId == R.id.keyFive) {
			return "5";
		} else if (keyId == R.id.keySix) {
			return "6";
		} else if (keyId == R.id.keySeven) {
			return "7";
		} else if (keyId == R.id.keyEight) {
			return "8";
		} else if (keyId == R.id.keyNine) {
			return "9";
		} else if (keyId == R.id.keyZero) {
			return "0";
		} else if (keyId == R.id.keyStar) {
			return "*";
		} else if (keyId == R.id.keyPound) {
			return "#";
		}
		return null;
	}

	/**
	 * One instance serves all twelve keys. The appended text passes through textWatcher like any
	 * other edit, so every key press also reaches the listener and is saved. It relies on attach
	 * having already set dialpadEditText.
	 */
	private final View.OnClickListener keyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				String text = keyToDigit(v.getId());
				if (text != null) {
					dialpadEditText.append(text);
				}
			}
		}
	};

	Context context = null;

	/**
	 * The Activity's layout must hold R.id.dialpadEdit and all twelve key ids, because the
	 * findViewById results are used without null checks.
	 */
	public void attach(Activity activity) {
		// Read once per attach; the selection menu callback uses it to decide whether to stretch a
		// selection back to index 0.
		isGt890Model = ModelInfo.isGT890(null);
		int[] digitIds = new int[] {
				R.id.keyZero, R.id.keyOne, R.id.keyTwo, R.id.keyThree, R.id.keyFour, R.id.keyFive, R.id.keySix,
				R.id.keySeven, R.id.keyEight, R.id.keyNine, R.id.keyStar, R.id.keyPound,
		};

		dialpadEditText = (EditText) activity.findViewById(R.id.dialpadEdit);

		for (int viewId : digitIds) {
			activity.findViewById(viewId).setOnClickListener(keyClickListener);
		}

		dialpadEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		// The on-screen keys are the only way to type, so gaining focus must not open the soft
		// keyboard; clearing focus keeps the cursor hidden until a long press.
		dialpadEditText.setShowSoftInputOnFocus(false);
		dialpadEditText.clearFocus();

		dialpadEditText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// longPressed lets the focus listener show the cursor even on an empty field.
				// Returning false lets the EditText carry on with its default long-press handling,
				// which opens the selection or insertion menu.
				longPressed = true;
				if(dialpadEditText.hasFocus()){
					dialpadEditText.setCursorVisible(true);
				} else {
					dialpadEditText.requestFocus();
				}
				return false;
			}
		});
		
		context = activity.getApplicationContext();

		// restore the saved dial text
		String dialpadText = GuiPreferenceHelper.getDialpadDial(context);
		String text = dialpadEditText.getText().toString();

		// The field is overwritten only when the saved text is present and differs, ignoring case.
		// This runs before textWatcher is added, so restoring the text reports no digits.
		if (StringHelper.isNotNullAndNone(dialpadText) && !dialpadText.equalsIgnoreCase(text)) {
			dialpadEditText.setText(dialpadText);
		}

		// Removing the watcher first stops a repeated attach from registering it twice, which
		// would report every digit twice.
		try {
			dialpadEditText.removeTextChangedListener(textWatcher);
		} catch (Exception e) {
			logger.e(e);
		}
		dialpadEditText.addTextChangedListener(textWatcher);

		dialpadEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cursor shows when the field is focused and has text, or is focused and empty
				// after a long press. It is hidden when focus is lost, which also resets
				// longPressed.
				if (hasFocus) {
					if (dialpadEditText.getText().length() == 0) {
						if (longPressed) {
							dialpadEditText.setCursorVisible(true);
						} else {
							dialpadEditText.setCursorVisible(false);
						}
					} else {
						dialpadEditText.setCursorVisible(true);
					}
				} else {
					dialpadEditText.setCursorVisible(false);
					longPressed = false;
				}
			}
		});

		dialpadEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				listener.onEditMenuOpened();
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

				// on GT-890 extend the selection to the beginning of the text
				if (isGt890Model) {
					// Example: a selection of 3..7 becomes 0..7; a selection that already starts
					// at 0 is left alone.
					if (dialpadEditText.getSelectionStart() != 0) {
						dialpadEditText.setSelection(0, dialpadEditText.getSelectionEnd());
					}
				}

				int size = menu.size();

				// keep only copy and select all
				ArrayList<Integer> itemsToRemove = new ArrayList<Integer>();
				// Ids are collected first and removed afterwards, because removing items while
				// indexing would shift the later ones and skip some.
				for (int i = 0; i < size; ++i) {
					MenuItem item = menu.getItem(i);
					int itemId = item.getItemId();
					if (itemId != android.R.id.copy && itemId != android.R.id.selectAll) {
						itemsToRemove.add(itemId);
					}
				}
				for (Integer itemId : itemsToRemove) {
					menu.removeItem(itemId);
				}

				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});

		dialpadEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				listener.onEditMenuOpened();
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

				// Stays 0 when getText() returns null, and then paste stays in the menu.
				int textSize = 0;

				if (dialpadEditText.getText() != null) {
					textSize = dialpadEditText.getText().length();
				}

				int size = menu.size();

				int selectionStart = dialpadEditText.getSelectionStart();

				// keep paste and select all; paste only when the text is empty
				// or the cursor is at its end
				ArrayList<Integer> itemsToRemove = new ArrayList<Integer>();
				for (int i = 0; i < size; ++i) {
					MenuItem item = menu.getItem(i);
					int itemId = item.getItemId();
					if (itemId != android.R.id.paste && itemId != android.R.id.selectAll) {
						itemsToRemove.add(itemId);
					}
					// Paste is offered only on empty text or with the cursor at the end. Example:
					// for "123", a cursor at 3 keeps paste and a cursor at 1 removes it.
					if (itemId == android.R.id.paste && textSize > 0 && textSize != selectionStart) {
						itemsToRemove.add(itemId);
					}
				}
				for (Integer itemId : itemsToRemove) {
					menu.removeItem(itemId);
				}

				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				if (item.getItemId() == android.R.id.paste) {
					// Only the first clip item is read, and the result is appended at the end,
					// which matches the rule that paste is offered only there.
					ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = clipBoard.getPrimaryClip();
					if(clipData != null){
						CharSequence text = clipData.getItemAt(0).getText();
						
						if (text != null) {
							// paste without ',' and '+'
							StringBuilder filteredText = new StringBuilder();
							for(int i=0; i<text.length();i++){
								// Example: "+12,34" is appended as "1234"; only ',' and '+' are
								// dropped, and every other character is kept.
								if(!String.valueOf(text.charAt(i)).equals(",") && !String.valueOf(text.charAt(i)).equals("+")){
									filteredText.append(text.charAt(i));
								}
							}
							
							dialpadEditText.append(filteredText);
						}
					}
					// Returning true marks paste as handled, so the default paste does not also
					// insert the raw clipboard text.
					return true;
				}
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}

	/**
	 * Set by a long press and cleared when focus is lost; it is package-visible.
	 */
	boolean longPressed = false;
	/**
	 * Set just before the watcher's own setText, so the onTextChanged call that setText causes
	 * returns early once instead of reporting the moved text again.
	 */
	private boolean suppressTextChange = false;

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (suppressTextChange) {
				suppressTextChange = false;
				return;
			}

			String text = s.toString();

			// start and count give the inserted range: typing "5" into "1234" at index 2 gives
			// start 2, count 1 and changed "5". A pure deletion has count 0, so nothing is
			// reported.
			int end = start + count;

			String changed = text.substring(start, end);

			// Each character is reported and saved separately, and only while a listener is set.
			for (int i = 0; i < changed.length(); ++i) {

				if (listener != null) {
					String digit = changed.substring(i, i + 1);
					listener.onDigitInput(null, digit);
					GuiPreferenceHelper.setDialpadDial(context, digit);
				}
			}

			// move text inserted in the middle to the end
			if (end != s.length()) {
				// Example: "12534" after "5" was inserted at index 2 has end 3 against length 5,
				// so newText is "1234" and the field becomes "12345".
				String newText = s.toString().substring(0, start) + s.toString().substring(end);
				suppressTextChange = true;
				dialpadEditText.setText(newText + changed);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Focus is cleared after every change, key appends included, and the focus listener
			// then hides the cursor.
			dialpadEditText.clearFocus();
		}
	};

	/**
	 * Undoes the registration made in attach; after this, edits are neither reported nor moved to
	 * the end.
	 */
	public void removeTextWatcher(){
		try{
			dialpadEditText.removeTextChangedListener(textWatcher);
		} catch (Exception e) {
			logger.e(e);
		}
	}
	
	public void setListener(DtmfListener listener) {
		this.listener = listener;
	}
}
