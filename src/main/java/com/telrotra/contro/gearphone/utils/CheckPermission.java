package com.telrotra.contro.gearphone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and reports granted, denied and not-applicable (not declared by
 * this app) ones. The request runs through a small fragment added to the activity, which gets the
 * answer and removes itself.
 */
public class CheckPermission {

    public interface PermissionLinstener {
        void onSuccess(Context mContext, List<String> grantedPermission);

        void onFailed(Context mContext, List<String> deniedPermissions);

        void onNotApply(Context mContext, List<String> notApplyPermissions);
    }

    private final Context mContext;

    public CheckPermission(Context context) {
        mContext = context;
    }

    public void requestPermission(String[] permissions, PermissionLinstener linstener) {
        List<String> declared = declaredPermissions();
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        List<String> notApply = new ArrayList<>();
        for (String one : permissions) {
            if (!declared.contains(one)) {
                notApply.add(one);
            } else if (ContextCompat.checkSelfPermission(mContext, one) == PackageManager.PERMISSION_GRANTED) {
                granted.add(one);
            } else if (!missing.contains(one)) {
                missing.add(one);
            }
        }
        if (!notApply.isEmpty()) {
            linstener.onNotApply(mContext, notApply);
        }
        if (missing.isEmpty()) {
            linstener.onSuccess(mContext, granted);
            return;
        }
        if (!(mContext instanceof FragmentActivity)) {
            linstener.onFailed(mContext, missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.granted = granted;
        fragment.linstener = linstener;
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(fragment, "CheckPermission").commitAllowingStateLoss();
    }

    private List<String> declaredPermissions() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new ArrayList<>();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        List<String> granted;
        PermissionLinstener linstener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 0x51);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                }
            }
            if (names.length == 0) {
                denied.addAll(Arrays.asList(permissions));
            }
            Context context = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                linstener.onSuccess(context, granted);
            } else {
                linstener.onFailed(context, denied);
            }
        }
    }
}
