package com.selrilin.moyou.ui.adapters;

import com.easemob.chat.EMMessage;

/**
 * Maps enum ordinals to fixed case numbers (SUCCESS 1, FAIL 2, INPROGRESS 3; IMAGE 1, TXT 2, VOICE
 * 3). Unmapped constants stay 0. A missing constant raises NoSuchFieldError, which is caught so
 * the class still loads.
 */
class EnumSwitchMaps {
    static final int $SwitchMap$com$easemob$chat$EMMessage$Status[] = new int[EMMessage.Status.values().length];
    static final int $SwitchMap$com$easemob$chat$EMMessage$Type[];

    static {
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.INPROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$com$easemob$chat$EMMessage$Type = new int[EMMessage.Type.values().length];
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.TXT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.VOICE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
