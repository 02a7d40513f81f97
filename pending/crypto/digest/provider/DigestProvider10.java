/*
 * Supplies a new Provider9Hash built with 256 on every get call and ignores the AlgorithmId.
 */
package crypto.digest.provider;

import digests.Provider9Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider10 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider9Hash(256);
    }
}
