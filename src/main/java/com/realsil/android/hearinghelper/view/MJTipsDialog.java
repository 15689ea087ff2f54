/*
 * Builds a small rounded popup that shows an optional icon above an optional single-line message.
 * The Builder collects the type, the cancel behaviour and the text. build() then assembles a
 * vertical LinearLayout as the dialog's whole content view: a loading view or a success, error or
 * info image first, then the message with a 12 dp gap when an icon is present. The dialog keeps
 * the chosen type and the generated id of the message view, so callers can read them back after
 * building.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.realsil.android.hearinghelper.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @描述: 提示 对话框
 */
public class MJTipsDialog extends AppCompatDialog {
    /**
     * TYPE_NONE shows no icon, TYPE_LOADING shows MJLoadingView, and the remaining three show an
     * image.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_INFO = 4;

    /**
     * Generated id of the message TextView. It stays 0 when the message was empty, because no view
     * is created then.
     */
    public int textId;
    /**
     * Copied from the Builder as the last step of build().
     */
    public int type;

    @IntDef({TYPE_NONE, TYPE_LOADING, TYPE_SUCCESS, TYPE_ERROR, TYPE_INFO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsType {
    }

    public MJTipsDialog(Context context) {
        this(context, R.style.AppTheme_TipsDialog);
    }

    public MJTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must run before any content is set, which is why it is in the constructor ahead of
        // build's setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public int getTextId() {
        return textId;
    }

    /**
     * Static helpers through which the Builder writes the type and text id into the dialog.
     */
    public static void assignType(MJTipsDialog dialog, int type) {
        dialog.setType(type);
    }

    public static void assignTextId(MJTipsDialog dialog, int textId) {
        dialog.setTextId(textId);
    }

    public int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setTextId(int textId) {
        this.textId = textId;
    }

    public static class Builder {
        // predefine style
        public static final int DEFAULT_MIN_HEIGHT_DP = 40;
        public static final int DEFAULT_MIN_WIDTH_DP = 120;
        public static final int DEFAULT_MAX_WIDTH = 270;
        public static final int DEFAULT_PADDING_HORIZONTAL_DP = 16;
        public static final int DEFAULT_PADDING_VERTICAL_DP = 14;

        @TipsType
        public int type = TYPE_NONE;
        /**
         * By default the dialog can be dismissed with back but not by touching outside it.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = false;
        public CharSequence message;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Sets the kind of icon shown above the message.
         */
        public Builder setType(@TipsType int type) {
            this.type = type;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Adds a 12 dp top margin only when an icon sits above the message. The pixel value is
         * computed from the Builder's own context, not from the argument.
         */
        public final LinearLayout.LayoutParams createTopMarginParams(Context context) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (type != TYPE_NONE) {
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        12, this.context.getResources().getDisplayMetrics());
            }
            return layoutParams;
        }

        public final LinearLayout.LayoutParams createIconLayoutParams(Context context) {
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return iconParams;
        }

        /**
         * Truncates rather than rounds. For example, 16 dp at density 2.625 gives 42.
         */
        public static int dpToPx(Context context, float dpValue) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                    context.getResources().getDisplayMetrics());
        }

        public Builder setCancelable(boolean val) {
            cancelable = val;
            return this;
        }

        /**
         * Each call creates a new dialog and layout from the Builder's current values.
         */
        public MJTipsDialog build() {
            MJTipsDialog dialog = new MJTipsDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Context context = dialog.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundResource(R.drawable.dialog_tips_gray_round_bg);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setMinimumWidth(dpToPx(this.context, DEFAULT_MIN_WIDTH_DP));
            layout.setMinimumHeight(dpToPx(this.context, DEFAULT_MIN_HEIGHT_DP));
            int horizontalPadding = dpToPx(this.context, DEFAULT_PADDING_HORIZONTAL_DP);
            int verticalPadding = dpToPx(this.context, DEFAULT_PADDING_VERTICAL_DP);
            layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Picks the icon from type. TYPE_NONE and any other value add nothing.
            if (type == TYPE_LOADING) {
                MJLoadingView progressView = new MJLoadingView(context);
                layout.addView(progressView, createIconLayoutParams(context));
            } else if (type == TYPE_SUCCESS || type == TYPE_ERROR || type == TYPE_INFO) {
                AppCompatImageView imageView = new AppCompatImageView(this.context);
                if (type == TYPE_SUCCESS) {
                    imageView.setImageResource(R.drawable.ic_dialog_tips_notify_success);
                } else if (type == TYPE_ERROR) {
                    imageView.setImageResource(R.drawable.ic_dialog_tips_notify_error);
                } else {
                    imageView.setImageResource(R.drawable.ic_dialog_tips_notify_info);
                }
                layout.addView(imageView, createIconLayoutParams(context));

            }

            // An empty or null message adds no view and leaves textId at 0. Otherwise the
            // generated id lets getTextId be used with findViewById to reach the message.
            if (!TextUtils.isEmpty(message)) {
                TextView textView = new TextView(this.context);
                int id = View.generateViewId();
                MJTipsDialog.assignTextId(dialog, id);
                textView.setId(id);
                // Long messages are cut to one line with an ellipsis at the end, inside the
                // maximum size the layout allows.
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(14.0f);
                textView.setTextColor(0xffffffff);
                textView.setText(message);
                layout.addView(textView, createTopMarginParams(this.context));
            }

            // The content wraps its children, so the popup is sized by its icon, text, padding and
            // minimum width and height.
            dialog.setContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            MJTipsDialog.assignType(dialog, type);
            return dialog;
        }
    }

}
