/*
 * Shows a dialog with a title, an OK button and a message taken from a string resource id.
 * getInstance puts the id into the fragment arguments.
 */
package com.realsil.sample.audioconnect.ota

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class OtaHelpFragment : DialogFragment() {

    companion object {
        const val TAG = "OtaHelpFragment"
        const val ARG_TEXT = "ARG_TEXT"

        /**
         * The id travels in the arguments bundle rather than a field, so the fragment can read it
         * back after being recreated.
         */
        fun getInstance(aboutResId: Int): OtaHelpFragment {
            val fragment = OtaHelpFragment()
            val args = Bundle()
            args.putInt(ARG_TEXT, aboutResId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Requires arguments from getInstance; a fragment created without them fails here.
        val resId = arguments!!.getInt(ARG_TEXT)
        val builder = StringBuilder(getString(resId))
        return AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rtkbt_ota_about_title)
                .setMessage(builder)
                .setPositiveButton(R.string.rtk_ok, null)
                .create()
    }
}
