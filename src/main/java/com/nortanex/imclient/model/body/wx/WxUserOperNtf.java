package com.nortanex.imclient.model.body.wx;

/**
 * Body of a server notification this app decodes but does not act on.
 */
public class WxUserOperNtf {
}
