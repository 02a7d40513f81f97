package com.syvinor.applock.ad.rect;

import com.mbridge.msdk.config.dynamic.utils.i_2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RectAdAction implements Function0 {
    public final int kind;
    public final Object value;
    public RectAdAction(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 posts an i_2 task to AdRectPool.mainHandler and returns Unit; any other kind
        // returns the stored object.
        switch (this.kind) {
            case 0: {
                AdRectPool.mainHandler.post(new i_2(this.value, 6));
                return Unit.INSTANCE;
            }
        }
        return this.value;
    }
}
