/*
 * Binds the step_counting layout to typed fields that point at its button, switch, counter text
 * and three nested LinearLayouts. inflate creates the view tree detached from any parent, attaches
 * it only when asked, and then calls bind. bind resolves the six child views one after another by
 * ID; the first one that is absent stops the process and throws a NullPointerException naming its
 * resource, so no partly filled binding is ever returned. The root passed to bind is cast to
 * LinearLayout and exposed through getRoot.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class StepCountingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClearStep;

  @NonNull
  public final LinearLayout layAll;

  @NonNull
  public final LinearLayout laySetEnable;

  @NonNull
  public final LinearLayout layStepSensor;

  @NonNull
  public final Switch swhStepSensor;

  @NonNull
  public final TextView textStepCounter;

  private StepCountingBinding(@NonNull LinearLayout rootView, @NonNull Button btnClearStep,
      @NonNull LinearLayout layAll, @NonNull LinearLayout laySetEnable,
      @NonNull LinearLayout layStepSensor, @NonNull Switch swhStepSensor,
      @NonNull TextView textStepCounter) {
    this.rootView = rootView;
    this.btnClearStep = btnClearStep;
    this.layAll = layAll;
    this.laySetEnable = laySetEnable;
    this.layStepSensor = layStepSensor;
    this.swhStepSensor = swhStepSensor;
    this.textStepCounter = textStepCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepCountingBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attaching, so the caller must add the
    // root to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepCountingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is always the layout root; attaching, when
    // requested, is done by the addView call that follows.
    View root = inflater.inflate(R.layout.step_counting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepCountingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id set to the
    // view that was missing.
    missingId: {
      id = R.id.btn_clearStep;
      Button btnClearStep = rootView.findViewById(id);
      if (btnClearStep == null) {
        break missingId;
      }

      id = R.id.lay_all;
      LinearLayout layAll = rootView.findViewById(id);
      if (layAll == null) {
        break missingId;
      }

      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      id = R.id.lay_StepSensor;
      LinearLayout layStepSensor = rootView.findViewById(id);
      if (layStepSensor == null) {
        break missingId;
      }

      id = R.id.swh_StepSensor;
      Switch swhStepSensor = rootView.findViewById(id);
      if (swhStepSensor == null) {
        break missingId;
      }

      id = R.id.text_stepCounter;
      TextView textStepCounter = rootView.findViewById(id);
      if (textStepCounter == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new StepCountingBinding((LinearLayout) rootView, btnClearStep, layAll, laySetEnable,
          layStepSensor, swhStepSensor, textStepCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
