/*
 * Maps EMMessage status and type ordinals to small case numbers so that code can switch on ints:
 * status SUCCESS, FAIL and INPROGRESS become 1, 2 and 3, type IMAGE, TXT and VOICE become 1, 2 and
 * 3, and every other ordinal stays 0. Each store sits in its own try, so a constant missing from
 * the runtime enum throws NoSuchFieldError and leaves only that slot at 0.
 */
package com.selrilin.moyou.ui.adapters;

import com.easemob.chat.EMMessage;

class EnumSwitchMaps {
    static final int MESSAGE_STATUS_CASES[] = new int[EMMessage.Status.values().length];
    static final int MESSAGE_TYPE_CASES[];

    static {
        try {
            MESSAGE_STATUS_CASES[EMMessage.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            MESSAGE_STATUS_CASES[EMMessage.Status.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            MESSAGE_STATUS_CASES[EMMessage.Status.INPROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        // Sized from the enum at class load, so every ordinal has a slot.
        MESSAGE_TYPE_CASES = new int[EMMessage.Type.values().length];
        try {
            MESSAGE_TYPE_CASES[EMMessage.Type.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            MESSAGE_TYPE_CASES[EMMessage.Type.TXT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            MESSAGE_TYPE_CASES[EMMessage.Type.VOICE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
