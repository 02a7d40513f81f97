/*
 * Stand-in for mj.d1_2, an obfuscated Play services tasks continuation whose library name is served
 * nowhere. Kind 2 hands the finished task's result, or its failure, on to the given source.
 */
package mj;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class d1_2 implements Continuation<Object, Object> {
    private final int kind;
    private final TaskCompletionSource<Object> source;

    public d1_2(int kind, TaskCompletionSource<Object> source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object then(Task<Object> task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        } else {
            source.trySetResult(null);
        }
        return null;
    }
}
