package com.prilatec.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class AttemptState {

    private final AtomicBoolean handled = new AtomicBoolean(false);

    // 한 번만 true, 나머지는 false
    public boolean claim() {
        // Atomic, so across threads exactly one caller gets true.
        return handled.compareAndSet(false, true);
    }

    // 현재 상태만 확인
    public boolean isHandled() {
        return handled.get();
    }
}
