/*
 * Declares the model, view and presenter contract for this feature on the shared MVP base classes.
 * The model and presenter pass an EventBus flag up to their bases; views must be able to reset
 * their UI, and presenters must supply init.
 */
package com.fenrovia.chat.account.feature.phone_modify;

import com.nortanex.androidutils.mvp.BaseModel;
import com.nortanex.androidutils.mvp.BasePresenter;
import com.nortanex.androidutils.mvp.BaseView;

interface MvpContract {
    abstract class Model extends BaseModel {
        public Model(boolean open_EventBus) {
            super(open_EventBus);
        }
    }

    interface View extends BaseView {
        void resetUI();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public Presenter(Model model, View view, boolean open_EventBus) {
            super(model, view, open_EventBus);
        }

        public abstract void init();
    }
}
