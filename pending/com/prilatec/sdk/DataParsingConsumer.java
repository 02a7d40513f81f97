package com.prilatec.sdk;

import wt.g_2;

/* Forwards a parsing result (kind 0) or a parsing error (other kinds) to the task. */
public final class DataParsingConsumer implements g_2 {
    public final int kind;
    public final DataParsingTask task;

    public DataParsingConsumer(DataParsingTask dataParsingTask, int i) {
        this.kind = i;
        this.task = dataParsingTask;
    }

    @Override // wt.g_2
    public final void accept(Object obj) {
        // Only kind 0 is success. Every other value, negatives included, sends obj to
        // onParseError, so obj must then be a Throwable.
        switch (this.kind) {
            case 0:
                DataParsingTask.onParseSuccess(this.task, (DataParsingResult) obj);
                return;
            default:
                DataParsingTask dataParsingTask = this.task;
                DataParsingTask.onParseError(dataParsingTask, (Throwable) obj);
                return;
        }
    }
}
