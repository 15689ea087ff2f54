/*
 * Shows the result of loading a firmware image file: its name, check status, size and version, and
 * for a pack file a list of its sub-files. Callers drive it through onSuccess after a file is
 * parsed, onError with a message, or clearUi. All three write the same child views, which are
 * looked up once, and share one SubFileAdapter. A null BinInfo goes to clearUi, which reuses
 * onError with the no-file string. Whether the file is a pack decides if the sub-file list or the
 * size and version rows are shown.
 */
package com.realsil.sample.audioconnect.ota.support.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.ota.R;
import com.realsil.sample.audioconnect.ota.support.DfuHelperImpl;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.image.stream.BaseBinInputStream;
import com.realsil.sdk.dfu.image.wrapper.BinImageWrapper;
import com.realsil.sdk.dfu.model.BinInfo;

import java.util.ArrayList;

public class BinInfoView extends RelativeLayout {
    private TextView mFileNameView;
    private TextView mFileSizeView;
    private TextView mFileVersionView;
    private TextView mFileStatusView;
    private RecyclerView mRecyclerView;

    private LinearLayout llFileSize, llImageVersion;

    private SubFileAdapter mRecyclerViewAdapter;

    public BinInfoView(Context context) {
        this(context, null);
    }

    public BinInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout to the view itself, so the
        // findViewById calls below search the new children.
        View view = View.inflate(getContext(), R.layout.rtk_dfu_view_file_info, this);
        mFileNameView = view.findViewById(R.id.file_name);
        llFileSize = view.findViewById(R.id.ll_file_size);
        mFileSizeView = view.findViewById(R.id.file_size);
        llImageVersion = view.findViewById(R.id.ll_image_version);
        mFileVersionView = view.findViewById(R.id.newFwVersionTextView);

        mFileStatusView = view.findViewById(R.id.file_status);
        mRecyclerView = view.findViewById(R.id.lv_subfile);

        // Must run after mRecyclerView is looked up, because it sets the layout manager and
        // adapter on that view.
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Tells RecyclerView that adapter content changes cannot alter its own size, so a new
        // entity list does not force a relayout of the list's bounds.
        mRecyclerView.setHasFixedSize(true);

        // Starts with a null list; the list is only filled when onSuccess sees a pack file.
        mRecyclerViewAdapter = new SubFileAdapter(getContext(), null);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    public void clearUi() {
        onError(getResources().getString(R.string.rtk_dfu_file_status_no_file));
    }

    public void onSuccess(BinInfo binInfo) {
        // Uses the file's updateBank as the active image index, or 0 when binInfo is null; the
        // null case then reaches clearUi in the two-argument overload.
        onSuccess(binInfo, binInfo != null ? binInfo.updateBank : 0);
    }

    public void onSuccess(BinInfo binInfo, int activeImageIndex) {
        if (binInfo == null) {
            clearUi();
            return;
        }
        ZLogger.v("binInfo=" + binInfo.toString());
        // 4096: file check passed
        if (binInfo.status == 4096) {
            mFileStatusView.setText(getContext().getString(R.string.rtk_dfu_file_status_ok));
            mFileStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.material_green_500));
        } else {
            mFileStatusView.setText(DfuHelperImpl.parseBinInfoError(getContext(), binInfo.status));
            mFileStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.material_red_500));
        }

        mFileNameView.setText(binInfo.fileName);

        // A pack file shows its sub-files instead of one size and version, so those two rows are
        // hidden.
        if (binInfo.isPackFile) {
            llFileSize.setVisibility(GONE);
            llImageVersion.setVisibility(GONE);
            mRecyclerViewAdapter.setEntityList((ArrayList) binInfo.getSubFileInfos(activeImageIndex));
        } else {
            mRecyclerViewAdapter.setEntityList(null);
            BaseBinInputStream stream = binInfo.getSingleBinInputStream();
            // Cleared before the stream check so that a version from an earlier file is not left
            // on screen when this file has no single-bin stream.
            mFileVersionView.setText(null);
            if (stream != null) {
                BinImageWrapper imageWrapper = new BinImageWrapper.Builder()
                        .setOtaVersion(stream.otaVersion)
                        .icType(binInfo.icType)
                        .binId(stream.getBinId())
                        .imageVersion(binInfo.version, 2)
                        .build();
                mFileVersionView.setText(imageWrapper.getFormatedVersion());
            }
            mFileSizeView.setText(getContext().getString(R.string.rtk_dfu_file_size, binInfo.fileSize));

            // Shown again here because an earlier pack file may have hidden these rows.
            llFileSize.setVisibility(VISIBLE);
            llImageVersion.setVisibility(VISIBLE);
        }
    }

    /**
     * Empties the text fields and the sub-file list but leaves row visibility as the last
     * onSuccess set it; the status text is always drawn in red.
     */
    public void onError(String error) {
        mFileNameView.setText(null);
        mFileSizeView.setText(null);
        mFileVersionView.setText(null);
        mFileStatusView.setText(error);
        mFileStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.material_red_500));
        mRecyclerViewAdapter.setEntityList(null);
    }
}
