/*
 * Shows Snackbars restyled as small centred toasts. Each call builds a Snackbar on the given view,
 * swaps its background and layout params, applies minimum size and padding in dp, then chooses the
 * content by type. TYPE_LOADING replaces the Snackbar's children with a vertical column holding a
 * spinner and text. Any other type puts a drawable above the single-line white message text:
 * TYPE_INFO maps to the info icon, and other values are used directly as a drawable resource id.
 * The static overloads only resolve string resources through the view's resources and pick a type
 * and length before delegating to showSnackbar.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.realsil.android.hearinghelper.R;

/**
 * <p>
 * It provides a way to show Snackbar quickly, example as below. you can use any of them what you like.<br/>
 * <code>
 * <p>
 * SnackbarUtil.showSnackbar(view, TYPE_INFO, content,Snackbar.LENGTH_LONG);<br/>
 * SnackbarUtil.showSnackbar(view, TYPE_LOADING, content, Snackbar.LENGTH_LONG);<br/>
 * SnackbarUtil.showSnackbar(view, img, content,Snackbar.LENGTH_LONG);<br/>
 * <p>
 * SnackbarUtil.showInfo(view,textContent);<br/>
 * SnackbarUtil.showError(view,textContent);<br/>
 * SnackbarUtil.showSuccess(view,textContent);<br/>
 * SnackbarUtil.showLoading(view,textContent);<br/>
 * <p>
 * SnackbarUtil.showInfoRes(view,resTextContent);<br/>
 * SnackbarUtil.showError(view,resTextContent);<br/>
 * SnackbarUtil.showSuccess(view,resTextContent);<br/>
 * SnackbarUtil.showLoading(view,resTextContent)<br/>
 * </code>
 * </p>
 */
public class SnackbarUtil {
    public static final String TAG = "SnackbarUtil";

    /**
     * Minimum width, minimum height and padding in dp, converted with dpToPx on every call.
     */
    public static final int MIN_WIDTH_DP = 100;
    public static final int MIN_HEIGHT_DP = 40;
    public static final int PADDING_DP = 12;

    /**
     * Both values are negative, while drawable resource ids passed in the same parameter are
     * positive, so the two kinds of value stay distinct.
     */
    public static final int TYPE_INFO = -1;
    public static final int TYPE_LOADING = -3;

