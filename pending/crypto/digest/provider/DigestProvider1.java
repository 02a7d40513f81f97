/*
 * Supplies a new Provider1Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider1Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider1 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider1Hash();
    }
}
