/*
 * How a packet is protected: encrypted with the default key, encrypted with a session key, or not
 * encrypted.
 */
package com.zaltelio.pms.msgapi.comm;

public enum PacketEncType {
    ENCRYPT_DEFAULT_KEY, ENCRYPT_SESSION_KEY, NO_ENCRYPT
}
