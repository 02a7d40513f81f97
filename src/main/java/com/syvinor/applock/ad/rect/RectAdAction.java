package com.syvinor.applock.ad.rect;

import com.mbridge.msdk.config.dynamic.utils.i_2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RectAdAction implements Function0 {
    public final int $arity;
    public final Object $refValue;
    public RectAdAction(Object obj, int i) {
        this.$arity = i;
        this.$refValue = obj;
    }    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only arity 0 posts an i_2 task to AdRectPool.mainHandler and returns Unit; any other arity
        // returns the stored object.
        switch (this.$arity) {
            case 0: {
                AdRectPool.mainHandler.post(new i_2(this.$refValue, 6));
                return Unit.INSTANCE;
            }
        }
        return this.$refValue;
    }
}
