/*
 * Gives the input for another attempt from the last input and result.
 */
package retry;

public interface RetryPolicy<TInput, TResult, A> {
    TInput shouldRetry(TInput input, TResult result);
}
