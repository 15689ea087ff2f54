/*
 * Shows a screen listing platform and storage-permission facts, with two buttons that hand off to
 * PermissionUtils. onCreate inflates the view binding, fills a one-line list adapter from
 * buildInfoList, and wires one button to open the app's permission settings and the other to
 * request storage permission. Within this class the list is filled only in onCreate, so the grant
 * status shown is the one read when the screen was created.
 */
package com.tordalia.sdk.support.debugger

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import com.tordalia.sdk.support.debugger.databinding.RtkDebuggerActivitySettingsBinding

const val MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST = 0x1
const val READ_EXTERNAL_STORAGE_PERMISSION_REQUEST = 0x2

class DebuggerSettingsActivity : AppCompatActivity() {
    /**
     * Both fields are assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RtkDebuggerActivitySettingsBinding
    lateinit var adapter: ArrayAdapter<String>

    /**
     * Passes this activity to PermissionUtils, which opens the settings page for it.
     */
    private fun onOpenSettingsClicked(activity: DebuggerSettingsActivity, view: View) {
        PermissionUtils.openPermissionSettings(activity)
    }

    private fun onRequestPermissionClicked(activity: DebuggerSettingsActivity, view: View) {
        PermissionUtils.requestStoragePermission(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RtkDebuggerActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The adapter gets a fixed list of five lines, each drawn with the platform's
        // single-text-line list item layout.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, buildInfoList())
        binding.infoList.adapter = adapter

        binding.openSettingsButton.setOnClickListener {
            onOpenSettingsClicked(
                this,
                it
            )
        }
        binding.requestPermissionButton.setOnClickListener {
            onRequestPermissionClicked(
                this,
                it
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Formats five localized lines in this order: platform codename, SDK level as text, legacy
     * storage status, the storage permission name in use, and that permission's grant status for
     * this activity. It calls getString, so it runs from onCreate after super.onCreate, once
     * resources are available.
     */
    fun buildInfoList(): List<String> = listOf(
        getString(R.string.rtk_support_debugger_sdk_codename_info, Build.VERSION.CODENAME),
        getString(
            R.string.rtk_support_debugger_sdk_version_info,
            Build.VERSION.SDK_INT.toString()
        ),
        getString(
            R.string.rtk_support_debugger_legacy_storage_info,
            PermissionUtils.getLegacyStorageStatus()
        ),
        getString(
            R.string.rtk_support_debugger_permission_used_info,
            PermissionUtils.getStoragePermissionName()
        ),
        getString(
            R.string.rtk_support_debugger_permission_granted_info,
            PermissionUtils.getPermissionStatus(this)
        )
    )
}
