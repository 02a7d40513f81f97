/*
 * Supplies a new Provider2Hash on every get call and ignores the AlgorithmId argument.
 */
package crypto.digest.provider;

import digests.Provider2Hash;
import hashing.HashFunction;
import x509.AlgorithmId;

public final class DigestProvider2 implements ConfirmPinState {
    @Override
    public HashFunction get(AlgorithmId params) {
        return new Provider2Hash();
    }
}
