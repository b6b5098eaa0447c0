/*
 * Validates form input: the TextView constructor backs the empty, password and phone checks, which
 * trim the view's current text, while the string constructors back the email match and the
 * comparison.
 */
package wesa.navisat_gps.navisatdriver.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

public class EditText_Utils {
    TextView textView;
    String stringOne, stringTwo;

    public EditText_Utils(TextView textView) {
        this.textView = textView;
    }

    public EditText_Utils(String stringOne, String stringTwo) {
        this.stringOne = stringOne;
        this.stringTwo = stringTwo;
    }

    public EditText_Utils(String stringOne) {
        this.stringOne = stringOne;
    }

    public boolean isEmpty() {
        String text = textView.getText().toString().trim();
        return TextUtils.isEmpty(text);
    }

    /**
     * True only when at least eight characters remain after trimming.
     */
    public boolean isPasswordValid() {
        String text = textView.getText().toString().trim();
        return text.length() > 7;
    }

    public boolean isEmailValid() {
        return Patterns.EMAIL_ADDRESS.matcher(stringOne).matches();
    }

    /**
     * Lexicographic order of the two strings (negative, zero or positive), so it needs the
     * two-string constructor.
     */
    public int compareStrings() {
        return stringOne.compareTo(stringTwo);
    }
    public boolean isPhoneValid(){
        String text = textView.getText().toString().trim();
        return text.length() == 9;
    }
}
