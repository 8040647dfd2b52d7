/*
 * Keeps an EditText's numeric text grouped with commas. After each edit it strips old commas,
 * regroups the integer digits in threes from the right, keeps the decimal part and moves the
 * cursor to the end.
 */
package hami.rentalhome.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public final class ThousandSeparatorWatcher implements TextWatcher {

	EditText editText;

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}


	public ThousandSeparatorWatcher(EditText editText) {

		this.editText = editText;

	}

	// Reformats the integer part with thousands separators while leaving the decimal part as typed
	@Override
	public final void afterTextChanged(Editable s) {

		try {
			// Detaching the watcher stops its own setText calls from re-entering afterTextChanged.
			// Both the normal path and the catch add it back.
			editText.removeTextChangedListener(this);

			String text = editText.getText().toString();

			if (text != null && !text.equals("")) {

				// A leading dot becomes "0.", and a leading zero not followed by a dot clears the
				// field.
				if (text.startsWith("."))

					editText.setText("0.");

				if (text.startsWith("0") && !text.startsWith("0."))

					editText.setText("");

				String beforeDecimal = editText.getText().toString().replaceAll(",", "");

				if (!text.equals("")) {

					String afterDecimal = "";

					StringTokenizer initTokens = new StringTokenizer(beforeDecimal, ".");

					if (initTokens.countTokens() > 1) {

						beforeDecimal = initTokens.nextToken();

						afterDecimal = initTokens.nextToken();

					}

					String v3 = "";

					int i = beforeDecimal.length() - 1;

					// A trailing dot is kept as typed
					if (beforeDecimal.charAt(beforeDecimal.length() - 1) == '.') {

						i--;

						v3 = ".";

					}

					int t = 0;

					// The loop walks right to left while t counts digits, so 1234567 becomes
					// 1,234,567, and with a decimal part 1234.56 becomes 1,234.56.
					for (; i >= 0; i--) {

						if (t == 3) {

							v3 = "," + v3;

							t = 0;

						}

						v3 = beforeDecimal.charAt(i) + v3;

						t++;

					}

					String term = v3;

					if (afterDecimal.length() > 0) {

						term += "." + afterDecimal;

					}

					editText.setText(term);

				}

				this.editText.setSelection(this.editText.getText().toString().length());

			}

			editText.addTextChangedListener(this);

		} catch (Exception e) {

			e.printStackTrace();

			editText.addTextChangedListener(this);

		}

	}

}
