package com.nortanex.imclient.model.body.webrtc;

/**
 * Body of a call signal; calls are not offered in this app.
 */
public class WxCall06OfferSdpNtf {
}
