/*
 * Sets a length limit on an EditText. A true isPos effectively lifts it to Integer.MAX_VALUE;
 * otherwise maxLength applies, with 0 or less falling back to 16. A null field is ignored.
 */
package com.syvovan.saas.common.utils;

import android.text.InputFilter;
import android.widget.EditText;

public class EditPwdUtil {

    private EditPwdUtil() {
    }


    public static void setMaxLength(boolean isPos, int maxLength, EditText pwdEt) {
        if (pwdEt != null) {
            //  默认最多 16 位
            if (isPos) {
                pwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            } else {
                if (maxLength <= 0) {
                    maxLength = 16;
                }
                pwdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }
    }
}