    /**
     * @param view    top view group.
     * @param type    snackbar type,value is one of followings: {@link #TYPE_INFO} or {@link #TYPE_LOADING} or an drawable resource id .
     * @param content content of text.
     * @param length  snackbar length, value is one of followings: Snackbar.LENGTH_SHORT/Snackbar.LENGTH_LONG/Snackbar.LENGTH_INDEFINITE.
     */
    public static void showSnackbar(View view, int type, CharSequence content, int length) {
        Snackbar snackbar = Snackbar.make(view, content, length);
        View layout = snackbar.getView();
        //set background
        layout.setBackgroundResource(R.drawable.dialog_tips_gray_round_bg);
        // New FrameLayout params with wrapped size and CENTER gravity replace the ones Snackbar
        // set.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        //set Snackbar's position
        layout.setLayoutParams(params);
        //set min width
        layout.setMinimumWidth(dpToPx(view.getContext().getApplicationContext(),
                MIN_WIDTH_DP));
        //set min height
        layout.setMinimumHeight(dpToPx(view.getContext().getApplicationContext(),
                MIN_HEIGHT_DP));
        //set padding
        layout.setPadding(dpToPx(view.getContext().getApplicationContext(),
                PADDING_DP), dpToPx(view.getContext().getApplicationContext(),
                PADDING_DP), dpToPx(view.getContext().getApplicationContext(),
                PADDING_DP), dpToPx(view.getContext().getApplicationContext(),
                PADDING_DP));
        // The loading content is built only when the view is a SnackbarLayout. Otherwise the
        // default message view stays and no icon is added.
        if (type == TYPE_LOADING) {
            if (layout instanceof Snackbar.SnackbarLayout) {
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) layout;
                //If you want to show loading view,remove all child views.
                snackbarLayout.removeAllViews();
                //container
                LinearLayout linearLayout = new LinearLayout(snackbarLayout.getContext());
                // The container is centred horizontally inside the Snackbar frame.
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerParams.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.setLayoutParams(containerParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                //add progressbar
                MJLoadingView proBar = new MJLoadingView(snackbarLayout.getContext());
                LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                proBar.setLayoutParams(proParams);

                //add textView
                TextView textView = new TextView(snackbarLayout.getContext());
                textView.setTextColor(Color.WHITE);
                textView.setMaxLines(1);
                textView.setText(content);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leaves a 4dp gap between the spinner and the text.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, textView.getResources().getDisplayMetrics());
                params2.topMargin = margin;
                textView.setLayoutParams(params2);

                linearLayout.addView(proBar);
                linearLayout.addView(textView);

                snackbarLayout.addView(linearLayout);
            }
        } else {
            // Any non-loading type other than TYPE_INFO is passed straight on as a drawable id,
            // such as the error and success icons.
            if (type == TYPE_INFO) {
                type = R.drawable.ic_dialog_tips_notify_info;
            }
            // The default message view, found by its Material id; it is restyled here, not
            // replaced.
            TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setTextColor(Color.WHITE);
            // The top slot puts the icon above the text; 0 for the other sides means no drawable
            // there.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, type, 0, 0);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, textView.getResources().getDisplayMetrics());
            textView.setCompoundDrawablePadding(padding);
        }
        // Fades in and out instead of sliding.
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
        snackbar.setDuration(length);
        snackbar.show();
    }


    /**
     * Error and success both use their own icon and the short duration.
     */
    public static void showError(View view, CharSequence content) {
        showSnackbar(view, R.drawable.ic_dialog_tips_notify_error, content, Snackbar.LENGTH_SHORT);
    }

    public static void showLoading(View view, CharSequence content) {
        // LENGTH_INDEFINITE keeps the loading bar on screen until it is dismissed or another
        // Snackbar replaces it.
        showSnackbar(view, TYPE_LOADING, content, Snackbar.LENGTH_INDEFINITE);
    }

    public static void showSuccess(View view, CharSequence content) {
        showSnackbar(view, R.drawable.ic_dialog_tips_notify_success, content, Snackbar.LENGTH_SHORT);
    }

    /**
     * Resolves the text with getText, which keeps any styling defined in the resource.
     */
    public static void showError(View view, int id) {
        CharSequence content = view.getResources().getText(id);
        showError(view, content);
    }

    public static void showLoading(View view, int id) {
        CharSequence content = view.getResources().getText(id);
        showLoading(view, content);
    }

    public static void showSuccess(View view, int id) {
        CharSequence content = view.getResources().getText(id);
        showSuccess(view, content);
    }

    /**
     * type follows the showSnackbar rules: TYPE_INFO, TYPE_LOADING or a drawable resource id.
     */
    public static void showWithTypeRes(View view, int type, int id) {
        CharSequence content = view.getResources().getText(id);
        showSnackbar(view, type, content, Snackbar.LENGTH_SHORT);
    }


    public static void showInfo(View view, CharSequence content, int length) {
        showSnackbar(view, TYPE_INFO, content, length);
    }

    public static void showInfoRes(View view, int id, int length) {
        CharSequence content = view.getResources().getText(id);
        showSnackbar(view, TYPE_INFO, content, length);
    }


    /**
     * The default info call uses the short duration; the overload that takes a length lets callers
     * choose another.
     */
    public static void showInfo(View view, CharSequence content) {
        showSnackbar(view, TYPE_INFO, content, Snackbar.LENGTH_SHORT);
    }

    public static void showInfoRes(View view, int id) {
        CharSequence content = view.getResources().getText(id);
        showSnackbar(view, TYPE_INFO, content, Snackbar.LENGTH_SHORT);
    }

    public static void showWithType(View view, int type, CharSequence content) {
        showSnackbar(view, type, content, Snackbar.LENGTH_SHORT);
    }

    /**
     * Scales by display density and truncates the result: 12dp at density 2.75 gives 33px, and
     * 100dp at density 1.5 gives 150px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
