package com.syvovan.earphone.platform.bean;

/**
 * One phone-book entry; register is true once the server reports the number as registered.
 */
public class ContactsInfo {
    public String name;
    public String number;
    public boolean register;

    public ContactsInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isRegister() {
        return register;
    }
}
