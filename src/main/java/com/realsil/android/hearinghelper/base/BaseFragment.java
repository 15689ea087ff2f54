/*
 * Base for the app's fragments. onCreateView stores the inflater and container, lets the subclass
 * build its root view in createView, and requires a content view before initViews, initListeners
 * and initTag run. Subclasses set the root through inflateContent or setContentView, and both also
 * record the view's context. Activity starts add slide or bottom transitions on the host activity,
 * and the message helpers forward to the host BaseActivity.
 */
package com.realsil.android.hearinghelper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.realsil.android.hearinghelper.R;

@SuppressWarnings("unused")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one value is shared by every fragment; initTag sets it each time a view is
     * created.
     */
    public static String tag;

    /**
     * These are set in onCreateView, so they are null before it runs.
     */
    public ViewGroup container;
    public View contentView;
    public LayoutInflater layoutInflater;
    public Context context;

    public abstract void createView();

    public abstract void initViews();

    public abstract void initListeners();

    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.layoutInflater = inflater;
        this.container = container;

        // createView must call inflateContent or setContentView; otherwise checkContentView throws
        // IllegalStateException.
        createView();

        checkContentView();
        initViews();
        initListeners();
        initTag();

        return contentView;
    }

    public final void checkContentView() {
        if (contentView == null) {
            throw new IllegalStateException("Please set the contentView at first!");
        }
    }

    public void setContentView(View view) {
        this.contentView = view;
        context = contentView.getContext();
    }

    public void inflateContent(int resourceId) {
        // attachToRoot false, because the fragment manager attaches the view returned from
        // onCreateView.
        this.contentView = this.layoutInflater.inflate(resourceId, this.container, false);
        context = contentView.getContext();
    }

    public String getAppString(int resourceId) {
        // Resolves the string through the application context's resources; it needs contentView to
        // be set.
        return contentView.getContext().getApplicationContext().getResources().getString(resourceId);
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast, so choosing the wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) contentView.findViewById(id);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The host may be null or finishing, for example when the fragment is detached, so the
        // transition is set only while the host activity is live.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(
                    R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(
                    R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    public void startActivityFromBottom(Intent intent) {
        // Calls super.startActivity rather than the overridden startActivity, so only the bottom
        // transition is set.
        super.startActivity(intent);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(
                    R.anim.anim_bottom_in, R.anim.anim_bottom_silent);
        }
    }

    public void startActivityForResultFromBottom(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(
                    R.anim.anim_bottom_in, R.anim.anim_bottom_silent);
        }
    }

    public final void initTag() {
        tag = "j.doe";
    }

    public void showMessage(int messageResId) {
        // The host is cast to BaseActivity, which throws ClassCastException if the fragment sits
        // in any other activity.
        if (getActivity() != null &&
                !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showMessage(messageResId);
        }
    }

    public void showMessage(String message) {
        if (getActivity() != null &&
                !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showMessage(message);
        }
    }
}
