package retry;

public abstract class RetryHelper {
    // Applies the function, then asks the policy for the next input; a null input stops retrying.
    public static <TInput, TResult, TException extends Throwable> TResult retry(int attempts, TInput input, ThrowingFunction<TInput, TResult, TException> function, RetryPolicy<TInput, TResult, TException> policy) throws TException {
        // An attempts value of zero or below still calls the function once, with no policy check.
        if (attempts < 1) {
            return function.apply(input);
        } else {
            TResult result;

            // With attempts = 3 and a policy that never returns null, the function runs 3 times
            // (--attempts goes 2, 1, 0). The last result is returned even if the policy wanted
            // another try. Any exception ends the loop at once.
            do {
                result = function.apply(input);
                input = policy.shouldRetry(input, result);
            } while (input != null && --attempts >= 1);

            return result;
        }
    }
}
