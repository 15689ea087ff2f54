/*
 * Centres a checkbox's left compound drawable together with its text when gravity is 17, the value
 * of Gravity.CENTER, by moving the drawable's bounds on each draw.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CenterCheckBox extends AppCompatCheckBox {
	public static final String TAG = "CenterCheckBox";
    public CenterCheckBox(Context context) {
        super(context);
    }

    public CenterCheckBox(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CenterCheckBox(Context context, AttributeSet attrs, int defStyleAddr){
        super(context, attrs, defStyleAddr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Assumes a left compound drawable is set; index 0 is the left slot.
        Drawable drawable = getCompoundDrawables()[0];

        int left=0;

        // The left edge is half the space left over after the drawable and the text: width 300 px,
        // drawable 40 px and text 100 px give (300 - 40 - 100) / 2 = 80. With any other gravity it
        // stays at 0.
        if(getGravity()==17) //kun zhong

            left = (int) (this.getWidth() - drawable.getIntrinsicWidth() - getPaint().

                    measureText(getText().toString()))/2;

        // The bounds are set after super.onDraw has painted, so the new position shows on the next
        // draw.
        drawable.setBounds(left, 0, left+drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

    }
}
