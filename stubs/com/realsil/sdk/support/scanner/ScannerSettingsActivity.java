// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.scanner;

import android.os.Bundle;
import android.text.InputType;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

/**
 * The scan filter settings (RtkBtSettings): name, address and UUID filters, lowest RSSI,
 * connectable only, unnamed devices, HOGP service. Started with action rtk.action.settings.BT_SCAN_FILTER.
 */
public class ScannerSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.content + 1);
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(content.getId(), new FilterFragment()).commit();
        }
    }

    public static class FilterFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            getPreferenceManager().setSharedPreferencesName(RtkBtSettings.PREF_NAME);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            screen.addPreference(text(RtkBtSettings.KEY_NAME_FILTER, "Name filter", InputType.TYPE_CLASS_TEXT));
            screen.addPreference(text(RtkBtSettings.KEY_ADDRESS_FILTER, "Address filter", InputType.TYPE_CLASS_TEXT));
            screen.addPreference(text(RtkBtSettings.KEY_UUID_FILTER, "Service UUID filter", InputType.TYPE_CLASS_TEXT));
            screen.addPreference(toggle(RtkBtSettings.KEY_CONNECTABLE, "Connectable only", false));
            screen.addPreference(toggle(RtkBtSettings.KEY_NAME_NULLABLE, "Show unnamed devices", true));
            screen.addPreference(toggle(RtkBtSettings.KEY_HOGP, "HID over GATT devices", false));
            setPreferenceScreen(screen);
        }

        private EditTextPreference text(String key, String title, int inputType) {
            EditTextPreference p = new EditTextPreference(requireContext());
            p.setKey(key);
            p.setTitle(title);
            p.setIconSpaceReserved(false);
            p.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
            p.setOnBindEditTextListener(editText -> editText.setInputType(inputType));
            return p;
        }

        private SwitchPreferenceCompat toggle(String key, String title, boolean def) {
            SwitchPreferenceCompat p = new SwitchPreferenceCompat(requireContext());
            p.setKey(key);
            p.setTitle(title);
            p.setDefaultValue(def);
            p.setIconSpaceReserved(false);
            return p;
        }
    }
}
