/*
 * Concrete model for this feature, always built with the EventBus flag set to false.
 */
package com.fenrovia.chat.account.feature.phone_modify;

class MvpModel extends MvpContract.Model {
    public MvpModel() {
        super(false);
    }
}
