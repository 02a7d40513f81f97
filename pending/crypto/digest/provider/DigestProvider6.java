/*
 * Supplies a new Provider6Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider6Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider6 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider6Hash();
    }
}
