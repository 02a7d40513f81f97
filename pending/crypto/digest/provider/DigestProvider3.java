/*
 * Supplies a new Provider3Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider3Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider3 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider3Hash();
    }
}
