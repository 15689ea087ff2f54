/*
 * Holds five package-private String fields and has no methods.
 */
package com.syvovan.earphone.platform.utils;

class Resupdate {

    String code;

    String phone;
    String exID;
    String id;
    String content;
}
