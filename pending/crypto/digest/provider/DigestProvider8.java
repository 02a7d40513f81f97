/*
 * Supplies a new Provider8Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider8Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider8 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider8Hash();
    }
}
