/*
 * Keeps an EditText holding hex digits grouped in pairs, such as "12 ab 3". onTextChanged rejects
 * an insertion whose first character is not a hex digit by rewriting the text; otherwise it sets
 * formatPending. afterTextChanged then strips the spaces, regroups the digits, stores the result
 * in formatted and writes it back. That setText re-enters onTextChanged, which recognises its own
 * output by comparing it with formatted, moves the cursor past any space and clears both flags.
 */
package com.realsil.android.hearinghelper.view;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class HexInputWatcher implements TextWatcher {
    public static final String TAG = "CustomTextWatcher";

    public boolean formatPending = false;
    public boolean invalidInput = false;
    public String formatted = "";
    /**
     * Cursor position computed during the user's edit and applied by the re-entrant call that
     * follows setText.
     */
    public int cursor;

    public EditText editText;

    public HexInputWatcher(EditText editText) {
        this.editText = editText;

        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Let long input wrap onto further lines.
        this.editText.setSingleLine(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int position, int before,
                              int count) {
        try {
            String hex = s.toString();
            // Typing "a" after "12" makes afterTextChanged write "12 a". Here the character before
            // cursor 3 is a space, so the cursor moves to 4, which selects the end.
            if (formatted.equals(hex)) {
                if (invalidInput) {
                    cursor--;
                } else if (cursor >= 1 && hex.length() > cursor - 1 && hex.charAt(cursor - 1) == ' ') {
                    cursor++;
                }
                if (formatted.length() > cursor) {
                    editText.setSelection(cursor);
                } else {
                    editText.setSelection(formatted.length());
                }
                formatPending = false;
                invalidInput = false;
                return;
            }

            formatPending = true;
            cursor = position;

            // A deletion: step back over a space that sits just before the cursor.
            if (count == 0) {
                if (cursor >= 1 && hex.length() > cursor-1 && hex.charAt(cursor - 1) == ' ') {
                    cursor--;
                }
            } else {
                cursor = position + count;

                // Drop the inserted text unless it starts with a hex digit
                char toCheck = hex.substring(position, cursor).toCharArray()[0];
                // Accepts only ASCII 0-9, A-F and a-f; only the first inserted character is
                // checked.
                if ((toCheck < 0x30 || toCheck > 0x39)
                        && (toCheck < 0x41 || toCheck > 0x46)
                        && (toCheck < 0x61 || toCheck > 0x66)) {
                    invalidInput = true;
                    String newText = hex.substring(0, position) + hex.substring(cursor, hex.length());
                    editText.setText(newText);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (formatPending) {
                // Group the digits in pairs separated by a space
                StringBuilder format = new StringBuilder();
                format.append(s.toString().replace(" ", ""));
                int spaces;
                // Four digits get one space ("12 34") and five get two ("12 34 5"). An empty
                // string gives -1, so the loop does not run.
                if (format.length() % 2 == 0) {
                    spaces = format.length() / 2 - 1;
                } else {
                    spaces = format.length() / 2;
                }
                int offset = 2;
                for (int i = 0; i < spaces; i++) {
                    format.insert(offset, " ");
                    // Each insert adds a space after a pair of digits, so the next gap is three
                    // characters further on.
                    offset = offset + 3;
                }
                formatted = format.toString();
                editText.setText(format);
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }
}
